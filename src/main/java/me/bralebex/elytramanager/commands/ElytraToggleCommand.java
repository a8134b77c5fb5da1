/*
 * Switches the calling player's flight display setting between BAR and TEXT in
 * ElytraManager.PlayerFlightDisplaySetting, keyed by UUID. The current value is the player's
 * stored setting, or the configured display type when they have none. This command only changes
 * the in-memory map and calls no Database method.
 */
package me.bralebex.elytramanager.commands;

import me.bralebex.elytramanager.ElytraManager;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class ElytraToggleCommand implements CommandExecutor {
    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (!sender.hasPermission("elytramanager.command.elytratoggle")) {
            if (sender instanceof Player) {
                sender.sendMessage(ChatColor.BLUE + "ElytraManager" + ChatColor.GRAY + " » " + ChatColor.RED + "You don't have permission to use this command!");
            }
        } else {
            if (sender instanceof Player) {
                // With no stored entry, the config default decides the starting point. If the
                // default is "bar", the first toggle stores TEXT.
                String toggle = ElytraManager.PlayerFlightDisplaySetting.getOrDefault(((Player) sender).getUniqueId(), ElytraManager.Settings.getString(ElytraManager.ELYTRA_FLIGHT_TIME_DISPLAY_TYPE_PATH));
                // "BAR" in any case switches to TEXT, and every other value, TEXT or anything
                // unexpected, switches to BAR.
                if (toggle.equalsIgnoreCase("BAR")) {
                    ElytraManager.PlayerFlightDisplaySetting.put(((Player) sender).getUniqueId(), "TEXT");
                    sender.sendMessage(ChatColor.BLUE + "ElytraManager" + ChatColor.GRAY + " » " + ChatColor.GREEN + "You've toggled your flight display to the" + ChatColor.YELLOW + " TEXT " + ChatColor.GREEN + "setting.");
                } else {
                    ElytraManager.PlayerFlightDisplaySetting.put(((Player) sender).getUniqueId(), "BAR");
                    sender.sendMessage(ChatColor.BLUE + "ElytraManager" + ChatColor.GRAY + " » " + ChatColor.GREEN + "You've toggled your flight display to the" + ChatColor.YELLOW + " BAR " + ChatColor.GREEN + "setting.");
                }
            } else {
                sender.sendMessage(ChatColor.BLUE + "ElytraManager" + ChatColor.GRAY + " » " + ChatColor.RED + "Only players can run this command.");
            }
        }
        return true;
    }
}
