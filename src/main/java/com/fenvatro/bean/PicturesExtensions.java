/*
 * A name and value pair built by JsonPrise.ImgSingleprise from each element's required FieldName
 * and Content keys.
 */
package com.fenvatro.bean;

/**
 * 图片的扩展字段
 */
public class PicturesExtensions {
	private String FieldName;
	private String Content;

	public String getFieldName() {
		return FieldName;
	}

	public void setFieldName(String fieldName) {
		FieldName = fieldName;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}
}
