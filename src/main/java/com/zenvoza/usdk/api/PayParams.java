package com.zenvoza.usdk.api;

/** The game server's pay data (JSON) and the product name, which may be empty. */
public class PayParams {

	private final String serverPayData;
	private final String productName;

	/**
	 * Neither value is checked here; a channel plugin reads both in pay.
	 */
	public PayParams(String serverPayData, String productName) {
		this.serverPayData = serverPayData;
		this.productName = productName;
	}

	public String getServerPayData() {
		return serverPayData;
	}

	public String getProductName() {
		return productName;
	}
}
