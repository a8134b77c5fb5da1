/*
 * Base for the ElytraManager tests. Before each test it wipes plugins/, copies in the jar named by
 * the pluginJar system property and starts a StandInServer, and after each test it stops it. Tests
 * act through console lines via run, and check results through the output, player, map, config and
 * database helpers below.
 */
package me.bralebex.elytramanager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import standin.StandInPlayer;
import standin.StandInServer;

// Starts the stand-in server in target/server with the packaged plugin jar in plugins/, as a server owner would
abstract class ServerHarness {
    static final Path PLUGINS = Path.of("plugins");
    static final Path CONFIG = PLUGINS.resolve("ElytraManager/config.yml");
    StandInServer server;

    @BeforeEach
    void startServer() throws IOException {
        // Set before every start so the plugin's update check fails at once on this machine.
        // IntegrationsTest overrides it and then restarts.
        System.setProperty("updatechecker.polymart.url", "http://127.0.0.1:1/?id=");
        if (Files.exists(PLUGINS)) {
            try (Stream<Path> files = Files.walk(PLUGINS)) {
                // Reverse order deletes files before the folders that hold them, because
                // File.delete fails on a non-empty folder. Its result is not checked.
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        Files.createDirectories(PLUGINS);
        // Files.copy throws if the target exists, which the wipe above prevents.
        Files.copy(Path.of(System.getProperty("pluginJar")), PLUGINS.resolve("ElytraManager.jar"));
        start();
    }

    void start() throws IOException {
        // A new server object is made each time. StartTest calls start alone after stopping, which
        // keeps the plugin folder.
        server = new StandInServer();
        server.start(PLUGINS.toFile());
    }

    @AfterEach
    void stopServer() {
        server.stop();
        System.clearProperty("standin.version");
    }

    void restart() throws IOException {
        server.stop();
        start();
    }

    void run(String... lines) {
        for (String line : lines) server.console(line);
    }

    StandInPlayer player(String name) {
        return server.getPlayer(name);
    }

    String lastMessage(String name) {
        List<String> messages = player(name).messages;
        return messages.isEmpty() ? "" : messages.get(messages.size() - 1);
    }

    String lastActionBar(String name) {
        List<String> bars = player(name).actionBars;
        return bars.isEmpty() ? "" : bars.get(bars.size() - 1);
    }

    String lastOutput() {
        return server.output.get(server.output.size() - 1);
    }

    boolean printed(String text) {
        return server.output.stream().anyMatch(line -> line.contains(text));
    }

    // One of ElytraManager's static maps, read through the class the server loaded
    @SuppressWarnings("unchecked")
    <T> T pluginMap(String field, String name) throws ReflectiveOperationException {
        // getField sees only public fields, and get(null) works only for static ones. The map
        // gives null for a player without an entry.
        Map<UUID, T> map = (Map<UUID, T>) server.getPlugin("ElytraManager").getClass().getField(field).get(null);
        return map.get(StandInPlayer.uuidOf(name));
    }

    int flightTime(String name) throws ReflectiveOperationException {
        // Unboxing to int throws NullPointerException when the player has no entry.
        return this.<Integer>pluginMap("PlayerFlightTime", name);
    }

    // Sets KEY under SECTION of Elytra-Settings in config.yml, as a server owner edits it, then reloads
    void configure(String section, String key, String value) throws IOException {
        String text = Files.readString(CONFIG);
        // The section is found by its two-space indent and only the text after it is searched, so
        // the first matching key line below it changes. A missing section makes indexOf return -1,
        // and substring then throws. The lazy value part stops at ' #' or the line end, so Amount:
        // 1 # note becomes Amount: 2 # note with the comment kept.
        int at = text.indexOf("  " + section + ":");
        Files.writeString(CONFIG, text.substring(0, at) + text.substring(at).replaceFirst("(\n    " + key + ": )[^#\n]*?( #|\n)", "$1" + value + "$2"));
        run("elytramanager reload");
    }

    List<String> query(String sql) throws SQLException {
        List<String> rows = new ArrayList<>();
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:plugins/ElytraManager/data/playerFlightData.db");
             ResultSet result = connection.createStatement().executeQuery(sql)) {
            while (result.next()) {
                List<String> row = new ArrayList<>();
                // JDBC columns start at 1. Each row is joined with |, as in uuid|60|60.
                for (int i = 1; i <= result.getMetaData().getColumnCount(); i++) row.add(result.getString(i));
                rows.add(String.join("|", row));
            }
        }
        return rows;
    }

    String uuid(String name) {
        return StandInPlayer.uuidOf(name).toString();
    }
}
