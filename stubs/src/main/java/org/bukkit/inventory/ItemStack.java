// Stand-in for the Bukkit API.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/** Stacks of one item: equals is isSimilar. */
public class ItemStack {

	private final Material type;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this.type = type;
	}

	public ItemMeta getItemMeta() {
		// Returns the stored meta itself, so edits reach the stack without setItemMeta; Bukkit
		// returns a copy.
		return meta != null ? meta : new ItemMeta();
	}

	public void setItemMeta(ItemMeta meta) {
		this.meta = meta;
	}

	public boolean hasItemMeta() {
		return meta != null;
	}

	public boolean isSimilar(ItemStack other) {
		return other != null && type == other.type && Objects.equals(meta, other.meta);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ItemStack && isSimilar((ItemStack) other);
	}

	@Override
	public String toString() {
		return type + (meta != null ? " " + meta : "");
	}
}
