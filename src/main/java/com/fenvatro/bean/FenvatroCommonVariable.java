/*
 * Holds app-wide configuration as a mutable bean of paired getters and setters with no logic:
 * server, web, shortcut, update and about URLs, ad account settings, six tab label and data pairs,
 * menu and navigation lists, and int switches for update, ad and LBS display. Nothing is validated
 * or defaulted, so strings and lists stay null and ints stay 0 until a setter runs. List getters
 * return the stored reference, so changes made through them change this object.
 */
package com.fenvatro.bean;

import java.util.ArrayList;

public class FenvatroCommonVariable {
	private String ServerUrl;// 服务器地址
	private String WebUrl;// web 地址
	private String ShortcutUrl;// 桌面快捷方式URL
	private String UpdateUrl;// 升级URL
	private String AboutUrl;// 关于URL
	/**
	 * Kept as an int rather than a boolean, like AdView and LBSView; this class gives no meaning
	 * to particular values, and each starts at 0.
	 */
	private int UpdateView;// 是否显示升级
	private String AdAccount;
	private String AdPassword;
	private int AdView;
	/**
	 * Tab labels and tab data pair by their number suffix, one to six; each is an independent
	 * field, and nothing keeps a pair consistent.
	 */
	private String tab_text1;
	private String tab_text2;
	private String tab_text3;
	private String tab_text4;
	private String tab_text5;
	private String tab_text6;
	private String tab_data1;
	private String tab_data2;
	private String tab_data3;
	private String tab_data4;
	private String tab_data5;
	private String tab_data6;

	/**
	 * The field reuses the name of its element type. In type positions such as the generic
	 * argument, Menus still names the class, while in expressions inside this class the name means
	 * this field.
	 */
	private ArrayList<Menus> Menus;
	private ArrayList<Navigation> Navigation;
	private int LBSView;

	public String getTab_text5() {
		return tab_text5;
	}

	public void setTab_text5(String tab_text5) {
		this.tab_text5 = tab_text5;
	}

	public String getTab_text6() {
		return tab_text6;
	}

	public void setTab_text6(String tab_text6) {
		this.tab_text6 = tab_text6;
	}

	public String getTab_data5() {
		return tab_data5;
	}

	public void setTab_data5(String tab_data5) {
		this.tab_data5 = tab_data5;
	}

	public String getTab_data6() {
		return tab_data6;
	}

	public void setTab_data6(String tab_data6) {
		this.tab_data6 = tab_data6;
	}

	public int getUpdateView() {
		return UpdateView;
	}

	public void setUpdateView(int updateView) {
		UpdateView = updateView;
	}

	public ArrayList<Navigation> getNavigation() {
		return Navigation;
	}

	/**
	 * Stores the given list itself, with no copy or null check; getNavigation hands back that same
	 * object.
	 */
	public void setNavigation(ArrayList<Navigation> navigation) {
		Navigation = navigation;
	}

	public String getServerUrl() {
		return ServerUrl;
	}

	public void setServerUrl(String serverUrl) {
		ServerUrl = serverUrl;
	}

	public String getWebUrl() {
		return WebUrl;
	}

	public void setWebUrl(String webUrl) {
		WebUrl = webUrl;
	}

	public String getShortcutUrl() {
		return ShortcutUrl;
	}

	public void setShortcutUrl(String shortcutUrl) {
		ShortcutUrl = shortcutUrl;
	}

	public String getUpdateUrl() {
		return UpdateUrl;
	}

	public void setUpdateUrl(String updateUrl) {
		UpdateUrl = updateUrl;
	}

	public String getAboutUrl() {
		return AboutUrl;
	}

	public void setAboutUrl(String aboutUrl) {
		AboutUrl = aboutUrl;
	}

	public String getAdAccount() {
		return AdAccount;
	}

	public void setAdAccount(String adAccount) {
		AdAccount = adAccount;
	}

	public String getAdPassword() {
		return AdPassword;
	}

	public void setAdPassword(String adPassword) {
		AdPassword = adPassword;
	}

	public int getAdView() {
		return AdView;
	}

	public void setAdView(int adView) {
		AdView = adView;
	}

	public String getTab_text1() {
		return tab_text1;
	}

	public void setTab_text1(String tab_text1) {
		this.tab_text1 = tab_text1;
	}

	public String getTab_text2() {
		return tab_text2;
	}

	public void setTab_text2(String tab_text2) {
		this.tab_text2 = tab_text2;
	}

	public String getTab_text3() {
		return tab_text3;
	}

	public void setTab_text3(String tab_text3) {
		this.tab_text3 = tab_text3;
	}

	public String getTab_text4() {
		return tab_text4;
	}

	public void setTab_text4(String tab_text4) {
		this.tab_text4 = tab_text4;
	}

	public String getTab_data1() {
		return tab_data1;
	}

	public void setTab_data1(String tab_data1) {
		this.tab_data1 = tab_data1;
	}

	public String getTab_data2() {
		return tab_data2;
	}

	public void setTab_data2(String tab_data2) {
		this.tab_data2 = tab_data2;
	}

	public String getTab_data3() {
		return tab_data3;
	}

	public void setTab_data3(String tab_data3) {
		this.tab_data3 = tab_data3;
	}

	public String getTab_data4() {
		return tab_data4;
	}

	public void setTab_data4(String tab_data4) {
		this.tab_data4 = tab_data4;
	}

	public ArrayList<Menus> getMenus() {
		return Menus;
	}

	/**
	 * Same as setNavigation: the list passed in is stored and returned as is, so a null is kept
	 * too.
	 */
	public void setMenus(ArrayList<Menus> menus) {
		Menus = menus;
	}

	public int getLBSView() {
		return LBSView;
	}

	public void setLBSView(int lBSView) {
		LBSView = lBSView;
	}

}
