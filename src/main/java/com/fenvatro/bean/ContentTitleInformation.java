/*
 * Filled by JsonPrise.Articalprise for both article list rows and single article detail. Content
 * comes from optString, so it is an empty string when the server omits it. AddTime keeps the
 * server text unconverted.
 */
package com.fenvatro.bean;

/**
 * 文章:列表项和文章内容
 */
public class ContentTitleInformation {
	private int Id;
	private String Title;
	private String ImgUrl;
	private String AddTime;
	private int Click;
	private String Content;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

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

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

	public int getClick() {
		return Click;
	}

	public void setClick(int click) {
		Click = click;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}
}
