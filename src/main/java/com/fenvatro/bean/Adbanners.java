/*
 * One element of the Adbanners array, built in GetList.GetAdPictures, where every field is
 * required. GalleryAdapter.getItem hands these objects out by wrapped position.
 */
package com.fenvatro.bean;

/**
 * 一张轮播图:图片地址和点击后打开的目标
 */
public class Adbanners {
	private String AdUrl;
	private String Title;
	private String JsonUrl;
	private int Category;

	public String getAdUrl() {
		return AdUrl;
	}

	public void setAdUrl(String adUrl) {
		AdUrl = adUrl;
	}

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
