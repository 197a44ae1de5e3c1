/*
 * Filled by JsonPrise.UDCprise, which reads Version with getInt and DownUrl with getString; both
 * keys are required.
 */
package com.fenvatro.bean;

/**
 * 升级信息:版本号和下载地址
 */
public class UpDateConfig {
	private int Version;
	private String DownUrl;

	public int getVersion() {
		return Version;
	}

	public void setVersion(int version) {
		Version = version;
	}

	public String getDownUrl() {
		return DownUrl;
	}

	public void setDownUrl(String downUrl) {
		DownUrl = downUrl;
	}
}
