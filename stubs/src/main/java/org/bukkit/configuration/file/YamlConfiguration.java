// Stand-in for Bukkit's YamlConfiguration on SnakeYAML: top-level keys, as bStats keeps its config
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {
    private final Map<String, Object> values = new LinkedHashMap<>();
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.exists()) {
            try (FileReader reader = new FileReader(file)) {
                Map<String, Object> loaded = new Yaml().load(reader);
                if (loaded != null) config.values.putAll(loaded);
            } catch (IOException e) {
                // Throws on a read error in this stub, unlike Bukkit, which logs the error and
                // returns an empty configuration.
                throw new IllegalStateException(e);
            }
        }
        return config;
    }

    public YamlConfigurationOptions options() { return options; }
    public void addDefault(String path, Object value) { defaults.put(path, value); }
    public boolean isSet(String path) { return values.containsKey(path); }
    public String getString(String path) { Object v = get(path); return v == null ? null : v.toString(); }
    public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean b ? b : def; }

    /**
     * A dotted path is looked up as one whole key here, unlike Bukkit, which walks nested
     * sections.
     */
    private Object get(String path) { return values.containsKey(path) ? values.get(path) : defaults.get(path); }

    public void save(File file) throws IOException {
        Map<String, Object> out = new LinkedHashMap<>(options.copyDefaults ? defaults : Map.of());
        out.putAll(values);
        StringBuilder text = new StringBuilder();
        if (options.header != null) options.header.lines().forEach(line -> text.append("# ").append(line).append('\n'));
        DumperOptions dump = new DumperOptions();
        dump.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        text.append(new Yaml(dump).dump(out));
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }
}
