// Stand-in for the Bukkit API.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.plugin.Plugin;

/**
 * Time advances only when tick() is called, and the plugin argument is ignored.
 */
public class BukkitScheduler {

	private static class Task {

		Runnable runnable;
		long due, period;
	}

	private final Map<Integer, Task> tasks = new TreeMap<Integer, Task>();
	private int nextId = 1;
	private long currentTick;

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		Task entry = new Task();
		entry.runnable = task;
		entry.due = currentTick + delay;
		entry.period = period;
		tasks.put(nextId, entry);
		return nextId++;
	}

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		return scheduleSyncRepeatingTask(plugin, task, delay, 0);
	}

	public void cancelTask(int id) {
		tasks.remove(id);
	}

	public void tick() {
		currentTick++;
		for (Integer id : new ArrayList<Integer>(tasks.keySet())) {
			Task task = tasks.get(id);
			if (task == null || task.due > currentTick) {
				continue;
			}
			if (task.period > 0) {
				task.due = currentTick + task.period;
			} else {
				tasks.remove(id);
			}
			task.runnable.run();
		}
	}
}
