// Stand-in for the Bukkit API.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.util.Vector;

public class Location {

	private final World world;
	private double x, y, z;
	private final float yaw, pitch;

	public Location(World world, double x, double y, double z, float yaw, float pitch) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public World getWorld() {
		return world;
	}

	public double getY() {
		return y;
	}

	public Location add(double x, double y, double z) {
		this.x += x;
		this.y += y;
		this.z += z;
		return this;
	}

	public Location subtract(double x, double y, double z) {
		return add(-x, -y, -z);
	}

	public Location clone() {
		return new Location(world, x, y, z, yaw, pitch);
	}

	public Block getBlock() {
		return new Block(world, (int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}

	public Vector getDirection() {
		double yawRad = Math.toRadians(yaw), pitchRad = Math.toRadians(pitch);
		return new Vector(-Math.cos(pitchRad) * Math.sin(yawRad), -Math.sin(pitchRad), Math.cos(pitchRad) * Math.cos(yawRad));
	}

	@Override
	public String toString() {
		// Gives the world name and coordinates only; Bukkit's toString names each field and adds
		// pitch and yaw.
		return world.getName() + " " + x + " " + y + " " + z;
	}
}
