/* Stand-in for Bukkit's static access to the server: hands on to the running stand-in Server. */
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;

public final class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}

	public static OfflinePlayer getOfflinePlayer(String name) {
		return server.getOfflinePlayer(name);
	}

	public static Collection<Player> getOnlinePlayers() {
		return server.getOnlinePlayers();
	}

	public static Server getScheduler() {
		return server;
	}

	public static Server getPluginManager() {
		return server;
	}
}
