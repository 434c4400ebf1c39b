/*
 * Robolectric tests for the plugin, run with WancmsSDKManager as the channel and a local
 * UsdkServer. They cover login failures, the mapping of pay fields, token verification with the
 * float view's lifecycle and the restart on logout, role reports, the exit dialog and the splash.
 * Game records every callback in order, so tests compare its told list. await pumps the main
 * looper while it polls, so callbacks posted from worker threads run.
 */
package com.zenvoza.usdk.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.*;

import com.wancms.sdk.WancmsSDKManager;
import com.zenvoza.usdk.api.*;
import com.zenvoza.usdk.server.UsdkServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class HeHeSDKPluginTest {

	static class Game implements ISDKListener {
		/**
		 * A copy-on-write list, because callbacks may add to it from worker threads while the test
		 * thread reads it.
		 */
		final List<String> told = new CopyOnWriteArrayList<>();

		void tell(String what) {
			System.out.println("游戏收到：" + what);
			told.add(what);
		}

		public void onLoginSuccess(UserInfo userInfo) {
			tell("登录成功 " + userInfo.getUserId() + " " + userInfo.getToken());
		}

		public void onLoginFailed(String msg) {
			tell("登录失败 " + msg);
		}

		public void onPaySuccess() {
			tell("支付成功");
		}

		public void onPayFailed(String msg) {
			tell("支付失败 " + msg);
		}
	}

	/**
	 * Polls up to 500 times at 10 ms each, about five seconds, idling the main looper each round;
	 * on timeout it returns without failing and leaves the assertion to report it.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		// A final idle flushes anything posted after the last check.
		ShadowLooper.idleMainLooper();
	}

	private final Game game = new Game();
	private Activity activity;
	private HeHeSDKPlugin plugin;
	private WancmsSDKManager channel;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		plugin = new HeHeSDKPlugin(activity.getApplication());
		plugin.setSDKListener(game);
		plugin.onResume(activity);
		// start returns early while a server is running, so setUp reuses one server; after
		// loginFailures stops it, the next setUp starts a new one.
		UsdkServer.start(activity);
		WancmsSDKManager.account = "player1";
		channel = WancmsSDKManager.getInstance(activity);
		// The manager is a shared singleton, so recycle clears a float view left over from an
		// earlier test.
		channel.recycle();
	}

	private String login() throws Exception {
		plugin.login(activity);
		// Waits for the first callback, and on success also for the float view; removing the
		// callback leaves told empty for later assertions.
		await(() -> !game.told.isEmpty() && (channel.isFloatViewShown() || game.told.get(0).startsWith("登录失败")));
		return game.told.remove(0);
	}

	private static String channelLog() {
		// The newest wancms log line, which is the most recent showPay or setRoleDate call.
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("wancms");
		return logs.get(logs.size() - 1).msg;
	}

	@Test
	public void loginFailures() throws Exception {
		WancmsSDKManager.account = null;
		// A null account makes WancmsSDKManager report a login error; the expected text is the
		// login-failed prefix followed by its "no account" message.
		assertEquals("登录失败 登录失败：没有账号", login());
		WancmsSDKManager.account = "";
		// An empty account still signs in at the channel, but the server rejects the empty
		// username, and its "missing username or signature" message is passed through.
		assertEquals("登录失败 缺少用户名或签名", login());
		WancmsSDKManager.account = "player1";
		UsdkServer.stop();
		// With the server stopped, the verify post throws, which gives a generic failure message.
		assertEquals("登录失败 登录失败.", login());
	}

	@Test
	public void payHandsServerPayDataToChannel() throws Exception {
		login();
		// Calls only the hook, so no usdk report is sent, but the plugin still takes role r9 on
		// server 7 from it.
		plugin.onSubmitGameInfo(new GameInfo("7", "七区", "r9", "剑客", "30"));
		String payData = "{\"money\":\"6\",\"productname\":\"元宝\",\"productdesc\":\"60元宝\",\"roleid\":\"x\",\"serverid\":\"y\",\"attach\":\"0.99\"}";
		plugin.pay(activity, new PayParams(payData, "月卡"));
		// Role and server come from the submitted GameInfo, not from payData's roleid x and
		// serverid y; money, productdesc and attach come from payData; the product name is the one
		// in PayParams.
		assertEquals("showPay r9 6 7 60元宝 月卡 0.99", channelLog());
		WancmsSDKManager.paid = true;
		plugin.pay(activity, new PayParams(payData, ""));
		// An empty product name falls back to payData's productname.
		assertEquals("showPay r9 6 7 60元宝 元宝 0.99", channelLog());
		plugin.pay(activity, new PayParams("not json", ""));
		// The unpaid call fails, the paid call succeeds, and non-JSON pay data fails with a
		// different message; all three are told in that order.
		assertEquals(List.of("支付失败 支付失败..", "支付成功", "支付失败 支付失败."), game.told);
	}

	@Test
	public void loginVerifiesTokenAndFloatViewFollowsLifecycleAndLogoutRestarts() throws Exception {
		ComponentName launcher = new ComponentName(activity, Activity.class);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		// Registers a launcher activity so that getLaunchIntentForPackage finds one when
		// restartApp runs.
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(launcher, filter);
		String told = login();
		// The user id is channel_account, and the token is the server's random UUID: 36 characters
		// of hex digits and dashes.
		assertTrue(told, told.matches("登录成功 wancms_player1 [0-9a-f-]{36}"));
		assertTrue(channel.isFloatViewShown());
		plugin.onStop(activity);
		assertFalse(channel.isFloatViewShown());
		plugin.onResume(activity);
		assertTrue(channel.isFloatViewShown());
		// A logout tap in the float view must restart the app in a cleared task.
		channel.tapLogout();
		Intent restart = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(launcher, restart.getComponent());
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
	}

	@Test
	public void roleReportReachesServerAndChannelAndEmptyNamesKeepStoredOnes() throws Exception {
		// Submitted before login, so no report goes out, and reports.get(0) below is the r9
		// report.
		plugin.submitGameInfo(new GameInfo("6", "六区", "r8", "刀客", "5"));
		login();
		plugin.submitGameInfo(new GameInfo("7", "七区", "r9", "剑客", "30"));
		await(() -> !UsdkServer.reports.isEmpty());
		// The report carries the usdk id as both userId and userName.
		assertEquals("{\"userId\":\"wancms_player1\",\"userName\":\"wancms_player1\",\"roleId\":\"r9\",\"roleName\":\"剑客\","
				+ "\"serverId\":\"7\",\"serverName\":\"七区\",\"roleLevel\":\"30\"}", UsdkServer.reports.get(0).toString());
		assertTrue(channelLog().startsWith("setRoleDate r9 剑客 30 7 七区 "));
		plugin.onSubmitGameInfo(new GameInfo("8", "", "r10", "", "31"));
		// Empty role and server names keep the stored 剑客 and 七区, while the ids and the level
		// update to r10, 8 and 31.
		assertTrue(channelLog().startsWith("setRoleDate r10 剑客 31 8 七区 "));
	}

	@Test
	public void exitDialogTellsGameOnlyOnConfirm() throws Exception {
		plugin.exit(activity, null, () -> game.tell("退出"));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Cancel must not tell the game; after the dialog is shown again, confirm must tell it
		// exactly once.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		dialog.show();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Flushes posted work, so a delayed callback would still be counted.
		ShadowLooper.idleMainLooper();
		assertEquals(List.of("退出"), game.told);
	}

	@Test
	public void splashRunsGamesNextStep() {
		new HeHeSplashPlugin(activity).showSplash(activity, () -> game.tell("开始"));
		// The splash runs the next step before returning, so told is checked with no await.
		assertEquals(List.of("开始"), game.told);
	}
}
