/*
 * Holds one GetAdPictures response: the banner width and height read with getInt from AdWidth and
 * AdHeight, plus the parsed Adbanners array.
 */
package com.fenvatro.bean;

import java.util.ArrayList;

/**
 * 轮播图:尺寸和轮播图列表
 */
public class AdPictures {
	private int AdWidth;
	private int AdHeight;
	private ArrayList<Adbanners> Adbanners;

	public int getAdWidth() {
		return AdWidth;
	}

	public void setAdWidth(int adWidth) {
		AdWidth = adWidth;
	}

	public int getAdHeight() {
		return AdHeight;
	}

	public void setAdHeight(int adHeight) {
		AdHeight = adHeight;
	}

	public ArrayList<Adbanners> getAdbanners() {
		return Adbanners;
	}

	public void setAdbanners(ArrayList<Adbanners> adbanners) {
		Adbanners = adbanners;
	}
}
