// Stand-in for Bukkit's BukkitTask: a scheduled task
package org.bukkit.scheduler;

public interface BukkitTask {
    int getTaskId();
    boolean isCancelled();
    void cancel();
}
