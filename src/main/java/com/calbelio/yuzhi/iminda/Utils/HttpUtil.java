/*
 * One static helper opens an HttpURLConnection, reads the whole body into memory in 4 KB chunks
 * and decodes it once as UTF-8; the finally block disconnects the connection whichever way the
 * method leaves.
 */
package com.calbelio.yuzhi.iminda.Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络请求
 */
public class HttpUtil {
	//发送GET请求，返回响应内容；响应码不是200时返回null，连不上时抛出异常
	public static String getRequest(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			// getResponseCode sends the request itself, so a failure to connect or read within the
			// 10-second limits is thrown from here.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			// Decoding once after the loop keeps multi-byte characters that straddle two reads
			// intact.
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
