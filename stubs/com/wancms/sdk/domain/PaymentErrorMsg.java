package com.wancms.sdk.domain;

/** Stand-in for the Wancms SDK's pay error. */
public class PaymentErrorMsg {

	public int code;
	public String msg;
	public String money;
}
