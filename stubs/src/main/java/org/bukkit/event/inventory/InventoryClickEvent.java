// Stand-in for the Bukkit API.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {

	private final ItemStack currentItem;

	/**
	 * Holds only the clicked item; Bukkit's event also gives the clicker, slot and click type.
	 */
	public InventoryClickEvent(ItemStack currentItem) {
		this.currentItem = currentItem;
	}

	public ItemStack getCurrentItem() {
		return currentItem;
	}
}
