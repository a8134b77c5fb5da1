// Stand-in for Bukkit's JavaPlugin: a plugin's main class, set up by the server that loads it
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    private static final Map<ClassLoader, JavaPlugin> BY_LOADER = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private PluginDescriptionFile description;
    private File dataFolder;
    private Logger logger;
    private boolean enabled;

    public final void init(PluginDescriptionFile description, File dataFolder, Logger logger) {
        this.description = description;
        this.dataFolder = dataFolder;
        this.logger = logger;
        BY_LOADER.put(getClass().getClassLoader(), this);
        description.getCommands().keySet().forEach(name -> commands.put(name, new PluginCommand(name)));
    }

    public void onEnable() { }
    public void onDisable() { }

    public final void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (enabled) onEnable(); else onDisable();
    }

    public final boolean isEnabled() { return enabled; }
    public final String getName() { return description.getName(); }
    public final File getDataFolder() { return dataFolder; }
    public final PluginDescriptionFile getDescription() { return description; }
    public final Logger getLogger() { return logger; }
    public final Server getServer() { return Bukkit.getServer(); }
    /**
     * Matches only the exact command name from plugin.yml in this stub, unlike Bukkit, which
     * lowercases the name and also finds aliases and plugin-prefixed names.
     */
    public PluginCommand getCommand(String name) { return commands.get(name); }
    public InputStream getResource(String filename) { return getClass().getClassLoader().getResourceAsStream(filename); }

    public static JavaPlugin getProvidingPlugin(Class<?> clazz) {
        JavaPlugin plugin = BY_LOADER.get(clazz.getClassLoader());
        if (plugin == null) throw new IllegalArgumentException(clazz + " is not provided by a plugin");
        return plugin;
    }
}
