/*
 * Fetches an image address into a byte array with 10-second connect and read timeouts. A status
 * other than 200 or any exception gives null, with exceptions printed first, so callers need only
 * a null check. The finally block closes the stream and disconnects on every path.
 */
package com.calbelio.yuzhi.iminda.Utils.bitmap.download;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// 用HttpURLConnection下载图片，失败返回null
public class SimpleDownloader implements Downloader {

    private static final int TIMEOUT = 10 * 1000;

    @Override
    public byte[] download(String uri) {
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            conn = (HttpURLConnection) new URL(uri).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // Any status but 200, such as 304 or 206, is treated as a failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The raw body is returned as collected; turning it into a bitmap is left to the
            // caller.
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                // A failed close is only printed; the value already chosen for return still goes
                // back.
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
