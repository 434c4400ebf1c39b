/*
 * Game-side callbacks through which a plugin reports login and payment results.
 */
package com.zenvoza.usdk.api;

public interface ISDKListener {

	void onLoginSuccess(UserInfo userInfo);

	void onLoginFailed(String msg);

	void onPaySuccess();

	void onPayFailed(String msg);
}
