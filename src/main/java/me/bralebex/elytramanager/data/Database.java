/*
 * Keeps each player's flight time, maximum flight time and chosen particle names in a SQLite file
 * under the plugin's data folder, and copies them between that file and ElytraManager's in-memory
 * maps. initDatabase must run first, because it sets the connection URL that every other method
 * uses. Each method then opens and closes its own connection with try-with-resources. The load
 * methods fill the maps, falling back to configured defaults where no row exists, and the save
 * methods write the current map values back. SQL errors are printed and swallowed, so callers get
 * no signal that a load or save failed.
 */
package me.bralebex.elytramanager.data;

import com.cryptomorin.xseries.particles.XParticle;
import com.google.gson.Gson;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.bralebex.elytramanager.ElytraManager;

public class Database {
    /**
     * Null until initDatabase assigns it; every later call connects with this URL.
     */
    private static String databaseUrl;

    private static final Gson gson = new Gson();

    public static void initDatabase() {
        // The database lives in a "data" subfolder of the plugin folder, and mkdirs also creates
        // any missing parent folders.
        File dataFolder = new File(ElytraManager.getPlugin().getDataFolder(), "data");
        if (!dataFolder.exists()) {
            dataFolder.mkdirs(); // Create the folder if it doesn't exist
        }

        File databaseFile = new File(dataFolder, "playerFlightData.db");
        // The "jdbc:sqlite:" prefix makes DriverManager pick the SQLite driver for the file path,
        // for example "<plugin folder>/data/playerFlightData.db".
        databaseUrl = "jdbc:sqlite:" + databaseFile.getPath();
        try (Connection conn = DriverManager.getConnection(databaseUrl);
             Statement stmt = conn.createStatement()) {

            // Limits each statement on this connection to 30 seconds.
            stmt.setQueryTimeout(30);
            // IF NOT EXISTS makes repeated startups harmless. The column defaults of 0 and 60 only
            // apply to inserts that leave those columns out, and saveFlightTimes always supplies
            // all three.
            stmt.executeUpdate("CREATE TABLE IF NOT EXISTS flight_times (uuid TEXT PRIMARY KEY, flight_time INTEGER DEFAULT 0, max_flight_time INTEGER DEFAULT 60)");

            // This table has no primary key, so one uuid can have several rows, one per particle.
            stmt.executeUpdate("CREATE TABLE IF NOT EXISTS player_particles (uuid TEXT NOT NULL, " +
                    "particle TEXT NOT NULL, " +
                    "FOREIGN KEY(uuid) REFERENCES flight_times(uuid))");

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the metadata lists at least one column matching tableName and columnName,
     * and false on an SQLException.
     */
    private static boolean hasColumn(Connection conn, String tableName, String columnName) {
        try {
            try (ResultSet rs = conn.getMetaData().getColumns(null, null, tableName, columnName)) {
                return rs.next();
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * INSERT OR REPLACE acts as an upsert keyed on the uuid primary key, so each player keeps
     * exactly one row.
     */
    public static void saveFlightTimes(UUID playerId) {
        try (Connection conn = DriverManager.getConnection(databaseUrl);
             PreparedStatement stmt = conn.prepareStatement("INSERT OR REPLACE INTO flight_times (uuid, flight_time, max_flight_time) VALUES (?, ?, ?)")) {

            stmt.setString(1, playerId.toString());
            // A player with no map entry gets the configured default written, so the row always
            // holds a concrete number.
            stmt.setInt(2, ElytraManager.PlayerFlightTime.getOrDefault(playerId, ElytraManager.Settings.getInteger(ElytraManager.ELYTRA_DEFAULT_FLIGHT_TIME_PATH)));
            stmt.setInt(3, ElytraManager.MaxPlayerFlightTime.getOrDefault(playerId, ElytraManager.Settings.getInteger(ElytraManager.ELYTRA_DEFAULT_MAX_FLIGHT_TIME_PATH)));
            stmt.executeUpdate();

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Always leaves both maps holding an entry for the player, either from the stored row or from
     * the configured defaults, unless an SQLException interrupts it.
     */
    public static void loadFlightTimes(UUID playerId) {
        try (Connection conn = DriverManager.getConnection(databaseUrl);
             PreparedStatement stmt = conn.prepareStatement("SELECT flight_time, max_flight_time FROM flight_times WHERE uuid = ?")) {

            stmt.setString(1, playerId.toString());
            try (ResultSet rs = stmt.executeQuery()) {
                if (rs.next()) {
                    int flightTime = rs.getInt("flight_time");
                    int maxFlightTime = rs.getInt("max_flight_time");
                    ElytraManager.PlayerFlightTime.put(playerId, flightTime);
                    ElytraManager.MaxPlayerFlightTime.put(playerId, maxFlightTime);
                } else {
                    // Initialize new player with default times if no record exists
                    ElytraManager.PlayerFlightTime.put(playerId, ElytraManager.Settings.getInteger(ElytraManager.ELYTRA_DEFAULT_FLIGHT_TIME_PATH));
                    ElytraManager.MaxPlayerFlightTime.put(playerId, ElytraManager.Settings.getInteger(ElytraManager.ELYTRA_DEFAULT_MAX_FLIGHT_TIME_PATH));
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the player's stored particles in full: it deletes every old row and then inserts
     * the current list. Each statement commits on its own under the connection's default
     * auto-commit.
     */
    public static void savePlayerParticles(UUID playerId) {
        try (Connection conn = DriverManager.getConnection(databaseUrl)) {

            try (PreparedStatement stmt = conn.prepareStatement("DELETE FROM player_particles WHERE uuid = ?")) {
                stmt.setString(1, playerId.toString());
                stmt.executeUpdate();
            }

            try (PreparedStatement stmt = conn.prepareStatement("INSERT INTO player_particles (uuid, particle) VALUES (?, ?)")) {
                // With a null list the old rows are still deleted and nothing is inserted, so the
                // player ends up with no stored particles.
                List<XParticle> particles = ElytraManager.ListOfPlayerParticles.get(playerId);
                if (particles != null) {
                    for (XParticle particle : particles) {
                        stmt.setString(1, playerId.toString());
                        // Stores the enum constant name, which loadPlayerParticles turns back into
                        // a value with XParticle.valueOf.
                        stmt.setString(2, particle.name());
                        stmt.addBatch();
                    }
                    stmt.executeBatch();
                }
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Always puts a list into the map, which is empty when there are no rows. A stored name that
     * valueOf does not recognise throws IllegalArgumentException, and that exception is not caught
     * by the SQLException handler.
     */
    public static void loadPlayerParticles(UUID playerId) {
        try (Connection conn = DriverManager.getConnection(databaseUrl);
             PreparedStatement stmt = conn.prepareStatement("SELECT particle FROM player_particles WHERE uuid = ?")) {

            stmt.setString(1, playerId.toString());
            try (ResultSet rs = stmt.executeQuery()) {
                List<XParticle> particles = new ArrayList<>();
                while (rs.next()) {
                    particles.add(XParticle.valueOf(rs.getString("particle")));
                }
                ElytraManager.ListOfPlayerParticles.put(playerId, particles);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
