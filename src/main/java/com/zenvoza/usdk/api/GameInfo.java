/*
 * Immutable value holding the server and role a player is on, all as plain strings including the
 * level, which the game passes to submitGameInfo and exit. Nothing is checked, so any field may be
 * null or empty.
 */
package com.zenvoza.usdk.api;

public class GameInfo {

	private final String serverId;
	private final String serverName;
	private final String roleId;
	private final String roleName;
	private final String roleLevel;

	public GameInfo(String serverId, String serverName, String roleId, String roleName, String roleLevel) {
		this.serverId = serverId;
		this.serverName = serverName;
		this.roleId = roleId;
		this.roleName = roleName;
		this.roleLevel = roleLevel;
	}

	public String getServerId() {
		return serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getRoldName() {
		return roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}
}
