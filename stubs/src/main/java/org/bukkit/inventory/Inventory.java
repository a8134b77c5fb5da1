// Stand-in for Bukkit's Inventory: numbered slots of items
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.List;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public interface Inventory {
    int getSize();
    ItemStack getItem(int index);
    void setItem(int index, ItemStack item);
    HashMap<Integer, ItemStack> addItem(ItemStack... items);
    void remove(ItemStack item);
    void clear();
    List<HumanEntity> getViewers();
    InventoryHolder getHolder();
    InventoryType getType();
}
