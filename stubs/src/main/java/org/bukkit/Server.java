// Stand-in for Bukkit's Server: the members that the plugin and its libraries reach through Bukkit
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    String getName();
    String getVersion();
    String getBukkitVersion();
    boolean getOnlineMode();
    Collection<? extends Player> getOnlinePlayers();
    Player getPlayer(String name);
    PluginManager getPluginManager();
    BukkitScheduler getScheduler();
    ItemFactory getItemFactory();
    Inventory createInventory(InventoryHolder owner, int size, String title);
    Inventory createInventory(InventoryHolder owner, InventoryType type, String title);
}
