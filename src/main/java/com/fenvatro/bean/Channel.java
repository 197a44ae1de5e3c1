/*
 * Built for each array element by JsonPrise.ChannelPrise, which reads Id, Title, KindId and
 * IsChild as required keys. The capitalised field names mirror those keys.
 */
package com.fenvatro.bean;

/**
 * 栏目:KindId 0文章 1图片 3内容,IsChild 为0时没有子栏目
 */
public class Channel {
	private int Id;
	private String Title;
	private int KindId;
	private int IsChild;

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

	public int getKindId() {
		return KindId;
	}

	public void setKindId(int kindId) {
		KindId = kindId;
	}

	public int getIsChild() {
		return IsChild;
	}

	public void setIsChild(int isChild) {
		IsChild = isChild;
	}
}
