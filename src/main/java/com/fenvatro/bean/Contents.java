/*
 * Filled by JsonPrise.Contentsprise. Id and Title are required, while Content becomes an empty
 * string when it is absent.
 */
package com.fenvatro.bean;

/**
 * 内容:列表项和内容正文
 */
public class Contents {
	private int Id;
	private String Title;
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

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}
}
