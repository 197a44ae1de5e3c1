/*
 * Built by JsonPrise.ImgSingleprise from each element's required ImgUrl key.
 */
package com.fenvatro.bean;

/**
 * 图片相册中的一张图
 */
public class PicturesAlbums {
	private String ImgUrl;

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}
}
