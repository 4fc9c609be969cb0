// Stand-in for the Bukkit API.
package org.bukkit.inventory;

import java.util.Arrays;

public class PlayerInventory {

	private final ItemStack[] contents = new ItemStack[36];

	public ItemStack[] getContents() {
		return contents.clone();
	}

	public ItemStack getItem(int slot) {
		return contents[slot];
	}

	public void setItem(int slot, ItemStack item) {
		contents[slot] = item;
	}

	/**
	 * Takes the first empty slot without stacking onto matching items, unlike Bukkit's addItem.
	 */
	public void addItem(ItemStack item) {
		int slot = Arrays.asList(contents).indexOf(null);
		if (slot >= 0) {
			contents[slot] = item;
		}
	}

	public void clear() {
		Arrays.fill(contents, null);
	}

	@Override
	public String toString() {
		String text = "";
		for (int slot = 0; slot < contents.length; slot++) {
			text += contents[slot] != null ? " " + slot + "=" + contents[slot] : "";
		}
		return "{" + text.trim() + "}";
	}
}
