package com.wancms.sdk.domain;

/** Stand-in for the Wancms SDK's pay result. */
public class PaymentCallbackInfo {

	public String money;
	public String msg;
}
