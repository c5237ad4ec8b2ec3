/*
 * Declares a single operation that takes a uri string and returns the fetched bytes.
 */
package com.calbelio.yuzhi.iminda.Utils.bitmap.download;

// 负责下载图片
public interface Downloader {

    public byte[] download(String uri);
}
