// Stand-in for Bukkit's InventoryDragEvent: triumph-gui and armor-equip-event listen to it; nothing here fires it
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;

public class InventoryDragEvent extends InventoryInteractEvent {
    public InventoryDragEvent(InventoryView transaction) { super(transaction); }
}
