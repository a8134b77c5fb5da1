/*
 * Runs the plugin's admin command. A sender without permission is stopped first: players get a
 * denial message and other senders get nothing. With no arguments a player gets the settings GUI,
 * and "reload" reloads the config. Every other action names an online player in the second
 * argument and changes that player's particle list, flight time or max flight time, or takes off
 * the Elytra they wear. These actions read and write static maps on ElytraManager keyed by UUID,
 * fall back to config defaults when a player has no entry, and then persist the change through
 * Database.
 */
package me.bralebex.elytramanager.commands;

import com.cryptomorin.xseries.XMaterial;
import com.cryptomorin.xseries.particles.XParticle;

import dev.triumphteam.gui.guis.Gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import me.bralebex.elytramanager.ElytraManager;
import me.bralebex.elytramanager.data.Database;
import me.bralebex.elytramanager.gui.ElytraGuis;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.jetbrains.annotations.NotNull;

public class AdminCommand implements CommandExecutor {

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {

        // Permission check.
        if (!sender.hasPermission("elytramanager.command.admin")) {
            // A console or command block without permission gets no message, and returning true
            // still keeps Bukkit from printing the command's usage text.
            if (sender instanceof Player) {
                sender.sendMessage(ChatColor.BLUE + "ElytraManager" + ChatColor.GRAY + " » " + ChatColor.RED + "You don't have permission to use this command!");
            }
            return true;
        }

        if (args.length > 0) {

            // Reload config.
            if (args[0].equalsIgnoreCase("reload")) {
                // Reload is checked before the sender type, so any sender with the permission can
                // reload, whatever the number of extra arguments.
                ElytraManager.getPlugin().LoadConfigFile();
                sender.sendMessage(ChatColor.BLUE + "ElytraManager" + ChatColor.GRAY + " » " + ChatColor.GREEN + "Successfully reloaded all configuration files.");
                return true;
            }

            // Handle commands for players and console.
            if (sender instanceof Player || sender instanceof ConsoleCommandSender) {
                // Every remaining action needs a target at index 1, for example "remove-elytra
                // <name>", so a single argument other than reload is reported as invalid usage.
                if (args.length < 2) {
                    sendInvalidUsage(sender);
                    return true;
                }
                // Get target player by name
                Player target = Bukkit.getPlayer(args[1]);
                if (target == null) {
                    sendPlayerNotFound(sender);
                    return true;
                }

                // Handle give, set and remove commands
                if (args.length == 4) {
                    String action = args[0].toLowerCase();
                    String type = args[2].toLowerCase(); // "effect", "max-time", or "time"
                    String value = args[3];

                    // A type that doesn't fit its action, such as "set <name> effect FLAME",
                    // matches no branch but the case still returns true, so the sender gets no
                    // message.
                    switch (action) {
                        case "give" -> {
                            if (type.equals("effect")) addEffect(sender, target, value);
                            else if (type.equals("max-time")) addMaxFlightTime(sender, target, value);
                            else if (type.equals("time")) addFlightTime(sender, target, value);
                            return true;
                        }
                        case "set" -> {
                            if (type.equals("max-time")) setMaxFlightTime(sender, target, value);
                            else if (type.equals("time")) setFlightTime(sender, target, value);
                            return true;
                        }
                        case "set-and-ignore-max" -> {
                            if (type.equals("time")) setFlightTimeIgnoreMax(sender, target, value);
                            return true;
                        }
                        case "remove" -> {
                            if (type.equals("effect")) removeEffect(sender, target, value);
                            return true;
                        }
                        // An unknown action leaves the switch and falls through to the
                        // invalid-usage message below.
                        default -> {
                        }
                    }
                }

                // Handle remove-elytra for the target player (args.length == 2).
                else if (args.length == 2 && args[0].equalsIgnoreCase("remove-elytra")) {
                    removeElytra(sender, target);
                    return true;
                }

                // Invalid usage check.
                sendInvalidUsage(sender);
            } else {
                // Senders that are neither players nor the console, such as command blocks, get
                // false here, which makes Bukkit show the command's usage message.
                return false;
            }

        } else {
            // With no arguments only a player gets a GUI, and a console sender gets nothing back.
            if (sender instanceof Player p) {
                Gui g = new ElytraGuis().buildSettingsGui(p);
                // A null GUI is skipped without any message to the player.
                if (g == null) return true;
                g.open(p);
            }
        }
        return true;
    }

