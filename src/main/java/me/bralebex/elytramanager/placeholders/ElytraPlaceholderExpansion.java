/*
 * A PlaceholderAPI expansion under the identifier "elytramanager" that answers the "flight_time"
 * placeholder with a player's remaining flight time from ElytraManager.PlayerFlightTime. It falls
 * back to the configured default time when the player has no entry. The version is read from the
 * running plugin's description.
 */
package me.bralebex.elytramanager.placeholders;

import java.util.UUID;

import me.bralebex.elytramanager.ElytraManager;
import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class ElytraPlaceholderExpansion extends PlaceholderExpansion {

    public ElytraPlaceholderExpansion(@NotNull ElytraManager plugin) {
    }

    @Override
    public @NotNull String getIdentifier() {
        return "elytramanager";
    }

    @Override
    public @NotNull String getAuthor() {
        return "ExampleDev";
    }

    @Override
    public @NotNull String getVersion() {
        return ElytraManager.getPlugin().getDescription().getVersion();
    }

    @Override
    public boolean persist() {
        // Returning true keeps the expansion registered when PlaceholderAPI reloads its
        // expansions.
        return true;
    }

    @Override
    public String onPlaceholderRequest(Player player, @NotNull String params) {
        if (player == null) {
            // A request with no player gets an empty string.
            return "";
        }

        if (params.equals("flight_time")) {
            UUID playerId = player.getUniqueId();
            // The time is returned as a plain whole number, for example "45".
            return String.valueOf(ElytraManager.PlayerFlightTime
                    .getOrDefault(playerId, ElytraManager.Settings.getInteger(ElytraManager.ELYTRA_DEFAULT_FLIGHT_TIME_PATH)).intValue());
        }
        // Returning null tells PlaceholderAPI the parameter is not handled, so the placeholder
        // text is left as it is.
        return null; // This placeholder is not recognised
    }
}
