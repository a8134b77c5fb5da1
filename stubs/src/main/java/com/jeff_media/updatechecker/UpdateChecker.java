// Stand-in for JEFF-Media's UpdateChecker: asks the resource's source for its latest version, tells the console and, on join, permitted players
package com.jeff_media.updatechecker;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class UpdateChecker implements Listener {
    private final JavaPlugin plugin;
    private final UpdateCheckSource source;
    private final String resourceId;
    private String downloadLink, supportLink, donationLink, changelogLink, notifyPermission, latestVersion;

    public UpdateChecker(JavaPlugin plugin, UpdateCheckSource source, String resourceId) {
        this.plugin = plugin;
        this.source = source;
        this.resourceId = resourceId;
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    public UpdateChecker setDownloadLink(String link) { downloadLink = link; return this; }
    public UpdateChecker setSupportLink(String link) { supportLink = link; return this; }
    public UpdateChecker setDonationLink(String link) { donationLink = link; return this; }
    public UpdateChecker setChangelogLink(String link) { changelogLink = link; return this; }
    public UpdateChecker setNotifyByPermissionOnJoin(String permission) { notifyPermission = permission; return this; }

    public UpdateChecker checkEveryXHours(double hours) {
        long ticks = (long) (hours * 60 * 60 * 20);
        Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, this::checkNow, ticks, ticks);
        return this;
    }

    /**
     * The library's checkNow runs its request on an asynchronous task. This stub fetches on the
     * calling thread, waiting up to 5 seconds each to connect and to read, and logs the result
     * before returning.
     */
    public UpdateChecker checkNow() {
        try {
            URLConnection connection = new URL(source.url(resourceId)).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (InputStream in = connection.getInputStream()) {
                latestVersion = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            }
        } catch (IOException e) {
            plugin.getLogger().warning("Could not check for updates: " + e);
            return this;
        }
        if (isUpdateAvailable()) {
            plugin.getLogger().warning("There is a new version available: " + latestVersion + " (you are using " + currentVersion() + "). Download: " + downloadLink);
        } else {
            plugin.getLogger().info("You are using the latest version of " + plugin.getName() + ".");
        }
        return this;
    }

    private String currentVersion() { return plugin.getDescription().getVersion(); }

    private boolean isUpdateAvailable() {
        if (latestVersion == null) return false;
        String[] latest = latestVersion.split("\\D+"), current = currentVersion().split("\\D+");
        for (int i = 0; i < Math.max(latest.length, current.length); i++) {
            int difference = part(latest, i) - part(current, i);
            if (difference != 0) return difference > 0;
        }
        return false;
    }

    private static int part(String[] parts, int i) {
        return i < parts.length && !parts[i].isEmpty() ? Integer.parseInt(parts[i]) : 0;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        if (notifyPermission == null || !isUpdateAvailable() || !player.hasPermission(notifyPermission)) return;
        player.sendMessage("There is a new version of " + plugin.getName() + " available: " + latestVersion + " (you are using " + currentVersion() + ")");
        if (downloadLink != null) player.sendMessage("Download: " + downloadLink);
        if (supportLink != null) player.sendMessage("Support: " + supportLink);
        if (donationLink != null) player.sendMessage("Donate: " + donationLink);
        if (changelogLink != null) player.sendMessage("Changelog: " + changelogLink);
    }
}
