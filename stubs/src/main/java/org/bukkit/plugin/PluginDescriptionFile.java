// Stand-in for Bukkit's PluginDescriptionFile: what plugin.yml says
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
    private final Map<String, Object> map;

    public PluginDescriptionFile(InputStream stream) { map = new Yaml().load(stream); }

    public String getName() { return (String) map.get("name"); }
    public String getVersion() { return String.valueOf(map.get("version")); }
    public String getMain() { return (String) map.get("main"); }

    @SuppressWarnings("unchecked")
    public List<String> getSoftDepend() { return (List<String>) map.getOrDefault("softdepend", List.of()); }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getCommands() { return (Map<String, Object>) map.getOrDefault("commands", Map.of()); }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getPermissions() { return (Map<String, Object>) map.getOrDefault("permissions", Map.of()); }
}
