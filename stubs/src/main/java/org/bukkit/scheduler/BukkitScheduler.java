// Stand-in for Bukkit's BukkitScheduler: delays and periods are in ticks
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period);

    default BukkitTask runTask(Plugin plugin, Runnable task) { return runTaskTimer(plugin, task, 0, -1); }
    default BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return runTaskTimer(plugin, task, delay, -1); }
    /**
     * Asynchronous variants run as synchronous tasks here, not on a separate thread as in Bukkit.
     */
    default BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) { return runTask(plugin, task); }
    default BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) { return runTaskLater(plugin, task, delay); }
    default BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) { return runTaskTimer(plugin, task, delay, period); }
}
