package com.fenvatro.push;

/**
 * 推送设备:应用编号、通知图标、通知标题、点击打开的界面、取消息的接口方法及已收到的最后消息编号
 */
public class DeviceBean {
	private String AppId;
	private int Icon;
	private String Title;
	private String Activity;
	private String Method;
	private int LastId;

	public DeviceBean(String appId, int icon, String title, String activity, String method) {
		AppId = appId;
		Icon = icon;
		Title = title;
		Activity = activity;
		Method = method;
	}

	public String getAppId() {
		return AppId;
	}

	public int getIcon() {
		return Icon;
	}

	public String getTitle() {
		return Title;
	}

	public String getActivity() {
		return Activity;
	}

	public String getMethod() {
		return Method;
	}

	public int getLastId() {
		return LastId;
	}

	public void setLastId(int lastId) {
		LastId = lastId;
	}
}
