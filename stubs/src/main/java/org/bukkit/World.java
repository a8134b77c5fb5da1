// Stand-in for Bukkit's World: its name, particles and dropped items
package org.bukkit;

import org.bukkit.inventory.ItemStack;

public interface World {
    String getName();
    void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra);
    void dropItemNaturally(Location location, ItemStack item);
}
