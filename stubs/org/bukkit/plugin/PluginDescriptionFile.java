/* Stand-in for Bukkit's PluginDescriptionFile: plugin.yml as read from the class path. */
package org.bukkit.plugin;

import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	private final Map<String, Object> yml = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));

	public String getMain() {
		return (String) yml.get("main");
	}

	public String getVersion() {
		// Missing version gives "null"; Bukkit rejects such plugin.yml.
		return String.valueOf(yml.get("version"));
	}

	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getCommands() {
		return (Map<String, Map<String, Object>>) yml.get("commands");
	}
}
