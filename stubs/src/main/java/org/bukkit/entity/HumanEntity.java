// Stand-in for Bukkit's HumanEntity (with LivingEntity's gliding and riptiding): inventory, open view, item cooldowns
package org.bukkit.entity;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity extends Entity {
    PlayerInventory getInventory();
    InventoryView openInventory(Inventory inventory);
    InventoryView getOpenInventory();
    void closeInventory();
    boolean isSleeping();
    int getCooldown(Material material);
    void setCooldown(Material material, int ticks);
    boolean isGliding();
    void setGliding(boolean gliding);
    boolean isRiptiding();
}
