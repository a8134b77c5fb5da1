// Stand-in for Bukkit's InventoryCloseEvent: a player closes an inventory
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;

public class InventoryCloseEvent extends InventoryEvent {
    public InventoryCloseEvent(InventoryView transaction) { super(transaction); }
}
