/*
 * Turns server responses into beans. Each method builds or takes a URL, fetches it through
 * HttpURLConnectionGetUnit.httpget and maps the JSON with JsonPrise or inline code. Every fetch is
 * all or nothing: any exception aborts the whole method and the catch returns null, or 0 for page
 * counts, so one bad element discards the entire list. Page counts come from a count endpoint and
 * are rounded up to whole pages by GetPages.
 */
package com.fenvatro.function;

import com.fenvatro.bean.AdPictures;
import com.fenvatro.bean.Adbanners;
import com.fenvatro.bean.ContentTitleInformation;
import com.fenvatro.bean.Contents;
import com.fenvatro.bean.FenvatroCommonVariable;
import com.fenvatro.bean.ImgTitleInformation;
import com.fenvatro.bean.Menus;
import com.fenvatro.bean.Navigation;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 取得配置,轮播图和各种列表;出错时返回 null(页数返回 0,按页取图片列表返回空列表)
 */
public class GetList {
	/**
	 * 文章、内容和图片列表的每页条数
	 */
	public static final int PAGESIZE = 12;

	/**
	 * 取得配置文件:服务器地址,菜单,底部标签,直达地址,升级地址,周边开关
	 */
	public static FenvatroCommonVariable GetFenvatroCommonVariable(String serverUrl, String appId) {
		// All config keys are required. A missing ServerUrl, LBSView, Menus or Navigation key
		// throws, and the whole config becomes null rather than partly filled.
		try {
			JSONObject o = new JSONObject(HttpURLConnectionGetUnit.httpget(serverUrl + "/appdata/GetConfig?AppId=" + appId));
			FenvatroCommonVariable commonVariable = new FenvatroCommonVariable();
			commonVariable.setServerUrl(o.getString("ServerUrl"));
			commonVariable.setShortcutUrl(o.getString("ShortcutUrl"));
			commonVariable.setUpdateUrl(o.getString("UpdateUrl"));
			commonVariable.setLBSView(o.getInt("LBSView"));
			// The Menus and Navigation arrays are copied element by element in server order, and
			// an empty array gives an empty list.
			ArrayList<Menus> menus = new ArrayList<Menus>();
			JSONArray array = o.getJSONArray("Menus");
			for (int i = 0; i < array.length(); i++) {
				JSONObject m = array.getJSONObject(i);
				Menus menu = new Menus();
				menu.setTitle(m.getString("Title"));
				menu.setImgUrl(m.getString("ImgUrl"));
				menu.setJsonUrl(m.getString("JsonUrl"));
				menu.setCategory(m.getInt("Category"));
				menus.add(menu);
			}
			commonVariable.setMenus(menus);
			ArrayList<Navigation> navigations = new ArrayList<Navigation>();
			array = o.getJSONArray("Navigation");
			for (int i = 0; i < array.length(); i++) {
				JSONObject n = array.getJSONObject(i);
				Navigation navigation = new Navigation();
				navigation.setTitle(n.getString("Title"));
				navigation.setJsonUrl(n.getString("JsonUrl"));
				navigation.setCategory(n.getInt("Category"));
				navigations.add(navigation);
			}
			commonVariable.setNavigation(navigations);
			return commonVariable;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 取得轮播图
	 */
	public static AdPictures GetAdPictures(String serverUrl, String appId) {
		try {
			JSONObject o = new JSONObject(HttpURLConnectionGetUnit.httpget(serverUrl + "/appdata/GetAdPictures?AppId=" + appId));
			AdPictures adPictures = new AdPictures();
			adPictures.setAdWidth(o.getInt("AdWidth"));
			adPictures.setAdHeight(o.getInt("AdHeight"));
			ArrayList<Adbanners> list = new ArrayList<Adbanners>();
			JSONArray array = o.getJSONArray("Adbanners");
			for (int i = 0; i < array.length(); i++) {
				JSONObject a = array.getJSONObject(i);
				Adbanners adbanners = new Adbanners();
				adbanners.setAdUrl(a.getString("AdUrl"));
				adbanners.setTitle(a.getString("Title"));
				adbanners.setJsonUrl(a.getString("JsonUrl"));
				adbanners.setCategory(a.getInt("Category"));
				list.add(adbanners);
			}
			adPictures.setAdbanners(list);
			return adPictures;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static ArrayList<ContentTitleInformation> GetArticalList(String url) {
		try {
			// The body must be a top-level JSON array; an object or any other text throws and the
			// method returns null.
			JSONArray array = new JSONArray(HttpURLConnectionGetUnit.httpget(url));
			ArrayList<ContentTitleInformation> list = new ArrayList<ContentTitleInformation>();
			for (int i = 0; i < array.length(); i++) {
				// A single element missing a required key aborts the loop, so no partial list is
				// returned.
				list.add(JsonPrise.Articalprise(array.getJSONObject(i)));
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static ArrayList<Contents> GetContentsList(String url) {
		try {
			JSONArray array = new JSONArray(HttpURLConnectionGetUnit.httpget(url));
			ArrayList<Contents> list = new ArrayList<Contents>();
			for (int i = 0; i < array.length(); i++) {
				list.add(JsonPrise.Contentsprise(array.getJSONObject(i)));
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static ArrayList<ImgTitleInformation> GetPictureList(String url) {
		try {
			JSONArray array = new JSONArray(HttpURLConnectionGetUnit.httpget(url));
			ArrayList<ImgTitleInformation> list = new ArrayList<ImgTitleInformation>();
			for (int i = 0; i < array.length(); i++) {
				list.add(JsonPrise.Imgprise(array.getJSONObject(i)));
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static ArrayList<ImgTitleInformation> GetPictureList(String serverUrl, int page, int pagesize, int id, String order, String appId) {
		// Null from the URL variant, which means any failure, becomes an empty list so callers can
		// iterate without a null check.
		ArrayList<ImgTitleInformation> list = GetPictureList(InternetURL.GetPictureListURL(serverUrl, page, pagesize, id, order, appId));
		return list == null ? new ArrayList<ImgTitleInformation>() : list;
	}

	/**
	 * 文章列表的页数
	 */
	public static int GetArticalListPages(String serverUrl, int id, String appId, int pagesize) {
		// Unlike the contents and picture variants, this one takes its page size from the caller.
		return GetPages(serverUrl + "/appdata/Article_GetCount?ChannelId=" + id + "&AppId=" + appId, pagesize);
	}

	public static int GetContentsListPages(String serverUrl, int id, String appId) {
		return GetPages(serverUrl + "/appdata/Contents_GetCount?ChannelId=" + id + "&AppId=" + appId, PAGESIZE);
	}

	/**
	 * 图片列表的页数,url 为 InternetURL.GetPictureListCountURL
	 */
	public static int GetPictureListPages(String url) {
		return GetPages(url, PAGESIZE);
	}

	/**
	 * 按条数计算页数,如25条每页12条为3页
	 */
	private static int GetPages(String url, int pagesize) {
		try {
			// Count arrives as text and is parsed here; text that is not an integer throws and
			// yields 0 pages.
			int count = Integer.parseInt(JsonPrise.Countprise(HttpURLConnectionGetUnit.httpget(url)).getCount());
			// Ceiling division without floating point: 24 items at 12 per page give (24 + 11) / 12
			// = 2, and 0 items give 0. A pagesize of 0 throws ArithmeticException, which is also
			// caught and returns 0.
			return (count + pagesize - 1) / pagesize;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
}
