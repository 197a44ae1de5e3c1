/*
 * One entry of the config's Menus array, built in GetList.GetFenvatroCommonVariable. Title,
 * ImgUrl, JsonUrl and Category are all required there, and Category is read with getInt.
 */
package com.fenvatro.bean;

/**
 * 首页菜单项
 */
public class Menus {
	private String Title;
	private String ImgUrl;
	private String JsonUrl;
	private int Category;

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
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
