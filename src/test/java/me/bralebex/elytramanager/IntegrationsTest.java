/*
 * Checks the plugin's links to other software: its PlaceholderAPI expansion, its update check
 * (answered here by an HTTP server on this machine), and the bStats config the metrics write.
 */
package me.bralebex.elytramanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.Test;

class IntegrationsTest extends ServerHarness {

    @Test
    void flightTimePlaceholder() {
        // Only the elytramanager_flight_time placeholder is filled. An unknown field and another
        // identifier stay as typed.
        run("join Alex", "elytramanager set Alex time 42", "papi Alex time left: %elytramanager_flight_time% %elytramanager_other% %other_flight_time%");
        assertEquals("time left: 42 %elytramanager_other% %other_flight_time%", lastOutput());
    }

    @Test
    void updateCheckTellsTheConsoleAndPermittedPlayers() throws Exception {
        // startServer pointed the check at port 1 on this machine, so the check made at start
        // fails and logs exactly one warning.
        assertEquals(1, server.output.stream().filter(line -> line.contains("Could not check for updates")).count());
        String[] answer = {"9.9.9"};
        // Port 0 takes any free port. The one-slot array lets the test change the reply between
        // restarts from inside the handler lambda.
        HttpServer versions = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        versions.createContext("/", exchange -> {
            // A version is returned only for resource id 119618; any other query gets 0.
            byte[] body = (exchange.getRequestURI().getQuery().equals("id=119618") ? answer[0] : "0").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        versions.start();
        try {
            // The address is read on each check, so the restart below queries this server.
            System.setProperty("updatechecker.polymart.url", "http://127.0.0.1:" + versions.getAddress().getPort() + "/?id=");
            restart();
            assertTrue(printed("[ElytraManager] WARNING: There is a new version available: 9.9.9 (you are using 1.0). Download: https://plugins.example/resources/elytramanager/"));
            // Admin is made op and then rejoins, because the notice is sent only on join. Alex has
            // no permission and gets nothing.
            run("join Alex", "join Admin", "op Admin", "quit Admin", "join Admin");
            assertTrue(player("Admin").messages.contains("Support: https://chat.example/elytramanager"));
            assertTrue(player("Alex").messages.isEmpty());

            // A reply equal to the running version 1.0 counts as no update.
            answer[0] = "1.0";
            restart();
            assertTrue(printed("[ElytraManager] You are using the latest version of ElytraManager."));
            run("join Admin", "op Admin", "quit Admin", "join Admin");
            assertTrue(player("Admin").messages.isEmpty());
        } finally {
            versions.stop(0);
        }
    }

    @Test
    void metricsWriteTheirConfig() throws Exception {
        run("join Alex", "tick 100");
        String config = Files.readString(PLUGINS.resolve("bStats/config.yml"));
        for (String key : new String[]{"enabled: true", "serverUuid: ", "logFailedRequests: false", "logSentData: false", "logResponseStatusText: false"}) {
            assertTrue(config.contains(key), key);
        }
        assertFalse(printed("threw"));
    }
}
