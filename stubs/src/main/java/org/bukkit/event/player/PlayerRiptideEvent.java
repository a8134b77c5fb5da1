// Stand-in for Bukkit's PlayerRiptideEvent: a player launches with a riptide trident
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerRiptideEvent extends PlayerEvent {
    private final ItemStack item;

    public PlayerRiptideEvent(Player who, ItemStack item) {
        super(who);
        this.item = item;
    }

    public ItemStack getItem() { return item; }
}
