/*
 * Stand-in for Bukkit's FileConfiguration: top-level keys with defaults. Its options are kept by
 * the configuration itself; with copyDefaults, save writes the defaults of the keys that are missing.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class FileConfiguration {
	protected final Map<String, Object> values = new LinkedHashMap<String, Object>();
	private final Map<String, Object> defaults = new LinkedHashMap<String, Object>();
	private boolean copyDefaults;
	private String header;

	public FileConfiguration options() {
		return this;
	}

	public FileConfiguration copyDefaults(boolean value) {
		copyDefaults = value;
		return this;
	}

	public FileConfiguration header(String value) {
		header = value;
		return this;
	}

	public void addDefault(String path, Object value) {
		defaults.put(path, value);
	}

	/**
	 * A dotted path is one literal key in this stub, unlike Bukkit, which reads it as nested
	 * sections.
	 */
	public Object get(String path) {
		return values.containsKey(path) ? values.get(path) : defaults.get(path);
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public void save(File file) throws IOException {
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		if (copyDefaults) {
			data.putAll(defaults);
		}
		data.putAll(values);
		String text = header == null ? "" : "# " + header.replace("\n", "\n# ") + "\n";
		file.getAbsoluteFile().getParentFile().mkdirs();
		Files.write(file.toPath(), (text + saveToString(data)).getBytes(StandardCharsets.UTF_8));
	}

	protected abstract String saveToString(Map<String, Object> data);
}
