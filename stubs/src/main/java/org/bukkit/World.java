// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

public class World {

	private final String name;
	private final Map<String, Material> blocks = new HashMap<String, Material>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Material getType(int x, int y, int z) {
		Material type = blocks.get(x + "," + y + "," + z);
		// Unset blocks are stone below y 64 and air above; a Bukkit world generates its terrain
		// instead.
		return type != null ? type : y < 64 ? Material.STONE : Material.AIR;
	}

	public void setType(int x, int y, int z, Material type) {
		blocks.put(x + "," + y + "," + z, type);
	}

	public void playEffect(Location location, Effect effect, int data) {
		System.out.println("effect " + effect + " at " + location);
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		System.out.println("sound " + sound + " at " + location);
	}
}
