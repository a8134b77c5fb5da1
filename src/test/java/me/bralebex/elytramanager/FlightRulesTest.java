/*
 * Checks how gliding spends flight time and how the config rules shape that. It edits config.yml
 * through configure, advances the clock with tick lines and reads the action bars, messages,
 * console lines and maps the harness exposes. Every player starts at 60 seconds, so each asserted
 * number is 60 minus what the steps before it spent.
 */
package me.bralebex.elytramanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

class FlightRulesTest extends ServerHarness {

    @Test
    void glidingUsesFlightTimeAndShowsIt() throws Exception {
        // Bob bypasses the flight-time cost, and Cara is moved to the nether, which is outside the
        // [world] list configured next. So only Alex should lose time or see the bar.
        run("join Alex", "join Bob", "join Cara", "perm Bob elytramanager.bypass.flight-time", "world Cara nether");
        configure("Flight-Time", "Worlds", "[world]");
        for (String name : List.of("Alex", "Bob", "Cara")) run("wear " + name + " ELYTRA", "glide " + name + " on");
        // 41 ticks of gliding cost Alex three seconds, from 60 to 57, while Bob and Cara keep 60.
        run("tick 41");
        assertEquals(57, flightTime("Alex"));
        assertEquals("§e§lElytra§7 | §f[§7✈§a-§a-§a-§a-§a-§a-§a-§a-§a-§a-§a-§a-§a-§a-§a-§a-§a-§a-§a-§f]", lastActionBar("Alex"));
        assertEquals(60, flightTime("Bob"));
        assertEquals(60, flightTime("Cara"));
        assertTrue(player("Cara").actionBars.isEmpty());

        // After the toggle the TEXT display is shown. With the time set to 8, 20 more ticks of
        // gliding show 7.
        run("as Alex elytratoggle", "elytramanager set Alex time 8", "tick 20");
        assertEquals("§e§lElytra§7 | §fFlight Time: §67§f seconds", lastActionBar("Alex"));
        // Custom-Text replaces the whole display line: {flightTime} is filled in and the & colour
        // code becomes a § one.
        configure("Flight-Time-Display", "Custom-Text", "'&aLeft: {flightTime}'");
        run("tick 20");
        assertEquals("§aLeft: 6", lastActionBar("Alex"));
        run("elytramanager set Alex time 0", "tick 20");
        assertEquals(0, flightTime("Alex"));
    }

    @Test
    void flightTimeRecoversAfterTheCooldown() throws Exception {
        run("join Alex", "join Bob", "wear Alex ELYTRA", "wear Bob ELYTRA", "perm Bob elytramanager.bypass.flight-recovery");
        configure("Automatic-Flight-Recovery", "Amount", "2");
        // With Amount 2, Alex is at 57 after gliding and gets nothing back during the 100 ticks
        // after landing, the 5-second default cooldown. The next 20 ticks add 2 for 59, and the
        // following 20 stop at the maximum of 60.
        run("glide Alex on", "glide Bob on", "tick 41", "glide Alex off", "glide Bob off", "tick 100");
        assertEquals(57, flightTime("Alex"));
        run("tick 20");
        assertEquals(59, flightTime("Alex"));
        run("tick 20");
        assertEquals(60, flightTime("Alex"));
        assertEquals(List.of(uuid("Alex") + "|60|60", uuid("Bob") + "|60|60"), query("select * from flight_times order by uuid"));

        // With recovery disabled, 40 ticks of gliding cost Alex two seconds and 200 idle ticks
        // give none back.
        configure("Automatic-Flight-Recovery", "Enabled", "false");
        run("glide Alex on", "glide Bob on", "tick 40", "glide Alex off", "glide Bob off", "tick 200");
        assertEquals(58, flightTime("Alex"));
        assertEquals(60, flightTime("Bob"));
    }

    @Test
    void outOfFlightTimeStopsGlidingAndSparesTheNextFall() throws Exception {
        // The two seconds run out within the 60 ticks. Gliding is then stopped and the player is
        // pushed down at -1.5 on Y.
        run("join Alex", "wear Alex ELYTRA", "elytramanager set Alex time 2", "glide Alex on", "tick 60");
        assertFalse(player("Alex").isGliding());
        assertEquals(-1.5, player("Alex").velocity.getY());
        run("fall Alex 8");
        assertEquals("[Alex] fall damage taken", lastOutput());

        configure("Prevent-Fall-Damage", "Enabled", "true");
        // Alex has no time left, so this glide ends again and the next fall is spared. The fall
        // after it hurts, so the protection covers one fall, and after 606 ticks it no longer
        // applies.
        run("glide Alex on", "tick 6", "fall Alex 8");
        assertEquals("[Alex] fall damage cancelled", lastOutput());
        run("fall Alex 8");
        assertEquals("[Alex] fall damage taken", lastOutput());
        run("glide Alex on", "tick 606", "fall Alex 8");
        assertEquals("[Alex] fall damage taken", lastOutput());
    }

