/*
 * Opens a GUI from ElytraGuis.buildParticleGui for the player who runs the command. Players
 * without the permission get a denial message, other senders without it get nothing, and
 * non-players with it are told the command is for players only. It always returns true, so Bukkit
 * never prints usage text for it.
 */
package me.bralebex.elytramanager.commands;

import dev.triumphteam.gui.guis.Gui;

import me.bralebex.elytramanager.gui.ElytraGuis;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class ElytraInventoryCommand implements CommandExecutor {

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (!sender.hasPermission("elytramanager.command.elytrainventory")) {
            if (sender instanceof Player) {
                sender.sendMessage(ChatColor.BLUE + "ElytraManager" + ChatColor.GRAY + " » " + ChatColor.RED + "You don't have permission to use this command!");
            }
        } else if (sender instanceof Player p) {
            Gui g = new ElytraGuis().buildParticleGui(p);
            // A null GUI means there is nothing to open, and the player is given no message.
            if(g == null) return true;
            g.open(p);
        } else {
            sender.sendMessage(ChatColor.BLUE + "ElytraManager" + ChatColor.GRAY + " » " + ChatColor.RED + "Only players can run this command.");
        }
        return true;
    }
}
