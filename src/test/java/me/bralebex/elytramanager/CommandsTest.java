/*
 * Drives the plugin's commands from the console, or as a player through the as prefix, and checks
 * the replies, the players' messages, the plugin's static maps and the SQLite rows. ServerHarness
 * wipes the plugins folder before each test, so every player who joins starts at 60 seconds of
 * flight time with a maximum of 60.
 */
package me.bralebex.elytramanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class CommandsTest extends ServerHarness {

    @Test
    void reloadRereadsTheConfig() throws Exception {
        // The file is edited before reload and Alex joins only after it, so the 25 can only come
        // from the reread config.
        Files.writeString(CONFIG, Files.readString(CONFIG).replace("Default-Flight-Time: 60", "Default-Flight-Time: 25"));
        run("elytramanager reload", "join Alex");
        assertTrue(printed("Successfully reloaded all configuration files."));
        assertEquals(25, flightTime("Alex"));
    }

    @Test
    void flightTimeCommandsChangeAndSaveTheRow() throws Exception {
        // A negative give amount subtracts: 60 - 20 leaves 40, and the reply is worded as a
        // removal.
        run("join Alex", "elytramanager give Alex time -20");
        assertTrue(lastOutput().endsWith("Removed 20 seconds from Alex's Flight Time."));
        assertEquals(40, flightTime("Alex"));
        // Taking 100 from 40 stops at 0 rather than going negative.
        run("elytramanager give Alex time -100");
        assertEquals(0, flightTime("Alex"));
        run("elytramanager give Alex max-time 0");
        assertTrue(lastOutput().endsWith("Invalid Flight Time amount."));
        // Giving 15 max-time raises the maximum from 60 to 75. Setting time to 500 is then capped
        // at that maximum, which gives 75.
        run("elytramanager give Alex max-time 15", "elytramanager set Alex time 500");
        assertEquals(75, flightTime("Alex"));
        // Lowering the maximum to 30 pulls the current 75 down with it.
        run("elytramanager set Alex max-time 30");
        assertEquals(30, flightTime("Alex"));
        // This subcommand skips the cap, so 150 stands although the maximum is 30.
        run("elytramanager set-and-ignore-max Alex time 150");
        assertTrue(lastOutput().endsWith("Set 150 seconds as Alex's Flight Time."));
        // The columns are uuid, time and max. The row already exists while Alex is online, so each
        // command saves at once.
        assertEquals(List.of(uuid("Alex") + "|150|30"), query("select * from flight_times"));
    }

    @Test
    void effectsAreAddedOnceRemovedAndSaved() throws Exception {
        // The second give, in lowercase, still counts as a duplicate, so effect names ignore case.
        run("join Alex", "elytramanager give Alex effect FLAME", "elytramanager give Alex effect flame");
        assertTrue(lastOutput().endsWith("Alex already has this effect."));
        run("elytramanager give Alex effect NOPE");
        assertTrue(lastOutput().endsWith("You've entered an invalid effect."));
        assertEquals(List.of(uuid("Alex") + "|FLAME"), query("select * from player_particles"));
        run("elytramanager remove Alex effect FLAME");
        assertTrue(lastOutput().endsWith("Removed effect FLAME from player Alex."));
        run("elytramanager remove Alex effect FLAME");
        assertTrue(lastOutput().endsWith("Alex doesn't have this effect."));
        assertEquals(List.of(), query("select * from player_particles"));
    }

    @Test
    void removeElytraMovesItIntoTheInventoryOrDropsIt() {
        run("join Alex", "wear Alex ELYTRA", "elytramanager remove-elytra Alex");
        assertTrue(lastOutput().endsWith("Elytra successfully removed from Alex."));
        assertTrue(lastMessage("Alex").endsWith("Your Elytra has been removed and added to your inventory."));
        assertNull(player("Alex").getInventory().getChestplate());
        assertEquals(Material.ELYTRA, player("Alex").getInventory().getItem(0).getType());

        // Filling storage slots 0 to 35 with paper leaves no room, so the next removal must drop
        // the Elytra in the world.
        for (int slot = 0; slot < 36; slot++) player("Alex").getInventory().setItem(slot, new ItemStack(Material.PAPER));
        run("wear Alex ELYTRA", "elytramanager remove-elytra Alex");
        assertTrue(printed("[world] dropped ELYTRA"));
        assertTrue(lastMessage("Alex").endsWith("dropped on the ground because your inventory is full."));

        run("elytramanager remove-elytra Alex");
        assertTrue(lastOutput().endsWith("Player Alex is not wearing an Elytra."));
    }

    @Test
    void errorsAreAnswered() throws Exception {
        // Alex is neither op nor given permissions, so the command is refused and the time stays
        // at 60.
        run("join Alex", "as Alex elytramanager give Alex time 5");
        assertTrue(lastMessage("Alex").endsWith("You don't have permission to use this command!"));
        assertEquals(60, flightTime("Alex"));
        run("elytramanager give Bob time 5");
        assertTrue(lastOutput().endsWith("Player not found."));
        run("elytramanager set Alex");
        assertTrue(lastOutput().endsWith("Invalid command usage."));
        run("elytramanager give Alex time x");
        assertTrue(lastOutput().endsWith("Invalid Flight Time amount."));
    }

    @Test
    void tabCompletionAtEachPosition() {
        run("join Alex");
        // Suggestions depend on the argument position: subcommands first, then online player
        // names, then the fields each subcommand accepts, an <amount> hint for numbers, and 22
        // effect names after effect.
        assertEquals(List.of("reload", "give", "remove", "set", "set-and-ignore-max", "remove-elytra"), server.complete(server, "elytramanager "));
        assertEquals(List.of("Alex"), server.complete(server, "elytramanager give "));
        assertEquals(List.of("time"), server.complete(server, "elytramanager set-and-ignore-max Alex "));
        assertEquals(List.of("effect"), server.complete(server, "elytramanager remove Alex "));
        assertEquals(List.of("<amount>"), server.complete(server, "elytramanager give Alex max-time "));
        assertEquals(22, server.complete(server, "elytramanager give Alex effect ").size());
    }

    @Test
    void toggleSwitchesTheDisplayForPlayersOnly() {
        // The display starts as BAR, so the first toggle reports TEXT and the second reports BAR
        // again. Both commands refuse the console.
        run("join Alex", "as Alex elytratoggle");
        assertTrue(lastMessage("Alex").contains("TEXT"));
        run("as Alex elytratoggle");
        assertTrue(lastMessage("Alex").contains("BAR"));
        run("elytratoggle");
        assertTrue(lastOutput().endsWith("Only players can run this command."));
        run("elytrainventory");
        assertTrue(lastOutput().endsWith("Only players can run this command."));
    }

    @Test
    void playerDataSurvivesQuitAndRestart() throws Exception {
        // Alex quits after the changes. The effect row stays in the database while the in-memory
        // display setting is dropped.
        run("join Alex", "join Bob", "elytramanager set Alex max-time 80", "elytramanager give Alex effect HEART", "as Alex elytratoggle", "quit Alex");
        assertEquals(List.of(uuid("Alex") + "|HEART"), query("select * from player_particles"));
        assertNull(pluginMap("PlayerFlightDisplaySetting", "Alex"));
        // Bob is still gliding when restart stops the server, so his 59 (one second taken by 20
        // ticks) must be saved by the stop itself.
        run("wear Bob ELYTRA", "glide Bob on", "tick 20");
        restart();
        run("join Alex", "join Bob");
        // Raising the maximum added no time, so Alex is still at 60. The maximum and the effect
        // come back from storage on rejoin.
        assertEquals(60, flightTime("Alex"));
        assertEquals(80, (int) pluginMap("MaxPlayerFlightTime", "Alex"));
        assertEquals("[HEART]", pluginMap("ListOfPlayerParticles", "Alex").toString());
        assertEquals(59, flightTime("Bob"));
    }
}
