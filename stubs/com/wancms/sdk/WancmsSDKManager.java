package com.wancms.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.wancms.sdk.domain.*;

import org.json.JSONObject;

/** Stand-in for the Wancms channel SDK: signs in {@link #account}; pay fails unless {@link #paid}. */
public class WancmsSDKManager {

	private static final WancmsSDKManager instance = new WancmsSDKManager();
	public static String account;
	public static boolean paid;
	private OnLogoutListener floatView;

	public static WancmsSDKManager getInstance(Context context) {
		return instance;
	}

	public void showLogin(Activity activity, boolean autoLogin, OnLoginListener listener) {
		long loginTime = System.currentTimeMillis() / 1000;
		if (account == null) {
			LoginErrorMsg error = new LoginErrorMsg();
			error.msg = "没有账号";
			listener.loginError(error);
		} else {
			LogincallBack back = new LogincallBack();
			back.username = account;
			back.sign = Integer.toHexString((account + loginTime).hashCode());
			back.logintime = loginTime;
			listener.loginSuccess(back);
		}
	}

	public void showPay(Activity activity, String roleId, String money, String serverId, String productdesc, String productname, String attach, OnPaymentListener listener) {
		Log.i("wancms", "showPay " + roleId + " " + money + " " + serverId + " " + productdesc + " " + productname + " " + attach);
		if (paid) {
			PaymentCallbackInfo info = new PaymentCallbackInfo();
			info.money = money;
			info.msg = "支付成功";
			listener.paymentSuccess(info);
		} else {
			PaymentErrorMsg error = new PaymentErrorMsg();
			error.code = -1;
			error.msg = "未支付";
			error.money = money;
			listener.paymentError(error);
		}
	}

	public void setRoleDate(Context context, String roleId, String roleName, String roleLevel, String serverId, String serverName, JSONObject extra) {
		Log.i("wancms", "setRoleDate " + roleId + " " + roleName + " " + roleLevel + " " + serverId + " " + serverName + " " + extra);
	}

	/** Shown while it holds a logout listener. */
	public void showFloatView(OnLogoutListener listener) {
		floatView = listener;
	}

	public void removeFloatView() {
		floatView = null;
	}

	public boolean isFloatViewShown() {
		return floatView != null;
	}

	/** Stands for the player's tap on logout in the float view. */
	public void tapLogout() {
		floatView.logoutSuccess(new LogoutcallBack());
	}

	public void recycle() {
		removeFloatView();
	}
}
