/*
 * Filled for each element by JsonPrise.FeedBackPrise. Title, UserName, Content and AddTime are
 * required keys. ReContent and ReTime use optString, so a message without a reply holds empty
 * strings there rather than null. Both times are kept as the text received.
 */
package com.fenvatro.bean;

/**
 * 一条留言及其回复
 */
public class FeedBack {
	private String Title;
	private String UserName;
	private String Content;
	private String AddTime;
	private String ReContent;
	private String ReTime;

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

	public String getReContent() {
		return ReContent;
	}

	public void setReContent(String reContent) {
		ReContent = reContent;
	}

	public String getReTime() {
		return ReTime;
	}

	public void setReTime(String reTime) {
		ReTime = reTime;
	}
}
