/*
 * Stops elytra gliding for online players on each run, using two rules in turn: gliding without
 * permission where flight is checked, and gliding with no flight time left where flight time is
 * tracked. A stopped player is slowed and pushed downward by dampenFall. Under the flight-time
 * rule, ticksUntilGround estimates the fall, and the result goes into the shared immunity map that
 * CooldownTask counts down.
 */
package me.bralebex.elytramanager.tasks;

import com.cryptomorin.xseries.XMaterial;

import java.util.List;
import java.util.UUID;

import me.bralebex.elytramanager.ElytraManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;

public class FlightPermissionTask extends BukkitRunnable {

    /**
     * Chat message sent when a glide is cancelled for lacking permission; it is built once per
     * task instance.
     */
    String PlayerHasNoPermsMessage =
            ChatColor.WHITE + "["
                    + ChatColor.BLUE + ChatColor.BOLD +
                    "ElytraManager"
                    + ChatColor.RESET + ChatColor.WHITE + "] " +
                    ChatColor.RED + "You don't have permission to fly with an Elytra!";

    @Override
    public void run() {
        boolean allowFlightByDefault = ElytraManager.Settings.getBoolean(ElytraManager.ELYTRA_ALLOW_FLIGHT_BY_DEFAULT_PATH);
        boolean flightTimeEnabled = ElytraManager.Settings.getBoolean(ElytraManager.ELYTRA_FLIGHT_TIME_PATH);
        int defaultFlightTime = ElytraManager.Settings.getInteger(ElytraManager.ELYTRA_DEFAULT_FLIGHT_TIME_PATH);
        boolean preventFallDamage = ElytraManager.Settings.getBoolean(ElytraManager.ELYTRA_PREVENT_FALL_DAMAGE_PATH);

        for (Player player : Bukkit.getOnlinePlayers()) {
            UUID uuid = player.getUniqueId();
            boolean flightAllowed = isFlightAllowedWorld(player);
            boolean flightTimeAllowed = flightTimeEnabled && isFlightTimeWorld(player);

            // Players in neither kind of world are skipped, and an empty world list in settings
            // counts as every world.
            if (!flightAllowed && !flightTimeAllowed) continue;

            if (flightAllowed) {
                // The permission rule applies only when default flight is off and the player is
                // gliding with an elytra chestplate and without the flight bypass permission.
                if (!allowFlightByDefault
                        && isElytra(player.getInventory().getChestplate())
                        && player.isGliding()
                        && !player.hasPermission("elytramanager.bypass.flight")) {
                    player.setGliding(false);
                    dampenFall(player);
                    player.sendMessage(PlayerHasNoPermsMessage);
                    // A player stopped here skips the flight-time check, so this path never grants
                    // fall-damage immunity.
                    continue;
                }
            }

            if (flightTimeAllowed) {


                if (player.isGliding()) {
                    // A player with no stored flight time counts as having the configured default,
                    // so only a stored or default value of 0 or less stops the glide.
                    if (ElytraManager.PlayerFlightTime.getOrDefault(uuid, defaultFlightTime) <= 0
                            && !player.hasPermission("elytramanager.bypass.flight-time")) {
                        player.setGliding(false);
                        dampenFall(player);

                        // Immunity is granted when the setting prevents fall damage or the player
                        // holds the fall-damage bypass permission, and its length is the estimated
                        // fall time.
                        if (preventFallDamage || player.hasPermission("elytramanager.bypass.fall-damage")) {
                            ElytraManager.PlayerDamageImmunityTime.put(uuid, ticksUntilGround(player));
                        }
                    }
                }
            }
        }
    }




    /**
     * Math.min keeps any descent faster than 1.5 and replaces a slower descent or upward motion,
     * so a Y velocity of 0.4 becomes -1.5 while -2.0 is kept.
     */
    private static final double FALL_VELOCITY_CAP = -1.5;
    // Pushes an airborne player downward and cuts horizontal speed
    private void dampenFall(Player player) {
        if (player.isOnGround()) return;

        Vector velo = player.getVelocity();


        velo.setY(Math.min(velo.getY(), FALL_VELOCITY_CAP));
        // Horizontal speed keeps 30% of its value, so an X of 1.0 becomes 0.3.
        velo.setX(velo.getX() * 0.3);
        velo.setZ(velo.getZ() * 0.3);

        player.setVelocity(velo);
    }

    private boolean isFlightAllowedWorld(Player player) {
        String worldName = player.getWorld().getName();

        List<String> allowedWorlds = ElytraManager.Settings.getStringList(ElytraManager.ELYTRA_ALLOW_FLIGHT_WORLDS_PATH);

        return allowedWorlds.isEmpty() || allowedWorlds.contains(worldName);

    }

    private boolean isFlightTimeWorld(Player player) {
        String worldName = player.getWorld().getName();
        List<String> flightTimeWorlds = ElytraManager.Settings.getStringList(ElytraManager.ELYTRA_FLIGHT_TIME_WORLDS_PATH);
        return flightTimeWorlds.isEmpty() || flightTimeWorlds.contains(worldName);
    }


    // Estimates the fall duration from a quadratic in height and vertical velocity
    private int ticksUntilGround(Player player) {

        final double GRAVITY = 0.08D;

        final double START_Y = player.getLocation().getY();
        // Ray traces straight down, no farther than the world's minimum height. If no block is
        // hit, the minimum height is taken as the ground.
        final RayTraceResult GROUND = player.getWorld().rayTraceBlocks(player.getLocation(), new Vector(0, -1, 0), START_Y - player.getWorld().getMinHeight());
        final double GROUND_Y = GROUND == null ? player.getWorld().getMinHeight() : GROUND.getHitPosition().getY();
        final double START_VEL = player.getVelocity().getY();


        // Height follows START_Y + START_VEL*t - 0.5*GRAVITY*t², so reaching GROUND_Y means
        // solving a*t² + b*t + c = 0 with these coefficients.
        double a = 0.5 * GRAVITY;
        double b = -START_VEL;
        double c = GROUND_Y - START_Y;

        double discriminant = b * b - 4 * a * c;
        // Since a is positive, the discriminant is negative only when c is positive. That means
        // the hit point lies above START_Y and the upward speed cannot reach it, so the fall is
        // treated as endless.
        if (discriminant < 0) {
            return Integer.MAX_VALUE;
        } else {
            double sqrtD = Math.sqrt(discriminant);
            double t1 = (-b - sqrtD) / (2 * a);
            double t2 = (-b + sqrtD) / (2 * a);
            // The larger root is the landing time ahead. Falling at rest from Y 100 to ground at
            // 64 gives c = -36 and a discriminant of 5.76, so the root is 2.4 / 0.08 = 30.
            double time = Math.max(t1, t2);
            return (int) Math.round(time);
        }
    }

    private boolean isElytra(ItemStack itemStack) {
        return itemStack != null && (XMaterial.matchXMaterial(itemStack) == XMaterial.ELYTRA);
    }
}
