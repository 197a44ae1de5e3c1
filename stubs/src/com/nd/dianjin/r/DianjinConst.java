// Stand-in for the DianJin offer wall SDK's constants.
package com.nd.dianjin.r;

public class DianjinConst {

	/** 积分墙最多列出的应用数 */
	public static final int TOTAL_APP_NUM = 100;
}
