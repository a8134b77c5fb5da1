/*
 * Drains and restores each online player's flight time, kept in ElytraManager's shared maps, and
 * shows it in the action bar. On each run, a gliding player wearing an elytra loses one unit and
 * has the recovery delay reset. A player who is not gliding first counts that delay down, then
 * regains a configured amount up to their maximum, and the new value is saved through Database.
 * sendFlightTimeProgress reads the stored value back, so it must run after the map is updated to
 * show the new figure.
 */
package me.bralebex.elytramanager.tasks;

import com.cryptomorin.xseries.XMaterial;
import com.cryptomorin.xseries.messages.ActionBar;

import java.util.List;

import me.bralebex.elytramanager.ElytraManager;
import me.bralebex.elytramanager.data.Database;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class FlightTimeTask extends BukkitRunnable {

    @Override
    public void run() {
        boolean flightTimeEnabled = ElytraManager.Settings.getBoolean(ElytraManager.ELYTRA_FLIGHT_TIME_PATH);
        int defaultFlightTime = ElytraManager.Settings.getInteger(ElytraManager.ELYTRA_DEFAULT_FLIGHT_TIME_PATH);

        for (Player player : Bukkit.getOnlinePlayers()) {
            // Players are skipped unless they wear an elytra, are in a flight-time world (an empty
            // list means every world), have flight time switched on and lack the bypass
            // permission. Skipped players' timers stay unchanged.
            if (!isElytra(player.getInventory().getChestplate())) continue;

            if (!isFlightTimeWorld(player)) continue;
            if (!flightTimeEnabled) continue;
            if (player.hasPermission("elytramanager.bypass.flight-time")) continue;

            // Missing entries fall back to the configured default and default maximum, and neither
            // fallback is stored until this task writes a new value.
            int flightTime = ElytraManager.PlayerFlightTime.getOrDefault(player.getUniqueId(), defaultFlightTime);
            int maxFlightTime = ElytraManager.MaxPlayerFlightTime.getOrDefault(player.getUniqueId(), ElytraManager.Settings.getInteger(ElytraManager.ELYTRA_DEFAULT_MAX_FLIGHT_TIME_PATH));

            if (player.isGliding()) {
                if (flightTime > 0) {

                    // Flight time stops at 0 and never goes negative here; FlightPermissionTask is
                    // what ends a glide at 0.
                    ElytraManager.PlayerFlightTime.put(player.getUniqueId(), --flightTime);
                }
                sendFlightTimeProgress(player);

                // Gliding resets the delay before flight time starts recovering
                ElytraManager.PlayerFlightRecoveryCooldown.put(player.getUniqueId(), ElytraManager.Settings.getInteger(ElytraManager.ELYTRA_FLIGHT_RECOVERY_TIME_COOLDOWN_PATH));
            } else {

                int cooldown = ElytraManager.PlayerFlightRecoveryCooldown.getOrDefault(player.getUniqueId(), 0);
                if (cooldown > 0) {
                    // While the delay is above 0, only the delay is counted down, and recovery
                    // waits until a run finds it at 0.
                    ElytraManager.PlayerFlightRecoveryCooldown.put(player.getUniqueId(), --cooldown);
                } else {


                    if (ElytraManager.Settings.getBoolean(ElytraManager.ELYTRA_AUTOMATIC_FLIGHT_RECOVERY_PATH) || player.hasPermission("elytramanager.bypass.flight-recovery")) {
                        int recoveryAmount = ElytraManager.Settings.getInteger(ElytraManager.ELYTRA_FLIGHT_RECOVERY_TIME_AMOUNT_PATH);
                        if (flightTime < maxFlightTime) {
                            // Recovery is capped at the maximum: with 28 of 30 and an amount of 5,
                            // the new value is 30. Nothing is stored or saved once the player is
                            // full.
                            ElytraManager.PlayerFlightTime.put(player.getUniqueId(), Math.min(flightTime + recoveryAmount, maxFlightTime));
                            sendFlightTimeProgress(player);
                            Database.saveFlightTimes(player.getUniqueId());


                        }
                    }
                }
            }
        }
    }


    private boolean isElytra(ItemStack itemStack) {
        return itemStack != null && (XMaterial.matchXMaterial(itemStack) == XMaterial.ELYTRA);
    }

    private boolean isFlightTimeWorld(Player player) {
        String worldName = player.getWorld().getName();
        List<String> flightTimeWorlds = ElytraManager.Settings.getStringList(ElytraManager.ELYTRA_FLIGHT_TIME_WORLDS_PATH);
        return flightTimeWorlds.isEmpty() || flightTimeWorlds.contains(worldName);
    }

    // Builds a bar where the plane marks the remaining share: green to its right, dark red to its left
    private static String progressBar(int current, int max, int totalBars) {
        // Clamps current into 0..max before working out the plane's slot from the remaining share.
        current = Math.max(0, Math.min(current, max));
        // With 15 of 30 over 20 bars, 19 - (int)(0.5 * 20) = 9, so slots 0-8 are dark red, slot 9
        // holds the plane and slots 10-19 are green. A full bar gives -1, so no plane is drawn and
        // every slot is green. An empty bar puts the plane in the last slot.
        int inverted = totalBars - 1 - (int) (((float) current / max) * totalBars);

        StringBuilder bar = new StringBuilder();
        for (int i = 0; i < totalBars; i++) {
            if (i == inverted) {
                bar.append(ChatColor.GRAY + "✈");
            } else if (i > inverted) {
                bar.append(ChatColor.GREEN + "-");
            } else {
                bar.append(ChatColor.DARK_RED + "-");
            }
        }

        return bar.toString();
    }

    public static void sendFlightTimeProgress(Player player) {
        int flightTime = ElytraManager.PlayerFlightTime.getOrDefault(player.getUniqueId(), ElytraManager.Settings.getInteger(ElytraManager.ELYTRA_DEFAULT_FLIGHT_TIME_PATH));
        String flightTimeString = progressBar(flightTime, ElytraManager.MaxPlayerFlightTime.getOrDefault(player.getUniqueId(), ElytraManager.Settings.getInteger(ElytraManager.ELYTRA_DEFAULT_MAX_FLIGHT_TIME_PATH)), 20);


        // This bar layout is what gets sent when the display setting is neither BAR nor TEXT.
        String progressBar = ChatColor.YELLOW + "" + ChatColor.BOLD + "Elytra"
                + ChatColor.GRAY + " | "
                + ChatColor.WHITE + "[" + flightTimeString + ChatColor.WHITE + "]";

        // A player's own stored display choice takes precedence over the configured display type.
        String flightTimePlace = ElytraManager.PlayerFlightDisplaySetting.getOrDefault(player.getUniqueId(), ElytraManager.Settings.getString(ElytraManager.ELYTRA_FLIGHT_TIME_DISPLAY_TYPE_PATH));


        if (flightTimePlace.equalsIgnoreCase("BAR")) {
            progressBar = ChatColor.YELLOW + "" + ChatColor.BOLD + "Elytra"
                    + ChatColor.GRAY + " | "
                    + ChatColor.WHITE + "[" + flightTimeString + ChatColor.WHITE + "]";
        } else if (flightTimePlace.equalsIgnoreCase("TEXT")) {
            String customText = ElytraManager.Settings.getString(ElytraManager.ELYTRA_FLIGHT_TIME_DISPLAY_TYPE_CUSTOM_TEXT);

            // Missing, empty or "[]" custom text selects the built-in text. Its number is white
            // above 15 or below 0, yellow for 11-15, gold for 6-10 and dark red for 0-5.
            if (customText == null || customText.isEmpty() || customText.equalsIgnoreCase("[]")) {
                progressBar = ChatColor.YELLOW + "" + ChatColor.BOLD + "Elytra"
                        + ChatColor.GRAY + " | "
                        + ChatColor.WHITE + "Flight Time: " + flightTime + " seconds";

                if (flightTime >= 11 && flightTime <= 15) {
                    progressBar = ChatColor.YELLOW + "" + ChatColor.BOLD + "Elytra"
                            + ChatColor.GRAY + " | "
                            + ChatColor.WHITE + "Flight Time: " + ChatColor.YELLOW + flightTime + ChatColor.WHITE + " seconds";
                }

                if (flightTime >= 6 && flightTime <= 10) {
                    progressBar = ChatColor.YELLOW + "" + ChatColor.BOLD + "Elytra"
                            + ChatColor.GRAY + " | "
                            + ChatColor.WHITE + "Flight Time: " + ChatColor.GOLD + flightTime + ChatColor.WHITE + " seconds";
                }

                if (flightTime >= 0 && flightTime <= 5) {
                    progressBar = ChatColor.YELLOW + "" + ChatColor.BOLD + "Elytra"
                            + ChatColor.GRAY + " | "
                            + ChatColor.WHITE + "Flight Time: " + ChatColor.DARK_RED + flightTime + ChatColor.WHITE + " seconds";
                }
            } else {

                // Custom text has {flightTime} replaced with the number and its '&' color codes
                // translated.
                progressBar = ChatColor.translateAlternateColorCodes('&', customText.replace("{flightTime}", String.valueOf(flightTime)));
            }
        }



        ActionBar.sendActionBar(player, progressBar);
    }
}
