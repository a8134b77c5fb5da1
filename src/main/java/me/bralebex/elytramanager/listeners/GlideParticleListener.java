/*
 * Shows particle trails behind gliding players who have an active effect. Starting a glide adds
 * the player to a set and, if ElytraManager.PlayerActiveEffect holds an effect, starts a repeating
 * async task. Every 5 ticks that task spawns 10 particles at the player with a 0.5 offset on each
 * axis and speed 0.01. The task cancels itself once the player has left the set or is no longer
 * gliding. The effect is captured when the glide starts, so a change to the active effect shows on
 * the next glide.
 */
package me.bralebex.elytramanager.listeners;

import com.cryptomorin.xseries.particles.XParticle;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import me.bralebex.elytramanager.ElytraManager;

import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityToggleGlideEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class GlideParticleListener implements Listener {
    /**
     * Removing a player from this set is what stops that player's trail task.
     */
    private final Set<UUID> glidingPlayers = new HashSet<>();

    @EventHandler
    public void onToggleGlide(EntityToggleGlideEvent event) {
        if (!(event.getEntity() instanceof Player)) {
            return;
        }

        Player player = (Player) event.getEntity();
        if (event.isGliding()) {
            glidingPlayers.add(player.getUniqueId());
            if (ElytraManager.PlayerActiveEffect.containsKey(player.getUniqueId())) {
                startParticleTrail(player,ElytraManager.PlayerActiveEffect.get(player.getUniqueId()));
            }
        } else {
            glidingPlayers.remove(player.getUniqueId());
        }
    }

    private void startParticleTrail(Player player, XParticle effect) {
        new BukkitRunnable() {
            @Override
            public void run() {
                if (glidingPlayers.contains(player.getUniqueId()) && player.isGliding()) {
                    if (effect != null) {
                        World world = player.getWorld();
                        world.spawnParticle(effect.get(), player.getLocation(), 10, 0.5, 0.5, 0.5, 0.01);
                    }
                } else {
                    // Ends this repeating task for good, so the next glide starts a new one.
                    cancel();
                }
            }
        }.runTaskTimerAsynchronously(ElytraManager.getPlugin(), 0, 5); // Spawn particles every 5 ticks
    }
}