    @Test
    void flightNeedsPermissionWhenNotAllowedByDefault() throws Exception {
        configure("Allow-Flight-By-Default", "Enabled", "false");
        // Only Bob holds the flight bypass, so within 6 ticks Alex is stopped and told why, while
        // Bob keeps gliding.
        run("join Alex", "join Bob", "perm Bob elytramanager.bypass.flight", "wear Alex ELYTRA", "wear Bob ELYTRA", "glide Alex on", "glide Bob on", "tick 6");
        assertFalse(player("Alex").isGliding());
        assertTrue(lastMessage("Alex").endsWith("You don't have permission to fly with an Elytra!"));
        assertTrue(player("Bob").isGliding());

        run("tick 14");
        assertEquals("§cFlight is currently disabled for you", lastActionBar("Alex"));
        player("Alex").actionBars.clear();
        // No ticks run here, so each equip attempt adds exactly one warning: once by using a held
        // Elytra and once by clicking slot 38 with one. That gives the two entries after the
        // clear.
        run("wear Alex none", "hold Alex ELYTRA", "use Alex", "wear Alex none", "click Alex 38 ELYTRA");
        assertEquals(List.of("§cFlight is currently disabled for you", "§cFlight is currently disabled for you"), player("Alex").actionBars);
    }

    @Test
    void equippingNeedsPermissionWhenNotAllowedByDefault() throws Exception {
        configure("Allow-Equip-By-Default", "Enabled", "false");
        // Without the equip bypass, using a held Elytra leaves the chest slot empty.
        run("join Alex", "hold Alex ELYTRA", "use Alex");
        assertNull(player("Alex").getInventory().getChestplate());
        assertTrue(lastMessage("Alex").endsWith("You don't have permission to equip an Elytra!"));
        run("perm Alex elytramanager.bypass.equip", "use Alex");
        assertEquals(Material.ELYTRA, player("Alex").getInventory().getChestplate().getType());
    }

    @Test
    void fireworkBoostCostsFlightTimeAndHasACooldown() throws Exception {
        run("join Alex", "wear Alex ELYTRA", "hold Alex FIREWORK_ROCKET", "glide Alex on", "tick 1");
        configure("Allow-Firework-Boost", "Enabled", "false");
        run("use Alex");
        assertEquals("[Alex] use cancelled", lastOutput());
        assertTrue(lastActionBar("Alex").contains("Firework Boost"));

        configure("Allow-Firework-Boost", "Enabled", "true");
        configure("Allow-Firework-Boost", "Amount", "10");
        configure("Firework-Cooldown", "Enabled", "true");
        // The first tick of gliding already cost one second, so the 10-second boost takes 59 to
        // 49.
        run("use Alex", "tick 2");
        assertEquals(49, flightTime("Alex"));
        // A second use within the default 5-second Cooldown is cancelled, and the bar shows the
        // time left.
        run("use Alex");
        assertEquals("[Alex] use cancelled", lastOutput());
        assertTrue(lastActionBar("Alex").endsWith("on cooldown for another 5 seconds."));
        run("tick 10");
        assertTrue(player("Alex").getCooldown(Material.FIREWORK_ROCKET) > 0);
        run("tick 10");
        // 22 ticks after the boost, the per-player counter has dropped from 5 to 4.
        assertEquals(4, (int) pluginMap("PlayerFireworkCooldown", "Alex"));
    }

    @Test
    void tridentBoostCostsFlightTimeAndHasACooldown() throws Exception {
        run("join Alex", "wear Alex ELYTRA", "hold Alex TRIDENT", "glide Alex on", "tick 1");
        configure("Allow-Trident-Boost", "Enabled", "false");
        run("riptide Alex");
        assertEquals("[Alex] riptide move cancelled", lastOutput());
        assertTrue(lastActionBar("Alex").contains("Trident Boost"));

        configure("Allow-Trident-Boost", "Enabled", "true");
        configure("Allow-Trident-Boost", "Amount", "10");
        configure("Trident-Cooldown", "Enabled", "true");
        run("riptide Alex");
        assertEquals("[Alex] riptide move went ahead", lastOutput());
        assertEquals(49, flightTime("Alex"));
        run("riptide Alex");
        assertEquals("[Alex] riptide move cancelled", lastOutput());
        assertTrue(lastActionBar("Alex").endsWith("on cooldown for another 5 seconds."));
        run("tick 10");
        assertTrue(player("Alex").getCooldown(Material.TRIDENT) > 0);
    }
}
