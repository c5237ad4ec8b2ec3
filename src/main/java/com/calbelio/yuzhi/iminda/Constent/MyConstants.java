/*
 * Holds shared constants: a key, server and panorama URLs, and refresh intervals in milliseconds.
 */
package com.calbelio.yuzhi.iminda.Constent;

public class MyConstants {

	public static final String ANDROID_KEY = "YOUR_ANDROID_KEY";
	public static final String INFO_DOOR_URL = "http://203.0.113.10:8098/";
	//全景在线地址
	public static final String QUANJING_URL = "http://720yun.com/t/9e027jpfxya?pano_id=268340";
	//设置轮训刷新时间
	public static final int NEWS_REFRESH = 1000 * 60 * 60 * 24 * 3;
	//设置图片轮训刷新时间
	public static final int PICTURE_NEWS_REFRESH = 1000 * 60 * 60 * 24 * 3;
}
