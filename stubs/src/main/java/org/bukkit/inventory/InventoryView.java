// Stand-in for Bukkit's InventoryView: what a player sees, an inventory above their own
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public class InventoryView {
    private final Inventory top;
    private final HumanEntity player;
    private final String title;

    public InventoryView(Inventory top, HumanEntity player, String title) {
        this.top = top;
        this.player = player;
        this.title = title;
    }

    public Inventory getTopInventory() { return top; }
    public Inventory getBottomInventory() { return player.getInventory(); }
    public HumanEntity getPlayer() { return player; }
    public String getTitle() { return title; }

    // Raw slots run through the top inventory, then the player's storage and hotbar; the player's own view shows armor at 5 to 8 and the off hand at 45
    public int convertSlot(int rawSlot) {
        boolean own = top.getType() == InventoryType.CRAFTING;
        if (rawSlot < top.getSize()) return rawSlot;
        if (own && rawSlot < 9) return 44 - rawSlot;
        if (own && rawSlot == 45) return 40;
        int slot = rawSlot - (own ? 9 : top.getSize());
        return slot < 27 ? slot + 9 : slot - 27;
    }
}
