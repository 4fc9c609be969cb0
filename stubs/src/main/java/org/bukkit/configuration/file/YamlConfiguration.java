// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {

	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			config.load(file);
		} catch (FileNotFoundException e) {
			// A missing file gives empty settings.
		} catch (IOException | InvalidConfigurationException e) {
			// Reports to standard error, where Bukkit logs the failure through its logger at
			// severe level.
			System.err.println("Cannot load " + file + ": " + e.getMessage());
		}
		return config;
	}

	public void load(File file) throws IOException, InvalidConfigurationException {
		try (InputStream stream = new FileInputStream(file)) {
			Map<String, Object> data = new Yaml().load(stream);
			values = data != null ? data : new LinkedHashMap<String, Object>();
		} catch (YAMLException | ClassCastException e) {
			throw new InvalidConfigurationException(e.toString());
		}
	}

	public void save(File file) throws IOException {
		file.getAbsoluteFile().getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = Files.newBufferedWriter(file.toPath())) {
			if (header != null) {
				writer.write("# " + header.replace("\n", "\n# ") + "\n\n");
			}
			new Yaml(options).dump(saved(), writer);
		}
	}
}
