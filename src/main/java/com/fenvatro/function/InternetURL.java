/*
 * Builds the server's data URLs by plain string concatenation under serverUrl plus /appdata/.
 * Values are appended as given, so each must already be valid in a query string.
 */
package com.fenvatro.function;

/**
 * 数据接口地址
 */
public class InternetURL {

	/**
	 * 栏目列表
	 * @param kindId 栏目类别,-1 为所有类别
	 * @param id 父栏目ID,0 为顶级栏目
	 * @param isAll true 时包括所有下级栏目,false 时只有直接子栏目
	 */
	public static String GetListUrl(String serverUrl, int kindId, int id, boolean isAll, String appId) {
		// Booleans print as true or false: GetListUrl(s, -1, 0, true, a) yields
		// s/appdata/Channel_GetList?KindId=-1&ParentId=0&IsAll=true&AppId=a.
		return serverUrl + "/appdata/Channel_GetList?KindId=" + kindId + "&ParentId=" + id + "&IsAll=" + isAll + "&AppId=" + appId;
	}

	/**
	 * 文章列表,order 为排序("TD" 按时间倒序)
	 */
	public static String GetArticalListURL(String serverUrl, int page, int pagesize, int id, String order, String appId) {
		return serverUrl + "/appdata/Article_GetPageList?page=" + page + "&pagesize=" + pagesize + "&ChannelId=" + id + "&Order=" + order + "&AppId=" + appId;
	}

	public static String getArticalContent(String serverUrl, int id) {
		// The single article and single content URLs carry only the Id, with no AppId.
		return serverUrl + "/appdata/Article_Get?Id=" + id;
	}

	public static String GetContentsListURL(String serverUrl, int page, int pagesize, int id, String order, String appId) {
		return serverUrl + "/appdata/Contents_GetPageList?page=" + page + "&pagesize=" + pagesize + "&ChannelId=" + id + "&Order=" + order + "&AppId=" + appId;
	}

	public static String getContentsUrl(String serverUrl, int id) {
		return serverUrl + "/appdata/Contents_Get?Id=" + id;
	}

	/**
	 * 图片列表的第 page 页(每页12条,按时间倒序)
	 */
	public static String GetPictureListURL(String serverUrl, int page, int id, String appId) {
		// Fixes pagesize at GetList.PAGESIZE and order at TD, so page 2 of channel 5 asks for
		// page=2&pagesize=12&ChannelId=5&Order=TD.
		return GetPictureListURL(serverUrl, page, GetList.PAGESIZE, id, "TD", appId);
	}

	public static String GetPictureListURL(String serverUrl, int page, int pagesize, int id, String order, String appId) {
		return serverUrl + "/appdata/Picture_GetPageList?page=" + page + "&pagesize=" + pagesize + "&ChannelId=" + id + "&Order=" + order + "&AppId=" + appId;
	}

	public static String GetPictureListCountURL(String serverUrl, int id, String appId) {
		// Its response is the count object that GetList.GetPages expects.
		return serverUrl + "/appdata/Picture_GetCount?ChannelId=" + id + "&AppId=" + appId;
	}

	public static String GetPictureURL(String serverUrl, String id, String appId) {
		return serverUrl + "/appdata/Picture_Get?Id=" + id + "&AppId=" + appId;
	}

	public static String GetUpdataUrl(String serverUrl, String appId) {
		return serverUrl + "/appdata/GetUpdate?AppId=" + appId;
	}
}