    /**
     * XParticle.valueOf on the upper-cased name makes the effect name case-insensitive, and an
     * unknown name throws IllegalArgumentException, which is answered with the invalid-effect
     * message. The contains check stops this command from adding the same particle twice.
     */
    private void addEffect(CommandSender sender, Player player, String effectName) {
        UUID uuid = player.getUniqueId();
        try {
            XParticle particle = XParticle.valueOf(effectName.toUpperCase());
            // For a player with no entry, getOrDefault hands back a new empty list, and the put
            // below is what stores it in the map.
            List<XParticle> playerEffects = ElytraManager.ListOfPlayerParticles.getOrDefault(uuid, new ArrayList<>());
            if (!playerEffects.contains(particle)) {
                playerEffects.add(particle);
                ElytraManager.ListOfPlayerParticles.put(uuid, playerEffects);
                sender.sendMessage(ChatColor.BLUE + "ElytraManager" + ChatColor.GRAY + " » " + ChatColor.GREEN + "Added effect " + effectName + " to player " + player.getName() + ".");
                Database.savePlayerParticles(uuid);
            } else {
                sender.sendMessage(ChatColor.BLUE + "ElytraManager" + ChatColor.GRAY + " » " + ChatColor.RED + player.getName() + " already has this effect.");
            }
        } catch (IllegalArgumentException e) {
            sendInvalidEffect(sender);
        }
    }

    /**
     * Works the same way as addEffect but in reverse: the effect must already be in the list, and
     * it is saved only when it was really removed.
     */
    private void removeEffect(CommandSender sender, Player player, String effectName) {
        UUID uuid = player.getUniqueId();
        try {
            XParticle particle = XParticle.valueOf(effectName.toUpperCase());
            List<XParticle> playerEffects = ElytraManager.ListOfPlayerParticles.getOrDefault(uuid, new ArrayList<>());
            if (playerEffects.contains(particle)) {
                playerEffects.remove(particle);
                ElytraManager.ListOfPlayerParticles.put(uuid, playerEffects);
                sender.sendMessage(ChatColor.BLUE + "ElytraManager" + ChatColor.GRAY + " » " + ChatColor.GREEN + "Removed effect " + effectName + " from player " + player.getName() + ".");
                Database.savePlayerParticles(uuid);
            } else {
                sender.sendMessage(ChatColor.BLUE + "ElytraManager" + ChatColor.GRAY + " » " + ChatColor.RED + player.getName() + " doesn't have this effect.");
            }
        } catch (IllegalArgumentException e) { sendInvalidEffect(sender); }
    }

    /**
     * Zero and negative amounts are rejected, so this path can only raise the max. The new max is
     * the stored value, or the config default, plus the amount: with a default of 100, "give
     * <name> max-time 50" stores 150. The current flight time is left as it is.
     */
    private void addMaxFlightTime(CommandSender sender, Player player, String flightAmount) {
        UUID uuid = player.getUniqueId();
        try {
            int amount = Integer.parseInt(flightAmount);
            if (amount <= 0) {
                sendInvalidFlightTime(sender);
                return;
            }
            ElytraManager.MaxPlayerFlightTime.put(uuid, ElytraManager.MaxPlayerFlightTime
                    .getOrDefault(uuid, ElytraManager.Settings.getInteger(ElytraManager.ELYTRA_DEFAULT_MAX_FLIGHT_TIME_PATH)) + amount);
            sender.sendMessage(ChatColor.BLUE + "ElytraManager" + ChatColor.GRAY + " » " + ChatColor.GREEN + "Added " + amount + " seconds to " + player.getName() + "'s Max Flight Time.");
            Database.saveFlightTimes(uuid);
        } catch (NumberFormatException e) {
            sendInvalidFlightTime(sender);
        }
    }

