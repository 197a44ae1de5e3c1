package com.fenvatro.tools;

import android.app.Application;
import android.graphics.Bitmap;

import com.fenvatro.bean.Adbanners;
import com.fenvatro.bean.Menus;
import com.fenvatro.bean.Navigation;

import java.io.File;
import java.util.ArrayList;

/**
 * 全局应用对象:保存从服务器取得的配置、菜单、导航、轮播图及登录信息
 */
public class MyApp extends Application {

	private static MyApp instance;

	private String AppId;
	private String ServerUrl;
	private ArrayList<Menus> ListMenu;
	private ArrayList<Navigation> Listnavigation;
	private ArrayList<Adbanners> Adbanners_list;
	private ArrayList<Bitmap> Adbanners_pictures;
	private ArrayList<Bitmap> Menus_pictures;
	private int mWidth;
	private int mHeight;
	private String Username;
	private String Password;
	private boolean Debug_State = false;
	private String Debug_Tag = "fenvatro";

	public String ShortcutUrl;// 直达URL
	public String updataurl;// 升级URL
	public int Lbs_switch;// 是否显示周边

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static MyApp getInstance() {
		return instance;
	}

	/**
	 * 图片缓存目录
	 * @param folder 子目录名
	 */
	public File ImageCache(String folder) {
		File dir = new File(getCacheDir(), folder);
		dir.mkdirs();
		return dir;
	}

	public String getAppId() {
		return AppId;
	}

	public void setAppId(String appId) {
		AppId = appId;
	}

	public String getServerUrl() {
		return ServerUrl;
	}

	public void setServerUrl(String serverUrl) {
		ServerUrl = serverUrl;
	}

	public ArrayList<Menus> getListMenu() {
		return ListMenu;
	}

	public void setListMenu(ArrayList<Menus> listMenu) {
		ListMenu = listMenu;
	}

	public ArrayList<Navigation> getListnavigation() {
		return Listnavigation;
	}

	public void setListnavigation(ArrayList<Navigation> listnavigation) {
		Listnavigation = listnavigation;
	}

	public ArrayList<Adbanners> getAdbanners_list() {
		return Adbanners_list;
	}

	public void setAdbanners_list(ArrayList<Adbanners> adbanners_list) {
		Adbanners_list = adbanners_list;
	}

	public ArrayList<Bitmap> getAdbanners_pictures() {
		return Adbanners_pictures;
	}

	public void setAdbanners_pictures(ArrayList<Bitmap> adbanners_pictures) {
		Adbanners_pictures = adbanners_pictures;
	}

	public void setMenus_pictures(ArrayList<Bitmap> menus_pictures) {
		Menus_pictures = menus_pictures;
	}

	public int getmWidth() {
		return mWidth;
	}

	public void setmWidth(int mWidth) {
		this.mWidth = mWidth;
	}

	public int getmHeight() {
		return mHeight;
	}

	public void setmHeight(int mHeight) {
		this.mHeight = mHeight;
	}

	public String getUsername() {
		return Username;
	}

	public void setUsername(String username) {
		Username = username;
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public boolean isDebug_State() {
		return Debug_State;
	}

	public String getDebug_Tag() {
		return Debug_Tag;
	}
}
