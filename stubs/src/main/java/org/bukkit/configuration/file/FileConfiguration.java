// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

import java.util.*;

/** Nested sections, read by dotted path, over the defaults. */
public abstract class FileConfiguration {

	protected Map<String, Object> values = new LinkedHashMap<String, Object>();
	private final Map<String, Object> defaults = new LinkedHashMap<String, Object>();
	private boolean copyDefaults;
	protected String header;

	public class Options {

		/** With true, getKeys lists the defaults too and save writes them. */
		public Options copyDefaults(boolean value) {
			copyDefaults = value;
			return this;
		}

		public Options header(String value) {
			header = value;
			return this;
		}
	}

	public Options options() {
		return new Options();
	}

	public Object get(String path) {
		Object value = find(values, path);
		return value != null ? value : find(defaults, path);
	}

	public boolean getBoolean(String path) {
		// A value that is present but not a boolean gives false here, while Bukkit falls back to
		// the default's boolean.
		return Boolean.TRUE.equals(get(path));
	}

	public int getInt(String path) {
		return number(path).intValue();
	}

	public double getDouble(String path) {
		return number(path).doubleValue();
	}

	public String getString(String path) {
		return Objects.toString(get(path), null);
	}

	@SuppressWarnings("unchecked")
	public List<String> getStringList(String path) {
		Object value = get(path);
		return value instanceof List ? (List<String>) value : new ArrayList<String>();
	}

	/** Sets a top-level key, as every caller here does. */
	public void set(String key, Object value) {
		values.put(key, value);
	}

	public void addDefault(String key, Object value) {
		defaults.put(key, value);
	}

	public Set<String> getKeys(boolean deep) {
		// Ignores deep and lists top-level keys only, while Bukkit with deep true also lists
		// nested paths.
		return saved().keySet();
	}

	/** The values, over the defaults with copyDefaults. */
	protected Map<String, Object> saved() {
		return copyDefaults ? merge(defaults, values) : values;
	}

	private Number number(String path) {
		Object value = get(path);
		return value instanceof Number ? (Number) value : 0;
	}

	private static Object find(Map<String, Object> map, String path) {
		Object node = map;
		for (String key : path.split("\\.")) {
			node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
		}
		return node;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> merge(Map<String, Object> under, Map<String, Object> over) {
		Map<String, Object> result = new LinkedHashMap<String, Object>(under);
		for (Map.Entry<String, Object> entry : over.entrySet()) {
			Object below = result.get(entry.getKey());
			Object value = entry.getValue();
			result.put(entry.getKey(), below instanceof Map && value instanceof Map ? merge((Map<String, Object>) below, (Map<String, Object>) value) : value);
		}
		return result;
	}
}
