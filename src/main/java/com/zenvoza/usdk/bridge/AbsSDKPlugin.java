/*
 * Base for a channel plugin. The constructor reads usdk_server and usdk_channel from the app's
 * manifest meta-data. Subclasses implement login, pay, role submission and exit, and use helpers
 * here to notify the game, show an exit dialog, restart the app and verify a channel login with
 * the usdk server. The notify helpers call the listener directly, so setSDKListener must come
 * first. onResume records the activity that getCurrentActivity returns. setCurrentUser enables the
 * usdk role report that submitGameInfo sends.
 */
package com.zenvoza.usdk.bridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.zenvoza.usdk.api.GameInfo;
import com.zenvoza.usdk.api.IExitGameListener;
import com.zenvoza.usdk.api.ISDKListener;
import com.zenvoza.usdk.api.PayParams;
import com.zenvoza.usdk.api.UserInfo;
import com.zenvoza.usdk.report.ReportGameInfo;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsSDKPlugin {

	/**
	 * Static, so post can be called without an instance; each plugin construction overwrites it
	 * with the manifest value.
	 */
	private static String serverUrl;

	protected Context mContext;
	private final String channel;
	private ISDKListener listener;
	private Activity currentActivity;
	private UserInfo currentUser;

	public AbsSDKPlugin(Context context) {
		mContext = context;
		try {
			// Both values come from meta-data entries in the manifest's application element.
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			serverUrl = meta.getString("usdk_server");
			channel = meta.getString("usdk_channel");
		} catch (PackageManager.NameNotFoundException e) {
			// Wraps the checked exception, so subclass constructors need not declare it.
			throw new IllegalStateException(e);
		}
	}

	public void setSDKListener(ISDKListener listener) {
		this.listener = listener;
	}

	public abstract void onApplicationCreate(Application app);

	public abstract void login(Activity activity);

	public abstract void pay(Activity activity, PayParams payParams);

	public abstract void onSubmitGameInfo(GameInfo gameInfo);

	public abstract void exit(Activity activity, GameInfo gameInfo, IExitGameListener exitGameListener);

	/** The game calls it when the player enters a server or levels up. */
	public void submitGameInfo(GameInfo gameInfo) {
		// The subclass hook always runs, logged in or not; the usdk report follows only once a
		// user is set, so role info submitted before login never reaches the server.
		onSubmitGameInfo(gameInfo);
		if (currentUser != null)
			ReportGameInfo.start(currentUser, gameInfo);
	}

	public void onResume(Activity activity) {
		// The last resumed activity; the base onStop and onDestroy leave it set.
		currentActivity = activity;
	}

	public void onStop(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}

	protected Activity getCurrentActivity() {
		return currentActivity;
	}

	protected void setCurrentUser(UserInfo userInfo) {
		currentUser = userInfo;
	}

	protected void notifyLoginSuccess(UserInfo userInfo) {
		listener.onLoginSuccess(userInfo);
	}

	protected void notifyLoginFailed(String msg) {
		listener.onLoginFailed(msg);
	}

	protected void notifyPaySuccess() {
		listener.onPaySuccess();
	}

	protected void notifyPayFailed(String msg) {
		listener.onPayFailed(msg);
	}

	protected void runOnUiThread(Runnable runnable) {
		// Handler.post always queues, so the runnable runs on a later main-looper turn, never
		// inline, even when called from the main thread.
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	protected void showExitDialog(Activity activity, IExitGameListener exitGameListener) {
		// The positive button runs the listener; the negative one only dismisses, so the game
		// hears nothing on cancel.
		new AlertDialog.Builder(activity).setMessage("确定退出游戏吗？")
				.setPositiveButton("退出", (dialog, which) -> exitGameListener.onExitGame())
				.setNegativeButton("取消", null).show();
	}

	protected void restartApp(Context context) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// NEW_TASK lets a non-activity context start it; CLEAR_TASK drops the old task, so the app
		// starts fresh, as the logout test checks.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}

	/**
	 * For example, channel wancms and user player1 give wancms_player1, the id the tests expect
	 * after login.
	 */
	protected String createUSDKUserId(String userName) {
		return channel + "_" + userName;
	}

	/**
	 * Puts the key into the caller's table and then posts it to /verify on the calling thread, so
	 * it blocks for the whole round trip; Hashtable rejects null values, so a null key throws
	 * NullPointerException.
	 */
	protected TokenVerifyResponse tokenVerify(Activity activity, String uSdkUniqueKey, Hashtable<String, Object> params) throws IOException, JSONException {
		params.put("uSdkUniqueKey", uSdkUniqueKey);
		return new TokenVerifyResponse(new JSONObject(post("/verify", params)));
	}

	/** Posts the values as JSON to the usdk server. */
	public static String post(String path, Map<String, ?> params) throws IOException {
		// serverUrl is set only in the constructor, so a plugin must be constructed before any
		// post.
		URLConnection connection = new URL(serverUrl + path).openConnection();
		connection.setDoOutput(true);
		// The body is the map as one JSON object in UTF-8; for HTTP URLs, enabling output makes
		// the request a POST.
		connection.getOutputStream().write(new JSONObject(params).toString().getBytes("UTF-8"));
		// The \A delimiter matches only at the start of input, so next returns the whole reply as
		// one token; an empty reply throws NoSuchElementException, and an HTTP error status throws
		// IOException.
		return new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
	}

	/**
	 * Parsed /verify reply; a missing key gives an empty string, not null.
	 */
	public static class TokenVerifyResponse {

		public final String uSdkUniqueKey;
		public final String uSdkToken;
		private final JSONObject answer;

		TokenVerifyResponse(JSONObject answer) {
			this.answer = answer;
			uSdkUniqueKey = answer.optString("uSdkUniqueKey");
			uSdkToken = answer.optString("uSdkToken");
		}

		public boolean isSuccess() {
			// Success means a code of 0; a missing or non-numeric code falls back to -1, which
			// counts as failure.
			return answer.optInt("code", -1) == 0;
		}

		public String getRespMsg() {
			return answer.optString("msg");
		}
	}
}
