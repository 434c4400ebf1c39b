/*
 * Runs one whole game session on Robolectric against a local UsdkServer, from application create,
 * splash and login through role submission, pay and exit to stop and destroy. The await calls pump
 * the main looper between the asynchronous steps. Results are printed through Game.tell and the
 * log, not asserted.
 */
package com.zenvoza.usdk.plugin;

import android.app.Activity;
import android.app.AlertDialog;

import com.wancms.sdk.WancmsSDKManager;
import com.zenvoza.usdk.api.GameInfo;
import com.zenvoza.usdk.api.PayParams;
import com.zenvoza.usdk.server.UsdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The game's part, with Robolectric as the phone: the README's start command runs it. */
@RunWith(RobolectricTestRunner.class)
public class Example {

	public static class GameActivity extends Activity {
	}

	@Test
	public void run() throws Exception {
		// Sends Android log lines, including the wancms and usdk tags, to stdout.
		ShadowLog.stream = System.out;
		Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		UsdkServer.start(activity);
		HeHeSDKPluginTest.Game game = new HeHeSDKPluginTest.Game();
		HeHeSDKPlugin plugin = new HeHeSDKPlugin(activity);
		plugin.setSDKListener(game);
		plugin.onApplicationCreate(activity.getApplication());
		new HeHeSplashPlugin(activity).showSplash(activity, () -> game.tell("闪屏结束"));
		plugin.onResume(activity);
		WancmsSDKManager.account = "player1";
		plugin.login(activity);
		HeHeSDKPluginTest.await(WancmsSDKManager.getInstance(activity)::isFloatViewShown);
		plugin.submitGameInfo(new GameInfo("1", "一区", "r1", "剑客", "10"));
		// The report goes out on a background thread, so this waits until the server has stored
		// it.
		HeHeSDKPluginTest.await(() -> !UsdkServer.reports.isEmpty());
		plugin.pay(activity, new PayParams("{\"money\":\"6\",\"productdesc\":\"元宝\"}", "月卡"));
		plugin.exit(activity, null, () -> game.tell("玩家确认退出"));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The condition is already true, so this only drains the main looper once, which runs the
		// posted exit callback.
		HeHeSDKPluginTest.await(() -> true);
		plugin.onStop(activity);
		plugin.onDestroy(activity);
	}
}
