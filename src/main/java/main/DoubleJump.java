/*
 * Plugin entry point that sets up shared state for the command and listener classes, which reach
 * it through the plugin reference. On enable it writes default config, makes sure the per-player
 * file exists, and loads it into playerscfg. It then registers the command executor and the event
 * listener, and names the toggle item. playerscfg is loaded before the command and listener
 * objects are created, so neither can see it unset.
 */
package main;

import java.io.File;
import java.io.IOException;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class DoubleJump extends JavaPlugin {
	
	//Player values file
	public File players = new File("plugins/DoubleJump/players.yml");
	//Player values configuration
	public YamlConfiguration playerscfg;
	//Plugin prefix
	public final String prefix = "[DoubleJump]";
	//The toggling item
	public final ItemStack item = new ItemStack(Material.getMaterial(getConfig().getInt("item.id")));
	//toggling item meta
	final public ItemMeta itemmeta = item.getItemMeta();
	
	public void onEnable() {
		loadConfig();
		try {
			// createNewFile leaves an existing file untouched, so stored player settings survive
			// restarts.
			players.createNewFile();
		} catch (IOException e) {
			System.err.println(prefix + " \u00A74" + "Couldn't create players file! Make sure the plugin directory exists or contact the developer!");
		}
		playerscfg = YamlConfiguration.loadConfiguration(players);
		registerCommands();
		new DoubleJumpEvents(this);
		itemmeta.setDisplayName(getConfig().getString("item.displayname"));
		// The name only takes effect once the meta is written back onto the item.
		item.setItemMeta(itemmeta);
	}
	
	public void loadConfig() {
		// copyDefaults adds missing keys from the bundled config, and saveConfig writes them to
		// disk.
		getConfig().options().copyDefaults(true);
		getConfig().options().header("Bukkit Dev Page: http://dev.bukkit.org/bukkit-plugins/double_jump/" + "\n" + "NOTE! Not all Effects are visual, look for their descriptions." + "\n" + "Effect Reference: http://jd.bukkit.org/rb/apidocs/org/bukkit/Effect.html" + "\n" + "Sound Reference: http://jd.bukkit.org/rb/apidocs/org/bukkit/Sound.html");
		saveConfig();
	}
	
	public void registerCommands() {
		getCommand("doublejump").setExecutor(new DoubleJumpCommands(this));
	}
}
