package me.bralebex.elytramanager.listeners;

import me.bralebex.elytramanager.ElytraManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;

/**
 * Cancels a player's fall damage once for each entry in PlayerDamageImmunityTime.
 */
public class FallDamageListener implements Listener {

    @EventHandler
    public void onEntityDamage(EntityDamageEvent event) {
        if (!(event.getEntity() instanceof Player)) {
            return;
        }

        Player player = (Player) event.getEntity();

        // Check if global or player-specific fall damage immunity is set
        if (!ElytraManager.Settings.getBoolean(ElytraManager.ELYTRA_PREVENT_FALL_DAMAGE_PATH) && !player.hasPermission("elytramanager.bypass.fall-damage")) {
            // Immunity needs either the global setting or the bypass permission. Without both,
            // falls hurt even if the player is in the immunity map.
            return;
        }

        // Check if the damage is from fall and the cause, then apply damage immunity
        if (event.getCause() == EntityDamageEvent.DamageCause.FALL && hasDamageImmunity(player)) {
            // Cancel the damage and remove the player's identifier from ElytraManager.PlayerDamageImmunityTime
            event.setCancelled(true);
            // Removing the entry makes immunity one-shot, so only the next fall is cancelled.
            ElytraManager.PlayerDamageImmunityTime.remove(player.getUniqueId());
        }
    }

    private boolean hasDamageImmunity(Player player) {
        // Check if the player is set as immune from fall damage in the map
        return ElytraManager.PlayerDamageImmunityTime.containsKey(player.getUniqueId());
    }
}
