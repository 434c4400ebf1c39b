package com.wancms.sdk.domain;

/** Stand-in for the Wancms SDK's login listener. */
public interface OnLoginListener {

	void loginSuccess(LogincallBack logincallBack);

	void loginError(LoginErrorMsg loginErrorMsg);
}
