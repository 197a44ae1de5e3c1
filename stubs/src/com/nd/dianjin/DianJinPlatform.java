// Stand-in for the DianJin offer wall SDK's platform class: only its title styles.
package com.nd.dianjin;

public class DianJinPlatform {

	/** 积分墙标题栏样式 */
	public enum TitleStyle {
		BLUE, BROWN, GREEN, ROSY, ORANGE, BLACK
	}
}
