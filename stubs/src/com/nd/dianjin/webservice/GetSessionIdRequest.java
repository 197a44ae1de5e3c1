// Stand-in for the DianJin offer wall SDK's session request: keeps the app id and key.
package com.nd.dianjin.webservice;

public class GetSessionIdRequest {

	private static int appId;
	private static String appKey;

	public static int getAppId() {
		return appId;
	}

	public static void setAppId(int id) {
		appId = id;
	}

	public static String getAppKey() {
		return appKey;
	}

	public static void setAppKey(String key) {
		appKey = key;
	}
}
