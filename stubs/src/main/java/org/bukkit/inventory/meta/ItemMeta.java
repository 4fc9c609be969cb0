// Stand-in for the Bukkit API.
package org.bukkit.inventory.meta;

import java.util.Objects;

/**
 * Equal on display name alone, unlike Bukkit.
 */
public class ItemMeta {

	private String displayName;

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ItemMeta && Objects.equals(displayName, ((ItemMeta) other).displayName);
	}

	@Override
	public String toString() {
		return '"' + displayName + '"';
	}
}
