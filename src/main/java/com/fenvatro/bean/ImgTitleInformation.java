/*
 * Filled in two stages. JsonPrise.Imgprise sets Id, Title, ImgUrl, Price and AddTime, which is all
 * a picture list row gets, so Content and both lists stay null on list items.
 * JsonPrise.ImgSingleprise adds Content, PicturesAlbums and PicturesExtensions for the detail
 * view. Price is a boxed Double set from getDouble, so after parsing it is never null.
 */
package com.fenvatro.bean;

import java.util.ArrayList;

/**
 * 图片:列表项和图片详细(相册,扩展字段)
 */
public class ImgTitleInformation {
	private int Id;
	private String Title;
	private String ImgUrl;
	private Double Price;
	private String AddTime;
	private String Content;
	private ArrayList<PicturesAlbums> PicturesAlbums;
	private ArrayList<PicturesExtensions> PicturesExtensions;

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

	public Double getPrice() {
		return Price;
	}

	public void setPrice(Double price) {
		Price = price;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public ArrayList<PicturesAlbums> getPicturesAlbums() {
		return PicturesAlbums;
	}

	public void setPicturesAlbums(ArrayList<PicturesAlbums> picturesAlbums) {
		PicturesAlbums = picturesAlbums;
	}

	public ArrayList<PicturesExtensions> getPicturesExtensions() {
		return PicturesExtensions;
	}

	public void setPicturesExtensions(ArrayList<PicturesExtensions> picturesExtensions) {
		PicturesExtensions = picturesExtensions;
	}
}
