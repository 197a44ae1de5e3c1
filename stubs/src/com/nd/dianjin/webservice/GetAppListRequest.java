// Stand-in for the DianJin offer wall SDK's app list request: the shared list of offered apps
// (there is no ad server, so it stays empty) and the server's "try later" flag.
package com.nd.dianjin.webservice;

import java.util.ArrayList;

public class GetAppListRequest {

	/** 已获取的应用(名称) */
	public static ArrayList<String> allAppInfoList = new ArrayList<String>();

	private static boolean timType = false;

	public static boolean getTimType() {
		return timType;
	}

	public static void setTimType(boolean type) {
		timType = type;
	}
}
