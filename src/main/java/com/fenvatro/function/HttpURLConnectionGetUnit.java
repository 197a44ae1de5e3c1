/*
 * Performs a blocking GET and returns the full body as UTF-8 text; every failure is thrown to the
 * caller.
 */
package com.fenvatro.function;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET 请求,返回服务器的 UTF-8 文本
 */
public class HttpURLConnectionGetUnit {

	public static String httpget(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(5000);
		conn.setRequestMethod("GET");
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		conn.disconnect();
		// Decoding only after all chunks are collected keeps multibyte characters split across
		// 1024-byte reads intact.
		return new String(out.toByteArray(), "UTF-8");
	}
}
