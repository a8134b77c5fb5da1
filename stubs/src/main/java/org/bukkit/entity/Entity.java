// Stand-in for Bukkit's Entity: a thing in a world with a position and velocity
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.util.Vector;

public interface Entity extends CommandSender {
    UUID getUniqueId();
    World getWorld();
    Location getLocation();
    Vector getVelocity();
    void setVelocity(Vector velocity);
    boolean isOnGround();
}
