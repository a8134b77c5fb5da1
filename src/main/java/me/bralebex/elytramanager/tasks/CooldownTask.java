/*
 * Counts down per-player timers held in shared ElytraManager maps, one step per run for every
 * online player. Fall-damage immunity is always stepped down and dropped when it runs out.
 * Firework and trident cooldowns are stepped only when their feature is on with a positive amount.
 */
package me.bralebex.elytramanager.tasks;

import java.util.UUID;

import me.bralebex.elytramanager.ElytraManager;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class CooldownTask extends BukkitRunnable {
    @Override
    public void run() {
        // Settings are read once per run, before the player loop, so every player in a run sees
        // the same values.
        boolean fireworkCooldownEnabled = ElytraManager.Settings.getBoolean(ElytraManager.ELYTRA_FIREWORK_COOLDOWN_PATH);
        boolean tridentCooldownEnabled = ElytraManager.Settings.getBoolean(ElytraManager.ELYTRA_TRIDENT_COOLDOWN_PATH);

        int fireworkCooldownAmount = ElytraManager.Settings.getInteger(ElytraManager.ELYTRA_FIREWORK_COOLDOWN_AMOUNT_PATH);
        int tridentCooldownAmount = ElytraManager.Settings.getInteger(ElytraManager.ELYTRA_TRIDENT_COOLDOWN_AMOUNT_PATH);

        for (Player player : Bukkit.getOnlinePlayers()) {
            UUID uuid = player.getUniqueId();


            Integer damageTime = ElytraManager.PlayerDamageImmunityTime.get(uuid);
            if (damageTime != null) {
                // A value of 1 or less removes the entry instead of storing 0, so only players who
                // are still immune stay in the map: 3 becomes 2, then 1, then the entry is gone.
                if (damageTime > 1) {
                    ElytraManager.PlayerDamageImmunityTime.put(uuid, damageTime - 1);
                } else {
                    ElytraManager.PlayerDamageImmunityTime.remove(uuid);
                }
            }


            if (fireworkCooldownEnabled && fireworkCooldownAmount > 0) {
                Integer fireworkCooldown = ElytraManager.PlayerFireworkCooldown.get(uuid);
                // Unlike immunity, a cooldown that reaches 0 stays in the map at 0 instead of
                // being removed, and players without an entry are skipped.
                if (fireworkCooldown != null && fireworkCooldown > 0) {
                    ElytraManager.PlayerFireworkCooldown.put(uuid, fireworkCooldown - 1);
                }
            }


            if (tridentCooldownEnabled && tridentCooldownAmount > 0) {
                Integer tridentCooldown = ElytraManager.PlayerTridentCooldown.get(uuid);
                if (tridentCooldown != null && tridentCooldown > 0) {
                    ElytraManager.PlayerTridentCooldown.put(uuid, tridentCooldown - 1);
                }
            }

        }
    }
}
