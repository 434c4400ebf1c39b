package com.zenvoza.usdk.api;

/** The usdk user key, also sent as the user name, and the usdk token. */
public class UserInfo {

	private final String userId;
	private final String token;

	public UserInfo(String userId, String token) {
		this.userId = userId;
		this.token = token;
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * Same value as getUserId; there is no separate user name.
	 */
	public String getUserName() {
		return userId;
	}

	public String getToken() {
		return token;
	}
}
