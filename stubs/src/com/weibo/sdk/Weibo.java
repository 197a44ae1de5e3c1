// Stand-in for the Sina and Tencent weibo SDKs (sign-in and posting services): no one is signed in
// unless a caller signs in; a signed-in account keeps what it posts.
package com.weibo.sdk;

import java.util.ArrayList;
import java.util.List;

public class Weibo {

	public static final Weibo SINA = new Weibo();
	public static final Weibo TENCENT = new Weibo();

	/** 微博最多字数 */
	public static final int MAX_TEXT = 140;

	private String user;
	private final List<String> posts = new ArrayList<String>();

	public void signIn(String userName) {
		user = userName;
	}

	public boolean isSessionValid() {
		return user != null;
	}

	/** 发表一条微博: 未登录、空或超过140字时失败 */
	public boolean update(String status) {
		if (user == null || status.length() == 0 || status.length() > MAX_TEXT) {
			return false;
		}
		posts.add(status);
		return true;
	}

	public List<String> getPosts() {
		return posts;
	}
}
