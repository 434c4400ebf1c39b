/*
 * Posts one role report as JSON to the usdk server's /report path: both user fields, then the
 * role, the server and the level. Any exception, whether from the network, the URL or the reply,
 * is only logged, so the caller never sees it and the reply is ignored.
 */
package com.zenvoza.usdk.reporter;

import android.util.Log;

import com.zenvoza.usdk.bridge.AbsSDKPlugin;

import java.util.LinkedHashMap;
import java.util.Map;

public class GameInfoReporter {

	public void report(String userId, String userName, String roleId, String roleName, String serverId, String serverName, String roleLevel) {
		Map<String, String> body = new LinkedHashMap<>();
		body.put("userId", userId);
		body.put("userName", userName);
		body.put("roleId", roleId);
		body.put("roleName", roleName);
		body.put("serverId", serverId);
		body.put("serverName", serverName);
		body.put("roleLevel", roleLevel);
		try {
			AbsSDKPlugin.post("/report", body);
		} catch (Exception e) {
			Log.i("usdk", "角色信息上报失败：" + e.getMessage());
		}
	}
}
