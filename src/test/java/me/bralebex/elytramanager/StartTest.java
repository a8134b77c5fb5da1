/*
 * Checks what a first start leaves on disk: a default config.yml with its comments, the two SQLite
 * tables and the bStats config. It also checks that stopping saves players still online, that
 * edited defaults survive a restart, and that an unsupported game version disables the plugin.
 */
package me.bralebex.elytramanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class StartTest extends ServerHarness {

    @Test
    void startWritesConfigAndDatabaseAndStopSavesOnlinePlayers() throws Exception {
        run("join Alex", "tick 40");
        String config = Files.readString(CONFIG);
        for (String key : List.of("Allow-Equip-By-Default:", "Enabled: true", "Default-Flight-Time: 60", "Default-Max-Flight-Time: 60", "Amount: 1", "Cooldown: 5", "Type: BAR", "Custom-Text: []", "Prevent-Fall-Damage:", "Allow-Firework-Boost:", "Firework-Cooldown:", "Allow-Trident-Boost:", "Trident-Cooldown:")) {
            assertTrue(config.contains(key), key);
        }
        assertTrue(config.startsWith("#####"));
        assertTrue(config.contains("###################################  ElytraManager Plugin By (SampleMaker)"));
        assertTrue(config.contains("Type: BAR # Supports 'BAR' or 'TEXT'"));
        assertEquals(List.of("flight_times", "player_particles"), query("select name from sqlite_master where type = 'table' order by name"));
        assertTrue(Files.exists(PLUGINS.resolve("bStats/config.yml")));

        // Alex never quits, so the row below can only come from the save made when the server
        // stops.
        server.stop();
        assertEquals(List.of(uuid("Alex") + "|60|60"), query("select * from flight_times"));

        // The file is edited while the server is stopped, then start runs alone rather than
        // startServer, so the folder is kept. Bob joins as a new player and gets 90.
        Files.writeString(CONFIG, Files.readString(CONFIG).replace("Default-Flight-Time: 60", "Default-Flight-Time: 90"));
        start();
        run("join Bob");
        assertEquals(90, flightTime("Bob"));
        // The plugin's rewrite of config.yml keeps the value's comment.
        assertTrue(Files.readString(CONFIG).contains("Default-Flight-Time: 90 # The default flight time amount players start with"));
        assertFalse(printed("threw") || printed("Could not pass event"));
    }

    @Test
    void unsupportedVersionDisablesThePlugin() throws Exception {
        server.stop();
        // StandInServer reads this property at start, and stopServer clears it after the test.
        System.setProperty("standin.version", "1.19.4");
        start();
        assertTrue(printed("[ElytraManager] WARNING: Unsupported Minecraft version detected. Disabling plugin..."));
        assertFalse(server.isPluginEnabled("ElytraManager"));
    }
}
