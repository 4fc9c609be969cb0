// Stand-in for the Bukkit API.
package org.bukkit;

import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

	private static Server server;

	public static Server getServer() {
		return server;
	}

	/**
	 * Replaces any server already set, whereas Bukkit's setServer throws once one is set.
	 */
	public static void setServer(Server server) {
		Bukkit.server = server;
	}

	public static BukkitScheduler getScheduler() {
		return server.getScheduler();
	}
}
