// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.util.Vector;

public class Player implements Entity, CommandSender {

	private final String name;
	private final PlayerInventory inventory = new PlayerInventory();
	private Location location;
	private GameMode gameMode = GameMode.SURVIVAL;
	private Vector velocity = new Vector(0, 0, 0);
	private boolean allowFlight, flying, onGround = true, op;

	public Player(String name, Location location) {
		this.name = name;
		this.location = location;
	}

	public String getName() {
		return name;
	}

	/** A copy: changing it does not move the player. */
	public Location getLocation() {
		return location.clone();
	}

	public void teleport(Location location) {
		this.location = location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
	}

	public void setVelocity(Vector velocity) {
		this.velocity = velocity;
	}

	public boolean getAllowFlight() {
		return allowFlight;
	}

	/**
	 * Leaves flying as it is, while Bukkit also stops a flying player when flight is turned off.
	 */
	public void setAllowFlight(boolean allowFlight) {
		this.allowFlight = allowFlight;
	}

	public boolean isFlying() {
		return flying;
	}

	/**
	 * Accepts true even when flight is not allowed, whereas Bukkit throws IllegalArgumentException
	 * in that case.
	 */
	public void setFlying(boolean flying) {
		this.flying = flying;
	}

	public boolean isOnGround() {
		return onGround;
	}

	public void setOnGround(boolean onGround) {
		this.onGround = onGround;
	}

	public boolean isOnline() {
		return Bukkit.getServer().getPlayer(name) == this;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[to " + name + "] " + message);
	}

	/** Operators have all, others those whose default is true in plugin.yml. */
	@Override
	public boolean hasPermission(String permission) {
		Map<?, ?> declared = Bukkit.getServer().getDescription().getPermissions().get(permission);
		return op || declared != null && Boolean.TRUE.equals(declared.get("default"));
	}

	@Override
	public String toString() {
		return name + " y=" + location.getY() + " allowFlight=" + allowFlight + " flying=" + flying + " onGround=" + onGround + " velocity=" + velocity + " items=" + inventory;
	}
}
