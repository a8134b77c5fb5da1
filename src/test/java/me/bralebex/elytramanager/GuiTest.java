/*
 * Opens the plugin's settings menu and effects menu through commands and clicks their slots with
 * click lines. It then checks the items and lore shown, the config written when the settings menu
 * closes, the active effect chosen, and the particles spawned while gliding.
 */
package me.bralebex.elytramanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

class GuiTest extends ServerHarness {

    /**
     * Returns the item meta at a slot of the menu the player has open. An empty slot would throw a
     * NullPointerException.
     */
    private ItemMeta slot(String name, int slot) {
        return player(name).getOpenInventory().getTopInventory().getItem(slot).getItemMeta();
    }

    @Test
    void settingsGuiFlipsSettingsAndWritesThemOnClose() throws Exception {
        run("join Admin", "op Admin", "join Alex", "wear Alex ELYTRA");
        // The .* stops at the line end, so the match runs from the Prevent-Fall-Damage header,
        // comment included, to the Enabled line right after it, which $1 writes back with true.
        // replaceFirst leaves the other sections' Enabled: false lines alone.
        Files.writeString(CONFIG, Files.readString(CONFIG).replaceFirst("(Prevent-Fall-Damage:.*\n    Enabled: )false", "$1true"));
        run("as Admin elytramanager");
        assertTrue(player("Admin").getOpenInventory().getTitle().endsWith("ELYTRA MANAGER"));
        Inventory gui = player("Admin").getOpenInventory().getTopInventory();
        for (int i = 0; i < 9; i++) assertTrue(gui.getItem(i).getItemMeta().getLore().get(1).contains("Currently: "), "slot " + i);
        assertEquals(9, gui.getSize());
        assertTrue(slot("Admin", 0).getDisplayName().endsWith("EQUIP AN ELYTRA"));
        assertTrue(slot("Admin", 0).getLore().get(1).endsWith("ENABLED"));

        // Slot 0 turns equipping off and changes its icon to an iron chestplate. Slot 4 is
        // expected to turn the fall setting, set to true above, back to false.
        run("click Admin 0", "click Admin 4");
        assertTrue(slot("Admin", 0).getLore().get(1).endsWith("DISABLED"));
        assertEquals(Material.IRON_CHESTPLATE, gui.getItem(0).getType());
        // Closing writes both changes into config.yml with their comments kept. Because equipping
        // is now disabled, the Elytra Alex wore is taken off into the inventory.
        run("close Admin");
        String config = Files.readString(CONFIG);
        assertTrue(config.contains("Allow-Equip-By-Default: # Enabled by default, if disabled players will need permission to equip an Elytra\n    Enabled: false"));
        assertTrue(config.contains("Prevent-Fall-Damage: # Prevents fall damage when a player runs out of flight time and falls from the sky\n    Enabled: false"));
        assertNull(player("Alex").getInventory().getChestplate());
        assertTrue(lastMessage("Alex").endsWith("Your Elytra has been removed and added to your inventory."));
    }

    @Test
    void effectsInventoryShowsOwnedEffectsAndSelectsOne() throws Exception {
        run("join Alex", "join Bob", "perm Alex elytramanager.command.elytrainventory");
        run("elytramanager give Alex effect FLAME", "elytramanager give Alex effect GLOW_SQUID_INK", "as Alex elytrainventory");
        Inventory gui = player("Alex").getOpenInventory().getTopInventory();
        assertEquals(27, gui.getSize());
        assertEquals(Material.FIRE_CHARGE, gui.getItem(0).getType());
        assertTrue(slot("Alex", 0).getDisplayName().endsWith("FLAME Effect"));
        assertTrue(slot("Alex", 0).getLore().get(4).endsWith("A fiery flame effect."));
        assertEquals(Material.PAPER, gui.getItem(1).getType());
        assertTrue(slot("Alex", 1).getLore().get(4).endsWith("A shadowy ink effect from the glow squid."));

        // The click is cancelled, so the icon stays in place, and the clicked effect becomes the
        // active one.
        run("click Alex 1");
        assertTrue(lastOutput().endsWith("click 1: cancelled"));
        assertEquals("GLOW_SQUID_INK", pluginMap("PlayerActiveEffect", "Alex").toString());
        assertTrue(lastMessage("Alex").endsWith(" your active effect."));

        run("as Bob elytrainventory");
        assertTrue(lastMessage("Bob").endsWith("You don't have permission to use this command!"));
    }

    @Test
    void particleTrailFollowsAGlidingPlayer() {
        run("join Alex", "perm Alex elytramanager.command.elytrainventory", "elytramanager give Alex effect FLAME", "as Alex elytrainventory", "click Alex 0", "close Alex");
        run("glide Alex on", "tick 12");
        // 12 ticks of gliding spawn three FLAME particles at Alex's position.
        assertEquals(3, server.output.stream().filter(line -> line.equals("[world] particle FLAME at 0.0 64.0 0.0")).count());
        run("glide Alex off", "tick 10");
        // After gliding stops, 10 more ticks add no particles, so the total stays at 3.
        assertEquals(3, server.output.stream().filter(line -> line.contains("particle")).count());
    }
}
