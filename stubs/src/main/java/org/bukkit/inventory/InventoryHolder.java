// Stand-in for Bukkit's InventoryHolder: what owns an inventory
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
