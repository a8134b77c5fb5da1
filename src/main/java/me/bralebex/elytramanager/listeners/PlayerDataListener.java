/*
 * Loads a player's flight times and particle list from the database into ElytraManager's maps on
 * join. On quit it saves them back, then removes the player's cooldown, immunity, effect, display
 * and riptide entries from memory.
 */
package me.bralebex.elytramanager.listeners;

import java.util.UUID;

import me.bralebex.elytramanager.ElytraManager;
import me.bralebex.elytramanager.data.Database;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerDataListener implements Listener {

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        UUID playerId = event.getPlayer().getUniqueId();
        Database.loadFlightTimes(playerId);
        Database.loadPlayerParticles(playerId);
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        UUID playerId = player.getUniqueId();
        // The saves read PlayerFlightTime, MaxPlayerFlightTime and ListOfPlayerParticles. This
        // method does not remove those three maps' entries.
        Database.saveFlightTimes(playerId);
        Database.savePlayerParticles(playerId);

        // Clean up any data related to cooldowns and effects
        ElytraManager.PlayerFlightRecoveryCooldown.remove(player.getUniqueId());
        ElytraManager.PlayerDamageImmunityTime.remove(player.getUniqueId());
        ElytraManager.PlayerFireworkCooldown.remove(player.getUniqueId());
        ElytraManager.PlayerTridentCooldown.remove(player.getUniqueId());
        ElytraManager.PlayerActiveEffect.remove(player.getUniqueId());
        ElytraManager.PlayerFlightDisplaySetting.remove(player.getUniqueId());
        ElytraManager.CancelPlayerRiptide.remove(player.getUniqueId());
    }

}
