// Stand-in for Bukkit's Plugin: a loaded plugin
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

public interface Plugin {
    String getName();
    File getDataFolder();
    PluginDescriptionFile getDescription();
    Logger getLogger();
    boolean isEnabled();
}
