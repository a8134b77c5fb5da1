// Stand-in for a Minecraft world: it has a name, flat ground at height 0, and prints what is spawned or dropped in it
package standin;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;

public record StandInWorld(StandInServer server, String getName) implements World {
    public int getMinHeight() {
        return -64;
    }

    // A ray along a unit direction hits the ground where it crosses height 0 within its reach
    public RayTraceResult rayTraceBlocks(Location start, Vector direction, double maxDistance) {
        double distance = start.getY() / -direction.getY();
        if (!(distance >= 0 && distance <= maxDistance)) return null;
        return new RayTraceResult(new Vector(start.getX() + direction.getX() * distance, 0, start.getZ() + direction.getZ() * distance));
    }

    public void spawnParticle(Particle particle, Location at, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        server.print("[" + getName + "] particle " + particle + " at " + at.getX() + " " + at.getY() + " " + at.getZ());
    }

    public void dropItemNaturally(Location at, ItemStack item) {
        server.print("[" + getName + "] dropped " + item + " at " + at.getX() + " " + at.getY() + " " + at.getZ());
    }
}
