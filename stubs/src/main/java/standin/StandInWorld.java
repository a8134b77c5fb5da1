// Stand-in for a Minecraft world: it has a name and prints what is spawned or dropped in it
package standin;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;

public record StandInWorld(StandInServer server, String getName) implements World {
    public void spawnParticle(Particle particle, Location at, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        server.print("[" + getName + "] particle " + particle + " at " + at.getX() + " " + at.getY() + " " + at.getZ());
    }

    public void dropItemNaturally(Location at, ItemStack item) {
        server.print("[" + getName + "] dropped " + item + " at " + at.getX() + " " + at.getY() + " " + at.getZ());
    }
}
