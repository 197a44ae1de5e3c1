/*
 * Maps server JSON into the bean classes. The public parsers take raw text and throw JSONException
 * for malformed input or a missing required key, leaving the handling to the caller. The
 * package-private Imgprise, Articalprise and Contentsprise take an already parsed object, so
 * GetList and GetContent can reuse them for both list elements and single items. Keys read with
 * optString are optional and become empty strings; every other key is required.
 */
package com.fenvatro.function;

import com.fenvatro.bean.Channel;
import com.fenvatro.bean.ContentTitleInformation;
import com.fenvatro.bean.Contents;
import com.fenvatro.bean.FeedBack;
import com.fenvatro.bean.ImgTitleInformation;
import com.fenvatro.bean.LoginResult;
import com.fenvatro.bean.PicturesAlbums;
import com.fenvatro.bean.PicturesExtensions;
import com.fenvatro.bean.TitleCount;
import com.fenvatro.bean.UpDateConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 解析服务器返回的JSON,键名与bean的属性名相同,时间为 /Date(毫秒)/
 */
public class JsonPrise {

	/**
	 * 把 /Date(1350000000000)/ 转成 yyyy-MM-dd HH:mm
	 */
	public static String DataPrise(String d) {
		// Strips the wrapper, leaving only the millisecond digits. Anything else left over makes
		// Long.parseLong throw NumberFormatException, which is not caught here.
		d = d.replace("/Date(", "").replace(")/", "");
		// The result uses the device's default time zone, so the same instant can print
		// differently on devices in different zones.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(d)));
	}

	public static ArrayList<Channel> ChannelPrise(String json) throws JSONException {
		// The input must be a top-level array. Order is preserved, and an empty array yields an
		// empty list.
		JSONArray array = new JSONArray(json);
		ArrayList<Channel> list = new ArrayList<Channel>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			Channel channel = new Channel();
			channel.setId(o.getInt("Id"));
			channel.setTitle(o.getString("Title"));
			channel.setKindId(o.getInt("KindId"));
			channel.setIsChild(o.getInt("IsChild"));
			list.add(channel);
		}
		return list;
	}

	public static TitleCount Countprise(String json) throws JSONException {
		TitleCount titleCount = new TitleCount();
		// Only the Count key is read, kept as text for GetList.GetPages to parse.
		titleCount.setCount(new JSONObject(json).getString("Count"));
		return titleCount;
	}

	public static ArrayList<FeedBack> FeedBackPrise(String json) throws JSONException {
		JSONArray array = new JSONArray(json);
		ArrayList<FeedBack> list = new ArrayList<FeedBack>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			FeedBack feedBack = new FeedBack();
			feedBack.setTitle(o.getString("Title"));
			feedBack.setUserName(o.getString("UserName"));
			feedBack.setContent(o.getString("Content"));
			feedBack.setAddTime(o.getString("AddTime"));
			feedBack.setReContent(o.optString("ReContent"));
			feedBack.setReTime(o.optString("ReTime"));
			list.add(feedBack);
		}
		return list;
	}

	public static LoginResult LoginResultPrise(String json) throws JSONException {
		LoginResult loginResult = new LoginResult();
		// Only MSG is read; interpreting its value is left to the caller.
		loginResult.setMSG(new JSONObject(json).getString("MSG"));
		return loginResult;
	}

	public static UpDateConfig UDCprise(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		UpDateConfig udc = new UpDateConfig();
		udc.setVersion(o.getInt("Version"));
		udc.setDownUrl(o.getString("DownUrl"));
		return udc;
	}

	/**
	 * 图片详细:图片信息,相册和扩展字段
	 */
	public static ImgTitleInformation ImgSingleprise(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		// The shared fields come from Imgprise, so list rows and detail follow identical rules for
		// them.
		ImgTitleInformation info = Imgprise(o);
		info.setContent(o.getString("Content"));
		ArrayList<PicturesAlbums> albums = new ArrayList<PicturesAlbums>();
		// Both arrays are required here even when empty; a response without either key throws
		// instead of giving empty lists.
		JSONArray array = o.getJSONArray("PicturesAlbums");
		for (int i = 0; i < array.length(); i++) {
			PicturesAlbums album = new PicturesAlbums();
			album.setImgUrl(array.getJSONObject(i).getString("ImgUrl"));
			albums.add(album);
		}
		info.setPicturesAlbums(albums);
		ArrayList<PicturesExtensions> extensions = new ArrayList<PicturesExtensions>();
		array = o.getJSONArray("PicturesExtensions");
		for (int i = 0; i < array.length(); i++) {
			PicturesExtensions extension = new PicturesExtensions();
			extension.setFieldName(array.getJSONObject(i).getString("FieldName"));
			extension.setContent(array.getJSONObject(i).getString("Content"));
			extensions.add(extension);
		}
		info.setPicturesExtensions(extensions);
		return info;
	}

	static ImgTitleInformation Imgprise(JSONObject o) throws JSONException {
		ImgTitleInformation info = new ImgTitleInformation();
		info.setId(o.getInt("Id"));
		info.setTitle(o.getString("Title"));
		info.setImgUrl(o.getString("ImgUrl"));
		// Price must be numeric; getDouble throws for text that is not a number.
		info.setPrice(o.getDouble("Price"));
		info.setAddTime(o.getString("AddTime"));
		return info;
	}

	static ContentTitleInformation Articalprise(JSONObject o) throws JSONException {
		ContentTitleInformation info = new ContentTitleInformation();
		info.setId(o.getInt("Id"));
		info.setTitle(o.getString("Title"));
		info.setImgUrl(o.getString("ImgUrl"));
		info.setAddTime(o.getString("AddTime"));
		info.setClick(o.getInt("Click"));
		// Content is optional, so the same method handles both GetArticalList elements and the
		// object that GetContent.GetArticalContent fetches.
		info.setContent(o.optString("Content"));
		return info;
	}

	static Contents Contentsprise(JSONObject o) throws JSONException {
		Contents contents = new Contents();
		contents.setId(o.getInt("Id"));
		contents.setTitle(o.getString("Title"));
		contents.setContent(o.optString("Content"));
		return contents;
	}
}
