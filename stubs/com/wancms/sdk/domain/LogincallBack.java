package com.wancms.sdk.domain;

/** Stand-in for the Wancms SDK's login result. */
public class LogincallBack {

	public String username;
	public String sign;
	public long logintime;
}
