/*
 * Enforces the rules for firework and riptide-trident boosts while a player glides with an elytra:
 * a world allow-list, a permission or config gate, a flight-time cost and a per-player cooldown in
 * seconds. A blocked firework is stopped by cancelling the interact event. A blocked riptide is
 * not cancelled in its own event. Instead it sets a flag in ElytraManager.CancelPlayerRiptide, and
 * onPlayerMove reads that flag to cancel the player's next movement while riptiding. Cooldown
 * seconds are kept in ElytraManager maps and also shown on the item's vanilla cooldown bar.
 */
package me.bralebex.elytramanager.listeners;

import com.cryptomorin.xseries.XMaterial;
import com.cryptomorin.xseries.messages.ActionBar;

import java.util.List;

import me.bralebex.elytramanager.ElytraManager;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRiptideEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class BoostListener implements Listener {

    // Action bar messages
    private final String fireworkNoPermMessage = ChatColor.RED + "You don't have permission to " + ChatColor.YELLOW + "Firework Boost" + ChatColor.RED + " with an Elytra!";
    private final String tridentNoPermMessage =  ChatColor.RED + "You don't have permission to " + ChatColor.YELLOW + "Trident Boost" + ChatColor.RED + " with an Elytra!";
    /**
     * Reassigned with the remaining seconds each time a firework is blocked by the cooldown.
     */
    private String fireworkCooldownMessage = ChatColor.RED + "Firework Boost is on cooldown.";
    /**
     * Public and static, and reassigned with the remaining seconds each time a riptide is blocked
     * by the cooldown.
     */
    public static String TridentIsOnCooldown = ChatColor.RED + "Trident Boost is on cooldown.";

    // Firework Boost Handling
    @EventHandler
    public void onPlayerUseFirework(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        String worldName = player.getWorld().getName();
        ItemStack item = event.getItem();

        // Exit if the player isn't gliding or if the item isn't a firework rocket
        if (!player.isGliding() || item == null || XMaterial.matchXMaterial(item) != XMaterial.FIREWORK_ROCKET) return;

        // Check world restrictions
        List<String> allowedWorlds = ElytraManager.Settings.getStringList(ElytraManager.ELYTRA_FIREWORK_BOOST_WORLDS_PATH);
        // An empty list means every world applies. Otherwise, a player in a world not on the list,
        // for example "world" when the list is ["world_nether"], returns here, and the boost goes
        // ahead with no checks at all.
        if (!allowedWorlds.isEmpty() && !allowedWorlds.contains(worldName)) return;

        // Check if firework boost is allowed and handle permissions
        if (!player.hasPermission("elytramanager.bypass.firework") && !ElytraManager.Settings.getBoolean(ElytraManager.ELYTRA_ALLOW_FIREWORK_BOOST_PATH)) {
            // The boost passes if either the bypass permission or the config flag allows it, and
            // it is cancelled only when both are missing.
            event.setCancelled(true);
            ActionBar.sendActionBar(player, fireworkNoPermMessage);
            return;
        }

        // Handle boost time deduction
        if (!player.hasPermission("elytramanager.bypass.flight-time") && ElytraManager.Settings.getInteger(ElytraManager.ELYTRA_FIREWORK_BOOST_TIME_AMOUNT_PATH) > 0) {
            int currentFlightTime = ElytraManager.PlayerFlightTime.getOrDefault(player.getUniqueId(),
                    ElytraManager.Settings.getInteger(ElytraManager.ELYTRA_DEFAULT_FLIGHT_TIME_PATH));
            ElytraManager.PlayerFlightTime.put(player.getUniqueId(), currentFlightTime - ElytraManager.Settings.getInteger(ElytraManager.ELYTRA_FIREWORK_BOOST_TIME_AMOUNT_PATH));

            // Ensure flight time does not go below zero
            if (ElytraManager.PlayerFlightTime.get(player.getUniqueId()) < 0) {
                ElytraManager.PlayerFlightTime.put(player.getUniqueId(), 0);
            }
        }

        // Handle cooldown if the cooldown feature is enabled
        if (!player.hasPermission("elytramanager.bypass.firework-cooldown") && ElytraManager.Settings.getBoolean(ElytraManager.ELYTRA_FIREWORK_COOLDOWN_PATH)) {
            int cooldownAmount = ElytraManager.Settings.getInteger(ElytraManager.ELYTRA_FIREWORK_COOLDOWN_AMOUNT_PATH);
            // A cooldown of zero or less returns at once, so the boost goes ahead without any
            // cooldown being set.
            if (cooldownAmount <= 0) return; // Exit if the cooldown amount is invalid

            assert XMaterial.FIREWORK_ROCKET.parseMaterial() != null;
            // While the vanilla item cooldown is still running, the handler returns and leaves the
            // event alone.
            if (player.getCooldown(XMaterial.FIREWORK_ROCKET.parseMaterial()) > 0) return;

            int remainingCooldown = ElytraManager.PlayerFireworkCooldown.getOrDefault(player.getUniqueId(), 0);
            // A positive stored value blocks the boost and reports those seconds. Otherwise the
            // configured seconds are stored and shown on the item as a vanilla cooldown.
            if (remainingCooldown > 0) {
                fireworkCooldownMessage = ChatColor.YELLOW + "Firework Boost " + ChatColor.RED + "on cooldown for another " + ElytraManager.PlayerFireworkCooldown.get(player.getUniqueId()) + " seconds." ;
                event.setCancelled(true);
                ActionBar.sendActionBar(player, fireworkCooldownMessage);
            } else {
                // Set a new cooldown
                ElytraManager.PlayerFireworkCooldown.put(player.getUniqueId(), ElytraManager.Settings.getInteger(ElytraManager.ELYTRA_FIREWORK_COOLDOWN_AMOUNT_PATH));
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        // Reads the map when the task runs, five ticks later, and converts seconds
                        // to ticks at 20 per second. For example, 3 seconds becomes 60 ticks.
                        player.setCooldown(XMaterial.FIREWORK_ROCKET.parseMaterial(), ElytraManager.PlayerFireworkCooldown.get(player.getUniqueId()) * 20);
                    }
                }.runTaskLater(ElytraManager.getPlugin(), 5L);
            }
        }
    }

    // Trident Boost Handling
    @EventHandler
    public void onPlayerRiptide(PlayerRiptideEvent event) {
        Player player = event.getPlayer();
        String worldName = player.getWorld().getName();
        ItemStack chestplate = event.getPlayer().getInventory().getChestplate();

        // Exit if the player isn't gliding
        if (!player.isGliding()) return;

        // Check world restrictions
        List<String> allowedWorlds = ElytraManager.Settings.getStringList(ElytraManager.ELYTRA_TRIDENT_BOOST_WORLDS_PATH);
        if (!allowedWorlds.isEmpty() && !allowedWorlds.contains(worldName)) return;

        // Handle Trident boost permission
        if (!player.hasPermission("elytramanager.bypass.trident") && !ElytraManager.Settings.getBoolean(ElytraManager.ELYTRA_ALLOW_TRIDENT_BOOST_PATH)) {
            // The riptide event itself is not cancelled here. This flag makes onPlayerMove stop
            // the player's next movement instead.
            ElytraManager.CancelPlayerRiptide.put(player.getUniqueId(), true);
            ActionBar.sendActionBar(player, tridentNoPermMessage);
            return;
        }

        // Handle trident boost time deduction
        if (ElytraManager.Settings.getInteger(ElytraManager.ELYTRA_TRIDENT_BOOST_TIME_AMOUNT_PATH) > 0) {
            // Unlike the firework handler, this cost has no flight-time bypass permission check,
            // so every gliding riptide in an allowed world is charged.
            int currentFlightTime = ElytraManager.PlayerFlightTime.getOrDefault(player.getUniqueId(),
                    ElytraManager.Settings.getInteger(ElytraManager.ELYTRA_DEFAULT_FLIGHT_TIME_PATH));
            ElytraManager.PlayerFlightTime.put(player.getUniqueId(), currentFlightTime - ElytraManager.Settings.getInteger(ElytraManager.ELYTRA_TRIDENT_BOOST_TIME_AMOUNT_PATH));

            // Ensure flight time does not go below zero
            if (ElytraManager.PlayerFlightTime.get(player.getUniqueId()) < 0) {
                ElytraManager.PlayerFlightTime.put(player.getUniqueId(), 0);
            }
        }

        // Handle cooldown if the cooldown feature is enabled
        if (!player.hasPermission("elytramanager.bypass.trident-cooldown") && ElytraManager.Settings.getBoolean(ElytraManager.ELYTRA_TRIDENT_COOLDOWN_PATH)) {
            int cooldownAmount = ElytraManager.Settings.getInteger(ElytraManager.ELYTRA_TRIDENT_COOLDOWN_AMOUNT_PATH);
            if (cooldownAmount <= 0) return; // Exit if the cooldown amount is invalid

            assert XMaterial.TRIDENT.parseMaterial() != null;
            if (player.getCooldown(XMaterial.TRIDENT.parseMaterial()) > 0) return;

            int remainingCooldown = ElytraManager.PlayerTridentCooldown.getOrDefault(player.getUniqueId(), 0);
            if (remainingCooldown > 0) {
                TridentIsOnCooldown = ChatColor.YELLOW + "Trident Boost " + ChatColor.RED + "on cooldown for another " + ElytraManager.PlayerTridentCooldown.get(player.getUniqueId()) + " seconds." ;
                // The block works through the CancelPlayerRiptide flag, just like the permission
                // denial above.
                ElytraManager.CancelPlayerRiptide.put(player.getUniqueId(), true);
                ActionBar.sendActionBar(player, TridentIsOnCooldown);
            } else {
                // Set a new cooldown
                ElytraManager.PlayerTridentCooldown.put(player.getUniqueId(), ElytraManager.Settings.getInteger(ElytraManager.ELYTRA_TRIDENT_COOLDOWN_AMOUNT_PATH));
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        player.setCooldown(XMaterial.TRIDENT.parseMaterial(), ElytraManager.PlayerTridentCooldown.get(player.getUniqueId()) * 20);
                    }
                }.runTaskLater(ElytraManager.getPlugin(), 5L);
            }
        }
    }

    // Handle Riptide cancellation on movement
    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();

        // Check if the player is riptiding and if the Riptide should be cancelled
        if (player.isRiptiding() && ElytraManager.CancelPlayerRiptide.getOrDefault(player.getUniqueId(), false)) {
            event.setCancelled(true);
            ElytraManager.CancelPlayerRiptide.put(player.getUniqueId(), false);
        }
    }
}
