// Stand-in for the Bukkit API.
package org.bukkit.event;

/** The server undoes an event that a listener cancels. */
public abstract class Event {

	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
