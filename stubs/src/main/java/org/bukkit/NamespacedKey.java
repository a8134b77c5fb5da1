// Stand-in for Bukkit's NamespacedKey: a plugin's key in a persistent data container
package org.bukkit;

import org.bukkit.plugin.Plugin;

public record NamespacedKey(String namespace, String key) {
    public NamespacedKey(Plugin plugin, String key) {
        this(plugin.getName().toLowerCase(), key);
    }
}
