package me.bralebex.elytramanager.listeners;

import com.cryptomorin.xseries.XMaterial;

import com.jeff_media.armorequipevent.ArmorEquipEvent;

import java.util.List;

import me.bralebex.elytramanager.ElytraManager;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

/**
 * Stops players without the bypass permission from equipping an Elytra when equipping is not
 * allowed by default. This applies only in the worlds where isEquipWorldAllowed returns true.
 */
public class ElytraEquipListener implements Listener {

    String PlayerHasNoPermsMessage = ChatColor.WHITE + "[" + ChatColor.BLUE + ChatColor.BOLD + "ElytraManager" + ChatColor.RESET + ChatColor.WHITE   + "] " + ChatColor.RED + "You don't have permission to equip an Elytra!";

    @EventHandler
    public void onArmorChange(ArmorEquipEvent event) {
        Player player = event.getPlayer();

        // Check if the player has permission or if Elytra equipping is allowed by default
        if (!player.hasPermission("elytramanager.bypass.equip") && !ElytraManager.Settings.getBoolean(ElytraManager.ELYTRA_ALLOW_EQUIP_BY_DEFAULT_PATH)) {

            // Check if the event should proceed based on world settings
            if (!isEquipWorldAllowed(player)) return;

            // Check if the new armor piece is an Elytra and cancel the event if necessary
            if (isElytra(event.getNewArmorPiece())) {
                event.setCancelled(true);
                player.sendMessage(PlayerHasNoPermsMessage);
            }
        }
    }

    // Helper method to check if the armor piece is an Elytra
    private boolean isElytra(ItemStack item) {
        // A null piece means armor is being taken off, which never counts as an Elytra.
        return item != null && (XMaterial.matchXMaterial(item) == XMaterial.ELYTRA);
    }

    // Helper method to check if the player's world allows equipping Elytra
    private boolean isEquipWorldAllowed(Player player) {
        String worldName = player.getWorld().getName();
        List<String> allowedWorlds = ElytraManager.Settings.getStringList(ElytraManager.ELYTRA_ALLOW_EQUIP_WORLDS_PATH);

        // If there are specified worlds, ensure the player's world is in that list
        return allowedWorlds.isEmpty() || allowedWorlds.contains(worldName);
    }
}
