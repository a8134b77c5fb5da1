// Stand-in for Bukkit's PlayerInteractEvent: a player clicks with an item in hand
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;

public class PlayerInteractEvent extends PlayerEvent implements Cancellable {
    private final Action action;
    private final ItemStack item;
    private final Block clickedBlock;
    private Result useBlock;
    private Result useItem = Result.DEFAULT;

    public PlayerInteractEvent(Player who, Action action, ItemStack item, Block clickedBlock) {
        super(who);
        this.action = action;
        this.item = item;
        this.clickedBlock = clickedBlock;
        useBlock = clickedBlock == null ? Result.DENY : Result.ALLOW;
    }

    public Action getAction() { return action; }
    public ItemStack getItem() { return item; }
    public Block getClickedBlock() { return clickedBlock; }
    public Result useInteractedBlock() { return useBlock; }
    public Result useItemInHand() { return useItem; }
    /**
     * Reads the item-in-hand result here, unlike Bukkit, which reads the block result, so an air
     * click starts cancelled there.
     */
    public boolean isCancelled() { return useItem == Result.DENY; }

    public void setCancelled(boolean cancel) {
        useItem = cancel ? Result.DENY : Result.DEFAULT;
        useBlock = cancel ? Result.DENY : useBlock;
    }
}
