// Stand-in for PlaceholderAPI's PlaceholderExpansion: answers %identifier_params% for a player
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPIPlugin;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public abstract class PlaceholderExpansion {
    public abstract String getIdentifier();
    public abstract String getAuthor();
    public abstract String getVersion();

    public boolean persist() { return false; }

    public String onPlaceholderRequest(Player player, String params) { return null; }

    public boolean register() {
        if (!Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) return false;
        PlaceholderAPIPlugin.register(this);
        return true;
    }
}
