/*
 * Shows a "Flight is currently disabled" action bar to players who handle an elytra. This happens
 * when they interact while holding one, when they place one from the cursor into an armor slot, or
 * when one is in the chest slot one second after joining. notifyFlightDisabled sends the message
 * only to players who may equip an elytra but may not fly, through neither permission nor the
 * default setting.
 */
package me.bralebex.elytramanager.listeners;

import com.cryptomorin.xseries.XMaterial;
import com.cryptomorin.xseries.messages.ActionBar;

import me.bralebex.elytramanager.ElytraManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;

public class FlightDisabledListener implements Listener {

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        ItemStack item = event.getItem();

        // Check if player has an Elytra in hand
        if (item == null || item.getType() != Material.ELYTRA)
            return;

        // Notify if flight is disabled for the player
        notifyFlightDisabled(player);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // Check if the click is on the armor slot
        if (event.getSlotType() == InventoryType.SlotType.ARMOR) {
            // The cursor holds the item being placed into the slot, not the item already in it.
            ItemStack clickedItem = event.getCursor();

            // Check if the item clicked is an Elytra
            if (clickedItem != null && XMaterial.ELYTRA.isSimilar(clickedItem)) {
                notifyFlightDisabled((Player) event.getWhoClicked());
            }
        }
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();

        // Run task in async after a delay
        Bukkit.getScheduler().runTaskLaterAsynchronously(ElytraManager.getPlugin(), () -> {
            // Index 38 of a player inventory is the chestplate slot. The check runs 20 ticks,
            // about one second, after joining, on an async scheduler thread.
            ItemStack chestplate = player.getInventory().getItem(38);

            if (chestplate != null && XMaterial.ELYTRA.isSimilar(chestplate)) {
                notifyFlightDisabled(player);
            }
        },20L);
    }

    private void notifyFlightDisabled(Player player) {
        if (player.hasPermission("elytramanager.bypass.flight"))
            return;

        if (ElytraManager.Settings.getBoolean(ElytraManager.ELYTRA_ALLOW_FLIGHT_BY_DEFAULT_PATH))
            return;

        // Players who may not equip an elytra at all get no action bar from this method.
        if (player.hasPermission("elytramanager.bypass.equip") || ElytraManager.Settings.getBoolean(ElytraManager.ELYTRA_ALLOW_EQUIP_BY_DEFAULT_PATH)) {
            ActionBar.sendActionBar(player, ChatColor.RED + "Flight is currently disabled for you");
        }
    }
}
