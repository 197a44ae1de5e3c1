/*
 * Count stays text, and GetList.GetPages parses it with Integer.parseInt.
 */
package com.fenvatro.bean;

/**
 * 条数
 */
public class TitleCount {
	private String Count;

	public String getCount() {
		return Count;
	}

	public void setCount(String count) {
		Count = count;
	}
}
