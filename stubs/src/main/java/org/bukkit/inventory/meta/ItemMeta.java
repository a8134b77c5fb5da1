// Stand-in for Bukkit's ItemMeta: an item's name, lore and persistent data
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.persistence.PersistentDataContainer;

public interface ItemMeta extends Cloneable {
    String getDisplayName();
    void setDisplayName(String name);
    boolean hasLore();
    List<String> getLore();
    void setLore(List<String> lore);
    PersistentDataContainer getPersistentDataContainer();
    ItemMeta clone();
}