    /**
     * A negative amount subtracts, and the result is floored at zero. For example, a time of 20
     * given -30 gives -10, which is stored as 0, while the message still says "Removed 30
     * seconds". The max is not applied on this path.
     */
    private void addFlightTime(CommandSender sender, Player player, String flightAmount) {
        UUID uuid = player.getUniqueId();
        try {
            int amount = Integer.parseInt(flightAmount);

            ElytraManager.PlayerFlightTime.put(uuid, ElytraManager.PlayerFlightTime
                    .getOrDefault(uuid, ElytraManager.Settings.getInteger(ElytraManager.ELYTRA_DEFAULT_FLIGHT_TIME_PATH)) + amount);
            if (ElytraManager.PlayerFlightTime.get(uuid) < 0) ElytraManager.PlayerFlightTime.put(uuid, 0);
            if (amount > 0) sender.sendMessage(ChatColor.BLUE + "ElytraManager" + ChatColor.GRAY + " » " + ChatColor.GREEN + "Added " + amount + " seconds to " + player.getName() + "'s Flight Time.");
            // An amount of 0 lands here and is reported as "Removed 0 seconds".
            if (amount <= 0) sender.sendMessage(ChatColor.BLUE + "ElytraManager" + ChatColor.GRAY + " » " + ChatColor.GREEN + "Removed " + (-amount) + " seconds from " + player.getName() + "'s Flight Time.");
            Database.saveFlightTimes(uuid);
        } catch (NumberFormatException e) {
            sendInvalidFlightTime(sender);
        }
    }

    /**
     * Sets the max outright and then lowers the current time when it is above the new max. For
     * example, a time of 120 with a new max of 60 becomes 60.
     */
    private void setMaxFlightTime(CommandSender sender, Player player, String flightAmount) {
        UUID uuid = player.getUniqueId();
        try {
            int amount = Integer.parseInt(flightAmount);
            ElytraManager.MaxPlayerFlightTime.put(uuid, amount);
            // A player with no stored time is compared using the config default, so a default
            // above the new max is written into the map as the new max.
            if (ElytraManager.PlayerFlightTime.getOrDefault(uuid, ElytraManager.Settings.getInteger(ElytraManager.ELYTRA_DEFAULT_FLIGHT_TIME_PATH)) > amount)
                ElytraManager.PlayerFlightTime.put(uuid, amount);
            sender.sendMessage(ChatColor.BLUE + "ElytraManager" + ChatColor.GRAY + " » " + ChatColor.GREEN + "Set " + amount + " seconds as " + player.getName() + "'s Max Flight Time.");
            Database.saveFlightTimes(uuid);
        } catch (NumberFormatException e) {
            sendInvalidFlightTime(sender);
        }
    }

    /**
     * The value is stored first and then capped at the player's max or the default max. A request
     * of 500 against a max of 300 stores 300, but the message still reports 500.
     */
    private void setFlightTime(CommandSender sender, Player player, String flightAmount) {
        UUID uuid = player.getUniqueId();
        try {
            int amount = Integer.parseInt(flightAmount);
            ElytraManager.PlayerFlightTime.put(uuid, amount);
            if (amount > ElytraManager.MaxPlayerFlightTime.getOrDefault(uuid, ElytraManager.Settings.getInteger(ElytraManager.ELYTRA_DEFAULT_MAX_FLIGHT_TIME_PATH)))
                ElytraManager.PlayerFlightTime.put(uuid, ElytraManager.MaxPlayerFlightTime.getOrDefault(uuid, ElytraManager.Settings.getInteger(ElytraManager.ELYTRA_DEFAULT_MAX_FLIGHT_TIME_PATH)));
            sender.sendMessage(ChatColor.BLUE + "ElytraManager" + ChatColor.GRAY + " » " + ChatColor.GREEN + "Set " + amount + " seconds as " + player.getName() + "'s Flight Time.");
            Database.saveFlightTimes(uuid);
        } catch (NumberFormatException e) {
            sendInvalidFlightTime(sender);
        }
    }

