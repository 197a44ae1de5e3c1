package com.fenvatro.bean;

/**
 * 服务器返回的结果:MSG 为 True,False 或 Error_MemName
 */
public class LoginResult {
	/**
	 * Stored exactly as sent: the raw text, not a boolean.
	 */
	private String MSG;

	public String getMSG() {
		return MSG;
	}

	public void setMSG(String mSG) {
		MSG = mSG;
	}
}
