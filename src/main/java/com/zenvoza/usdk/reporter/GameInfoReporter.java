package com.zenvoza.usdk.reporter;

import android.util.Log;

import com.zenvoza.usdk.bridge.AbsSDKPlugin;

import java.util.LinkedHashMap;
import java.util.Map;

public class GameInfoReporter {

	public void report(String userId, String userName, String roleId, String roleName, String serverId, String serverName, String roleLevel) {
		Map<String, String> form = new LinkedHashMap<>();
		form.put("userId", userId);
		form.put("userName", userName);
		form.put("roleId", roleId);
		form.put("roleName", roleName);
		form.put("serverId", serverId);
		form.put("serverName", serverName);
		form.put("roleLevel", roleLevel);
		try {
			AbsSDKPlugin.post("/report", form);
		} catch (Exception e) {
			Log.i("usdk", "角色信息上报失败：" + e.getMessage());
		}
	}
}