    /**
     * Unlike setFlightTime, nothing is capped or floored here, so the stored time may sit above
     * the max or below zero.
     */
    private void setFlightTimeIgnoreMax(CommandSender sender, Player player, String flightAmount) {
        UUID uuid = player.getUniqueId();
        try {
            int amount = Integer.parseInt(flightAmount);
            ElytraManager.PlayerFlightTime.put(uuid, amount);
            sender.sendMessage(ChatColor.BLUE + "ElytraManager" + ChatColor.GRAY + " » " + ChatColor.GREEN + "Set " + amount + " seconds as " + player.getName() + "'s Flight Time.");
            Database.saveFlightTimes(uuid);
        } catch (NumberFormatException e) {
            sendInvalidFlightTime(sender);
        }
    }

    /**
     * Acts only when the chest slot holds an Elytra. The target gets their own message about where
     * the item went, and the sender gets a separate confirmation.
     */
    private void removeElytra(CommandSender sender, Player player){
        PlayerInventory playerInventory = player.getInventory();
        ItemStack chestplate = playerInventory.getChestplate();
        // XMaterial.parseMaterial resolves the Elytra to the Bukkit material of the running server
        // version.
        if (chestplate != null && chestplate.getType() == XMaterial.ELYTRA.parseMaterial()) {
            playerInventory.setChestplate(null);
            // addItem returns the stacks that didn't fit, so a non-empty map means the inventory
            // was full and the Elytra is dropped at the player's feet.
            HashMap<Integer, ItemStack> remainingItems = playerInventory.addItem(chestplate);
            if (remainingItems.isEmpty()) {
                player.sendMessage(ChatColor.BLUE + "ElytraManager" + ChatColor.GRAY + " » " + ChatColor.GREEN + "Your Elytra has been removed and added to your inventory.");
            } else {
                player.getWorld().dropItemNaturally(player.getLocation(), chestplate);
                player.sendMessage(ChatColor.BLUE + "ElytraManager" + ChatColor.GRAY + " » " + ChatColor.GREEN + "Your Elytra has been removed and dropped on the ground because your inventory is full.");
            }
            sender.sendMessage(ChatColor.BLUE + "ElytraManager" + ChatColor.GRAY + " » " + ChatColor.GREEN + "Elytra successfully removed from " + player.getName() + ".");
        } else {
            sender.sendMessage(ChatColor.BLUE + "ElytraManager" + ChatColor.GRAY + " » " + ChatColor.RED + "Player " + player.getName() + " is not wearing an Elytra.");
        }
    }

    // Utility methods for sending messages
    private void sendInvalidUsage(CommandSender sender) {
        sender.sendMessage(ChatColor.BLUE + "ElytraManager" + ChatColor.GRAY + " » " + ChatColor.RED + "Invalid command usage.");
    }

    private void sendPlayerNotFound(CommandSender sender) {
        sender.sendMessage(ChatColor.BLUE + "ElytraManager" + ChatColor.GRAY + " » " + ChatColor.RED + "Player not found.");
    }

    private void sendInvalidEffect(CommandSender sender) {
        sender.sendMessage(ChatColor.BLUE + "ElytraManager" + ChatColor.GRAY + " » " + ChatColor.RED + "You've entered an invalid effect.");
    }

    private void sendInvalidFlightTime(CommandSender sender) {
        sender.sendMessage(ChatColor.BLUE + "ElytraManager" + ChatColor.GRAY + " » " + ChatColor.RED + "Invalid Flight Time amount.");
    }
}
