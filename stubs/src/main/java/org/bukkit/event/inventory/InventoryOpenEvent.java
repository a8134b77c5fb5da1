// Stand-in for Bukkit's InventoryOpenEvent: a player opens an inventory
package org.bukkit.event.inventory;

import org.bukkit.event.Cancellable;
import org.bukkit.inventory.InventoryView;

public class InventoryOpenEvent extends InventoryEvent implements Cancellable {
    private boolean cancel;

    public InventoryOpenEvent(InventoryView transaction) { super(transaction); }

    public boolean isCancelled() { return cancel; }
    public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
