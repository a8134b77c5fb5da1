// Stand-in for Bukkit's World: its name, its bottom, a ray's hit on its blocks, particles and dropped items
package org.bukkit;

import org.bukkit.inventory.ItemStack;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;

public interface World {
    String getName();
    int getMinHeight();
    RayTraceResult rayTraceBlocks(Location start, Vector direction, double maxDistance);
    void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra);
    void dropItemNaturally(Location location, ItemStack item);
}
