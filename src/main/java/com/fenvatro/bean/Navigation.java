/*
 * One entry of the config's Navigation array, built in GetList.GetFenvatroCommonVariable from the
 * required Title, JsonUrl and Category keys.
 */
package com.fenvatro.bean;

/**
 * 底部标签
 */
public class Navigation {
	private String Title;
	private String JsonUrl;
	private int Category;

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getJsonUrl() {
		return JsonUrl;
	}

	public void setJsonUrl(String jsonUrl) {
		JsonUrl = jsonUrl;
	}

	public int getCategory() {
		return Category;
	}

	public void setCategory(int category) {
		Category = category;
	}
}
