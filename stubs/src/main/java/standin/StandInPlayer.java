// Stand-in for a connected Minecraft player: what the server knows of them, and what they are sent
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.util.Vector;

public class StandInPlayer implements Player {
    private final StandInServer server;
    private final String name;
    private final StandInInventory inventory = new StandInInventory(null, InventoryType.PLAYER, 41, "Inventory");
    public final Set<String> permissions = new HashSet<>();
    public final Map<Material, Integer> cooldowns = new EnumMap<>(Material.class);
    public final List<String> messages = new ArrayList<>(), actionBars = new ArrayList<>();
    public boolean op, gliding, riptiding;
    public String world = "world";
    public double y = 64;
    public Vector velocity = new Vector(0, 0, 0);
    private InventoryView view;

    public StandInPlayer(StandInServer server, String name) {
        this.server = server;
        this.name = name;
    }

    public String getName() { return name; }
    public UUID getUniqueId() { return uuidOf(name); }

    // The same UUID for the same name, as an offline-mode server gives
    public static UUID uuidOf(String name) { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)); }
    public boolean hasPermission(String node) { return op || permissions.contains(node) || server.givesByDefault(node); }

    public void sendMessage(String message) {
        messages.add(message);
        server.print("[" + name + "] " + message);
    }

    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void sendMessage(ChatMessageType position, BaseComponent... components) {
                String text = BaseComponent.toLegacyText(components);
                if (position != ChatMessageType.ACTION_BAR) StandInPlayer.this.sendMessage(text);
                else {
                    actionBars.add(text);
                    server.print("[" + name + " action bar] " + text);
                }
            }
        };
    }

    public World getWorld() { return new StandInWorld(server, world); }
    public Location getLocation() { return new Location(getWorld(), 0, y, 0); }
    public Vector getVelocity() { return new Vector(velocity.getX(), velocity.getY(), velocity.getZ()); }
    public void setVelocity(Vector velocity) { this.velocity = velocity; }
    /**
     * Derived from height alone here, unlike Bukkit, which reports the on-ground flag the client
     * sends.
     */
    public boolean isOnGround() { return y <= 0; }
    /**
     * Always false here, so code that checks for sneaking never sees a sneaking player.
     */
    public boolean isSneaking() { return false; }
    public boolean isSleeping() { return false; }
    public boolean isGliding() { return gliding; }
    public void setGliding(boolean gliding) { this.gliding = gliding; }
    public boolean isRiptiding() { return riptiding; }
    public int getCooldown(Material material) { return cooldowns.getOrDefault(material, 0); }
    public void setCooldown(Material material, int ticks) { cooldowns.put(material, ticks); }
    public StandInInventory getInventory() { return inventory; }
    /**
     * Does nothing here, whereas Bukkit resends the whole inventory to the client.
     */
    public void updateInventory() { }

    public InventoryView getOpenInventory() {
        // With nothing open, each call builds a new crafting view, unlike Bukkit, which keeps the
        // player's own view.
        return view != null ? view : new InventoryView(new StandInInventory(null, InventoryType.CRAFTING, 5, "Crafting"), this, "Crafting");
    }

    public InventoryView openInventory(Inventory top) {
        closeInventory();
        InventoryView opening = new InventoryView(top, this, ((StandInInventory) top).getTitle());
        InventoryOpenEvent event = new InventoryOpenEvent(opening);
        server.callEvent(event);
        if (event.isCancelled()) return null;
        top.getViewers().add(this);
        return view = opening;
    }

    public void closeInventory() {
        if (view == null) return;
        InventoryView closing = view;
        view = null;
        closing.getTopInventory().getViewers().remove(this);
        server.callEvent(new InventoryCloseEvent(closing));
    }
}
