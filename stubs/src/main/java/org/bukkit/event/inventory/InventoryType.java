// Stand-in for Bukkit's InventoryType: the kinds of inventory and of slot
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST, PLAYER, CRAFTING, DISPENSER, HOPPER, WORKBENCH, BREWING;

    public enum SlotType { ARMOR, CONTAINER, QUICKBAR }
}
