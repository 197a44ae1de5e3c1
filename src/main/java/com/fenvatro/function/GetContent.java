/*
 * Fetches one article or content item with an HTTP GET, parses the body as a single JSON object
 * and maps it through JsonPrise. Any network, JSON or missing-key exception is printed and becomes
 * null.
 */
package com.fenvatro.function;

import com.fenvatro.bean.ContentTitleInformation;
import com.fenvatro.bean.Contents;

import org.json.JSONObject;

/**
 * 取得文章和内容的详细;出错时返回 null
 */
public class GetContent {

	public static ContentTitleInformation GetArticalContent(String url) {
		try {
			return JsonPrise.Articalprise(new JSONObject(HttpURLConnectionGetUnit.httpget(url)));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Contents GetContents(String url) {
		try {
			return JsonPrise.Contentsprise(new JSONObject(HttpURLConnectionGetUnit.httpget(url)));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
