package com.fenvatro.tools;

import android.content.Context;
import android.content.Intent;

import com.fenvatro.bean.Adbanners;
import com.fenvatro.content.ContentArt_Contents;
import com.fenvatro.content.ContentPicture;
import com.fenvatro.content.ListArt_Contents;
import com.fenvatro.content.ListPicture;
import com.fenvatro.content.ListTitle;
import com.fenvatro.content.Web;
import com.fenvatro.e201210121430460312.MainActivity;
import com.fenvatro.e201210121430460312.R;
import com.fenvatro.function.InternetURL;
import com.fenvatro.more.Messages;
import com.fenvatro.more.More;
import com.fenvatro.more.Service;

/**
 * 跳转工具:按分类生成打开各页面的Intent
 * 分类:-2首页,-1栏目列表,0文章列表,1图片列表,2网页,3内容列表,4更多,5服务,6留言反馈,7文章详细,8图片详细
 */
public class GotoUtility {

	private Context context;
	private String appId;
	private String serverUrl;

	public GotoUtility(Context context, String appId, String serverUrl) {
		this.context = context;
		this.appId = appId;
		this.serverUrl = serverUrl;
	}

	/**
	 * 按分类跳转
	 * @param jsonUrl 数据地址(列表为栏目ID,详细为内容ID)
	 * @param AdBottom 是否为标签页(不加广告条,不显示返回)
	 */
	public Intent gotoJump(String jsonUrl, String title, int category, boolean AdBottom) {
		Intent intent = new Intent();
		switch (category) {
		case -2:
			intent.setClass(context, MainActivity.class);
			break;
		case -1:
			return gotoTitleList(jsonUrl, title, AdBottom);
		case 0:
			return gotoArticalList(title, Integer.parseInt(jsonUrl), AdBottom, true);
		case 1:
			return gotoPictureList(InternetURL.GetPictureListURL(serverUrl, 1, Integer.parseInt(jsonUrl), appId),
					title, Integer.parseInt(jsonUrl), AdBottom);
		case 2:
			intent.setClass(context, Web.class);
			intent.putExtra("url", jsonUrl);
			break;
		case 3:
			return gotoArticalList(title, Integer.parseInt(jsonUrl), AdBottom, false);
		case 4:
			intent.setClass(context, More.class);
			break;
		case 5:
			intent.setClass(context, Service.class);
			break;
		case 6:
			intent.setClass(context, Messages.class);
			intent.putExtra("url", serverUrl + "/appdata/Feedback_GetPageList?page=1&pagesize=10&AppId=" + appId);
			break;
		case 7:
			intent.setClass(context, ContentArt_Contents.class);
			intent.putExtra("url", InternetURL.getArticalContent(serverUrl, Integer.parseInt(jsonUrl)));
			break;
		case 8:
			return gotoPictures(jsonUrl, title, AdBottom);
		}
		intent.putExtra("title", title);
		intent.putExtra("AdBottom", AdBottom);
		return intent;
	}

	/**
	 * 点击轮播图,打开其目标页面
	 */
	public void gotoAdClick(Adbanners adbanners) {
		context.startActivity(gotoJump(adbanners.getJsonUrl(), adbanners.getTitle(), adbanners.getCategory(), false));
	}

	/**
	 * 文章(isArt为true)或内容列表
	 */
	public Intent gotoArticalList(String title, int id, boolean AdBottom, boolean isArt) {
		Intent intent = new Intent(context, ListArt_Contents.class);
		intent.putExtra("url", serverUrl);
		intent.putExtra("id", id);
		intent.putExtra("title", title);
		intent.putExtra("AdBottom", AdBottom);
		intent.putExtra("isArt", isArt);
		return intent;
	}

	/**
	 * 图片列表
	 */
	public Intent gotoPictureList(String url, String title, int id, boolean AdBottom) {
		Intent intent = new Intent(context, ListPicture.class);
		intent.putExtra("url", url);
		intent.putExtra("urlCount", InternetURL.GetPictureListCountURL(serverUrl, id, appId));
		intent.putExtra("XML_NUM", R.layout.pic_list_item);
		intent.putExtra("id", id);
		intent.putExtra("title", title);
		intent.putExtra("AdBottom", AdBottom);
		return intent;
	}

	/**
	 * 栏目列表
	 */
	public Intent gotoTitleList(String url, String title, boolean AdBottom) {
		Intent intent = new Intent(context, ListTitle.class);
		intent.putExtra("url", url);
		intent.putExtra("XML_NUM", R.layout.list_title_item);
		intent.putExtra("title", title);
		intent.putExtra("AdBottom", AdBottom);
		return intent;
	}

	/**
	 * 图片详细
	 */
	public Intent gotoPictures(String id, String title, boolean AdBottom) {
		Intent intent = new Intent(context, ContentPicture.class);
		intent.putExtra("url", InternetURL.GetPictureURL(serverUrl, id, appId));
		intent.putExtra("title", title);
		intent.putExtra("AdBottom", AdBottom);
		return intent;
	}
}
