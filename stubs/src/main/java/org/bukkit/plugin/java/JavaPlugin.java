// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.*;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.Yaml;

/**
 * Takes its description from the server rather than from the jar's plugin.yml, and fixes the data
 * folder at plugins/<name> under the working directory.
 */
public abstract class JavaPlugin implements Plugin {

	private final PluginDescriptionFile description = Bukkit.getServer().getDescription();
	private final File configFile = new File("plugins/" + description.getName(), "config.yml");
	private YamlConfiguration config;

	public void onEnable() {
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public PluginCommand getCommand(String name) {
		return getServer().getPluginCommand(name);
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	/** config.yml from the data folder, over the jar's config.yml. */
	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(configFile);
		Map<String, Object> defaults = new Yaml().load(resource("config.yml"));
		for (Map.Entry<String, Object> entry : defaults.entrySet()) {
			config.addDefault(entry.getKey(), entry.getValue());
		}
	}

	public void saveConfig() {
		try {
			((YamlConfiguration) getConfig()).save(configFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private InputStream resource(String name) {
		return getClass().getClassLoader().getResourceAsStream(name);
	}
}
