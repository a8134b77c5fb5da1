// Stand-in for Bukkit's InventoryClickEvent: a player clicks a slot of an inventory view
package org.bukkit.event.inventory;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryInteractEvent {
    private final InventoryType.SlotType slotType;
    private final int rawSlot;
    private final ClickType click;
    private final InventoryAction action;
    private final ItemStack cursor;

    public InventoryClickEvent(InventoryView view, InventoryType.SlotType type, int slot, ClickType click, InventoryAction action, ItemStack cursor) {
        super(view);
        slotType = type;
        rawSlot = slot;
        this.click = click;
        this.action = action;
        this.cursor = cursor;
    }

    public int getRawSlot() { return rawSlot; }
    public int getSlot() { return transaction.convertSlot(rawSlot); }
    public Inventory getClickedInventory() { return rawSlot < getInventory().getSize() ? getInventory() : transaction.getBottomInventory(); }
    public ItemStack getCurrentItem() { return getClickedInventory().getItem(getSlot()); }
    public ItemStack getCursor() { return cursor; }
    public InventoryType.SlotType getSlotType() { return slotType; }
    public ClickType getClick() { return click; }
    public InventoryAction getAction() { return action; }
    /**
     * Always -1 in this stub, even for a number-key click, where Bukkit gives the pressed hotbar
     * slot.
     */
    public int getHotbarButton() { return -1; }
}
