package com.wancms.sdk.domain;

/** Stand-in for the Wancms SDK's logout listener. */
public interface OnLogoutListener {

	void logoutSuccess(LogoutcallBack logoutcallBack);

	void logoutError(LogoutErrorMsg logoutErrorMsg);
}
