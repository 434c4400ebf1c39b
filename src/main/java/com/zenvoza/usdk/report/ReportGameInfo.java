/*
 * Starts a new thread for each call, so the caller does not wait for the report.
 */
package com.zenvoza.usdk.report;

import com.zenvoza.usdk.api.GameInfo;
import com.zenvoza.usdk.api.UserInfo;

public final class ReportGameInfo {

	public static void start(UserInfo userInfo, GameInfo gameInfo) {
		new Thread(new ReportGameInfoTask(userInfo, gameInfo)).start();
	}
}
