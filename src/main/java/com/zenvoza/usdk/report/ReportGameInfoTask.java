/*
 * Runnable that, when run, reads account and role values from the two info objects captured at
 * construction and passes all seven strings to a new GameInfoReporter in a single report call.
 */
package com.zenvoza.usdk.report;

import com.zenvoza.usdk.api.GameInfo;
import com.zenvoza.usdk.api.UserInfo;
import com.zenvoza.usdk.reporter.GameInfoReporter;

class ReportGameInfoTask implements Runnable {
	private final UserInfo userInfo;
	private final GameInfo gameInfo;

	ReportGameInfoTask(UserInfo userInfo, GameInfo gameInfo) {
		this.userInfo = userInfo;
		this.gameInfo = gameInfo;
	}

	@Override
	public void run() {
		Logger.log("--reportGameInfo.");
		// Values are read when run executes, not when the task is built.
		String userId = userInfo.getUserId();
		String userName = userInfo.getUserName();
		String roleId = gameInfo.getRoleId();
		String roldName = gameInfo.getRoldName();
		String serverId = gameInfo.getServerId();
		String serverName = gameInfo.getServerName();
		String roleLevel = gameInfo.getRoleLevel();
		// All arguments are strings passed by position, so swapping any two would misreport
		// without a compile error.
		new GameInfoReporter().report(userId, userName, roleId, roldName, serverId, serverName, roleLevel);
	}
}
