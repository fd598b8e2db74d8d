package com.duowan.lolbox.data;

import com.duowan.lolbox.config.GameServer;

import java.util.List;

/**
 * The game servers ("name display-name" each) under the name some screens use; hands on to
 * GameServer.
 */
public class ServerList {

	/**
	 * Refreshes the list from the server; the built-in list stands until the answer comes.
	 */
	public static void load() {
		GameServer.refresh();
	}

	public static List<String> getServers() {
		return GameServer.getAllGameServers();
	}

	public static List<String> getServerNames() {
		return getServers();
	}

	public static List<String> getNames() {
		return getServers();
	}
}
