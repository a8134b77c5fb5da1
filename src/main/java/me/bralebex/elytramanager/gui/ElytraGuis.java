/*
 * Builds two chest menus with the Triumph GUI library: a particle picker that lists the particles
 * stored for one player, and a settings panel of nine on/off toggles. The picker reads the
 * player's entry in ElytraManager.ListOfPlayerParticles and, on a click, stores the chosen
 * particle in ElytraManager.PlayerActiveEffect under the player's UUID. The settings panel flips
 * values in the in-memory ElytraManager.Settings on each click. It reloads the config when opened
 * and writes the nine values back through updateConfigFile when closed. If the equip setting was
 * switched off between opening and closing, every online player wearing an elytra has it taken
 * off.
 */
package me.bralebex.elytramanager.gui;

import com.cryptomorin.xseries.XMaterial;
import com.cryptomorin.xseries.particles.XParticle;

import dev.triumphteam.gui.builder.item.ItemBuilder;
import dev.triumphteam.gui.components.GuiType;
import dev.triumphteam.gui.guis.Gui;
import dev.triumphteam.gui.guis.GuiItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import me.bralebex.elytramanager.ElytraManager;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Holds no fields, so each builder call creates new Gui and GuiItem objects and the instance can
 * be reused freely.
 */
public class ElytraGuis {
    
    public ElytraGuis() {

    }
    
    /**
     * Returns a three-row chest menu with one item per particle in the player's stored list, added
     * in list order; the caller is expected to open it.
     */
    public Gui buildParticleGui(Player player) {

        Gui gui = Gui.gui()
        .title(Component.text(ChatColor.BLUE + "" + ChatColor.BOLD + "ELYTRA INVENTORY"))
        .type(GuiType.CHEST)
        .rows(3) // 3 rows (27 slots)
        .create();

        // Cancels every click in the menu so items can't be moved or taken; each item's own action
        // still runs on top of this.
        gui.setDefaultClickAction(event -> event.setCancelled(true));
        gui.setOpenGuiAction(event -> {
            
        });

        gui.setCloseGuiAction(event -> {

        });

        // The double-brace initializer creates an anonymous HashMap subclass filled on every call.
        // It maps upper-case particle names to the icon material shown for them. XSeries
        // parseMaterial returns null when the running server has no such material.
        Map<String, Material> particleMap = new HashMap<>() {{
            put("CLOUD", XMaterial.SNOWBALL.parseMaterial());
            put("FLAME", XMaterial.FIRE_CHARGE.parseMaterial());
            put("GLOW", XMaterial.GLOW_INK_SAC.parseMaterial());
            put("HEART", XMaterial.BEETROOT.parseMaterial());
            put("ELECTRIC_SPARK", XMaterial.LIGHTNING_ROD.parseMaterial());
            put("CRIT", XMaterial.IRON_SWORD.parseMaterial());
            put("SMOKE", XMaterial.CAMPFIRE.parseMaterial());
            put("BUBBLE", XMaterial.BUBBLE_CORAL_FAN.parseMaterial());
            put("RAIN", XMaterial.WATER_BUCKET.parseMaterial());
            put("FIREWORK", XMaterial.FIREWORK_ROCKET.parseMaterial());
            put("ENCHANT", XMaterial.ENCHANTING_TABLE.parseMaterial());
            put("DRAGON_BREATH", XMaterial.DRAGON_BREATH.parseMaterial());
            put("COMPOSTER", XMaterial.EMERALD.parseMaterial());
            put("NOTE", XMaterial.NOTE_BLOCK.parseMaterial());
            put("PORTAL", XMaterial.END_PORTAL_FRAME.parseMaterial());
            put("GLOW_INK_SAC", XMaterial.GLOW_INK_SAC.parseMaterial());
            put("CHERRY_LEAVES", XMaterial.CHERRY_LEAVES.parseMaterial());
            put("SQUID_INK", XMaterial.INK_SAC.parseMaterial());
            put("SOUL_FIRE_FLAME", XMaterial.SOUL_FIRE.parseMaterial());
            put("SCULK_CHARGE", XMaterial.SCULK_CATALYST.parseMaterial());
            put("SCULK_SOUL", XMaterial.SCULK_VEIN.parseMaterial());
            put("SCULK_CHARGE_POP", XMaterial.SCULK_SHRIEKER.parseMaterial());
        }};

        // A player with no entry gets an empty list, so items has length zero and the menu opens
        // with no items.
        List<XParticle> playerParticles = ElytraManager.ListOfPlayerParticles.getOrDefault(player.getUniqueId(), new ArrayList<>());
        GuiItem[] items = new GuiItem[playerParticles.size()];

        if (!playerParticles.isEmpty()) {
            for (int i = 0; i < playerParticles.size(); i++) {
                XParticle particle = playerParticles.get(i);
        
                // Looks the icon up by the upper-cased particle name and falls back to paper for
                // names not in the map. For example, FLAME gives a fire charge, COMPOSTER gives an
                // emerald, and any unlisted particle shows as paper.
                Material material = particleMap.getOrDefault(particle.name().toUpperCase(), XMaterial.PAPER.parseMaterial());
                ItemStack item = new ItemStack(material);
                ItemMeta itemMeta = item.getItemMeta();
                // Java asserts only run when assertions are enabled with -ea; otherwise a null
                // meta would surface at the setDisplayName call below.
                assert itemMeta != null;
        
                String displayName;
                String description;
        
                // Assign metadata based on the particle type
                switch (particle.name().toUpperCase()) {
                    case "CLOUD" -> {
                        displayName = ChatColor.LIGHT_PURPLE + "" + ChatColor.BOLD + particle.name() + " Effect";
                        description = ChatColor.WHITE + "A soft, gentle cloud effect.";
                    }
                    case "FLAME" -> {
                        displayName = ChatColor.LIGHT_PURPLE + "" + ChatColor.BOLD + particle.name() + " Effect";
                        description = ChatColor.WHITE + "A fiery flame effect."; 
                    }
                    case "GLOW" -> {
                        displayName = ChatColor.LIGHT_PURPLE + "" + ChatColor.BOLD + particle.name() + " Effect";
                        description = ChatColor.WHITE + "A radiant, glowing effect."; 
                    }
                    case "HEART" -> {
                        displayName = ChatColor.LIGHT_PURPLE + "" + ChatColor.BOLD + particle.name() + " Effect";
                        description = ChatColor.WHITE + "A loving, heart-filled effect."; 
                    }
                    case "ELECTRIC_SPARK" -> {
                        displayName = ChatColor.LIGHT_PURPLE + "" + ChatColor.BOLD + particle.name() + " Effect";
                        description = ChatColor.WHITE + "A crackling electric spark effect."; 
                    }
                    case "CRIT" -> {
                        displayName = ChatColor.LIGHT_PURPLE + "" + ChatColor.BOLD + particle.name() + " Effect";
                        description = ChatColor.WHITE + "A critical hit effect."; 
                    }
                    case "SMOKE" -> {
                        displayName = ChatColor.LIGHT_PURPLE + "" + ChatColor.BOLD + particle.name() + " Effect";
                        description = ChatColor.WHITE + "A thick, smoky effect.";
                    }
                    case "BUBBLE" -> {
                        displayName = ChatColor.LIGHT_PURPLE + "" + ChatColor.BOLD + particle.name() + " Effect";
                        description = ChatColor.WHITE + "A bubbly, underwater effect.";
                    }
                    case "RAIN" -> {
                        displayName = ChatColor.LIGHT_PURPLE + "" + ChatColor.BOLD + particle.name() + " Effect";
                        description = ChatColor.WHITE + "A soothing rain effect."; 
                    }
                    case "FIREWORK" -> {
                        displayName = ChatColor.LIGHT_PURPLE + "" + ChatColor.BOLD + particle.name() + " Effect";
                        description = ChatColor.WHITE + "A colorful firework explosion."; 
                    }
                    case "ENCHANT" -> {
                        displayName = ChatColor.LIGHT_PURPLE + "" + ChatColor.BOLD + particle.name() + " Effect";
                        description = ChatColor.WHITE + "A sparkling enchantment effect."; 
                    }
                    case "DRAGON_BREATH" -> {
                        displayName = ChatColor.LIGHT_PURPLE + "" + ChatColor.BOLD + particle.name() + " Effect";
                        description = ChatColor.WHITE + "A mystical dragon breath effect.";
                    }
                    case "NOTE" -> {
                        displayName = ChatColor.LIGHT_PURPLE + "" + ChatColor.BOLD + particle.name() + " Effect";
                        description = ChatColor.WHITE + "A musical note effect."; 
                    }
                    case "PORTAL" -> {
                        displayName = ChatColor.LIGHT_PURPLE + "" + ChatColor.BOLD + particle.name() + " Effect";
                        description = ChatColor.WHITE + "A swirling portal effect."; 
                    }
                    case "COMPOSTER" -> {
                        displayName = ChatColor.LIGHT_PURPLE + "" + ChatColor.BOLD + particle.name() + " Effect";
                        description = ChatColor.WHITE + "A composting effect, showing the transformation of organic material."; 
                    }
                    case "GLOW_SQUID_INK" -> {
                        displayName = ChatColor.LIGHT_PURPLE + "" + ChatColor.BOLD + particle.name() + " Effect";
                        description = ChatColor.WHITE + "A shadowy ink effect from the glow squid.";
                    }
                    case "CHERRY_LEAVES" -> {
                        displayName = ChatColor.LIGHT_PURPLE + "" + ChatColor.BOLD + particle.name() + " Effect";
                        description = ChatColor.WHITE + "A graceful shower of falling cherry blossom petals.";
                    }
                    case "SQUID_INK" -> {
                        displayName = ChatColor.LIGHT_PURPLE + "" + ChatColor.BOLD + particle.name() + " Effect";
                        description = ChatColor.WHITE + "A burst of dark ink clouds, like a squid's evasive escape.";
                    }
                    case "SOUL_FIRE_FLAME" -> {
                        displayName = ChatColor.LIGHT_PURPLE + "" + ChatColor.BOLD + particle.name() + " Effect";
                        description = ChatColor.WHITE + "Ghostly blue flames flicker with soul-bound energy.";
                    }
                    case "SCULK_CHARGE" -> {
                        displayName = ChatColor.LIGHT_PURPLE + "" + ChatColor.BOLD + particle.name() + " Effect";
                        description = ChatColor.WHITE + "Pulses with charged energy from the depths of the Deep Dark.";
                    }
                    case "SCULK_SOUL" -> {
                        displayName = ChatColor.LIGHT_PURPLE + "" + ChatColor.BOLD + particle.name() + " Effect";
                        description = ChatColor.WHITE + "Misty wisps of soul energy drift with eerie elegance.";
                    }
                    case "SCULK_CHARGE_POP" -> {
                        displayName = ChatColor.LIGHT_PURPLE + "" + ChatColor.BOLD + particle.name() + " Effect";
                        description = ChatColor.WHITE + "A sudden pop of sculk energy bursting from below.";
                    }
                    default -> {
                        displayName = ChatColor.LIGHT_PURPLE + "" + ChatColor.BOLD + particle.name() + " Effect";
                        description = ChatColor.WHITE + "An unknown effect but surely a cool one!";
                    }
                }
        
                itemMeta.setDisplayName(displayName);
                // Lore order is a blank line, two yellow lines naming the effect the click will
                // set, another blank line, then the particle's description.
                itemMeta.setLore(Arrays.asList(" ", ChatColor.YELLOW + " " +ChatColor.BOLD + "Clicking this will set your active flying", ChatColor.YELLOW + " "+ ChatColor.BOLD + "effect to " + particle.name() + ".", " ", description));
                item.setItemMeta(itemMeta);
                
                // The click handler captures this loop's particle and the player. It sends a
                // confirmation message and overwrites the player's active effect, so only the last
                // clicked particle stays active.
                items[i] = ItemBuilder.from(item).asGuiItem(event -> {

                    player.sendMessage(ChatColor.BLUE + "ElytraManager" + ChatColor.GRAY + " » " + ChatColor.GOLD + "You've selected and made " + ChatColor.YELLOW + particle.name() + ChatColor.GOLD + " your active effect.");
                    ElytraManager.PlayerActiveEffect.put(player.getUniqueId(), particle);
                });
            }
            

        }
        // addItem fills the first free slots in order, so item i lands in slot i of the 27.
        for (GuiItem item : items) {
            gui.addItem(item);
        }

        return gui;
        
    }

    
    /**
     * Returns a chest menu of nine toggle buttons. Button i controls the config path paths[i],
     * shows materials[i], and is labelled with descriptions[i].
     */
    public Gui buildSettingsGui(Player player) {
        Gui gui = Gui.gui()
                .title(Component.text(ChatColor.BLUE + "" + ChatColor. BOLD + "ELYTRA MANAGER"))
                .type(GuiType.CHEST)
                .create();

        // A one-element array is used because the open and close lambdas must share and reassign
        // this value, and captured locals must be effectively final.
        final Boolean[] currentValue = new Boolean[1];

        gui.setDefaultClickAction(event -> event.setCancelled(true));

        // On every open the config file is reloaded into Settings, then the equip setting is
        // recorded so the close handler can tell whether it changed while the menu was open.
        gui.setOpenGuiAction(event -> {
            ElytraManager.getPlugin().LoadConfigFile();
            currentValue[0] = ElytraManager.Settings.getBoolean(ElytraManager.ELYTRA_ALLOW_EQUIP_BY_DEFAULT_PATH);
        });

        gui.setCloseGuiAction(event -> {
            
            // Clicks only change Settings in memory. The nine updateConfigFile calls on close
            // write each path's current Settings value to the config file.
            ElytraManager.updateConfigFile(ElytraManager.ELYTRA_ALLOW_EQUIP_BY_DEFAULT_PATH, ElytraManager.Settings.getBoolean(ElytraManager.ELYTRA_ALLOW_EQUIP_BY_DEFAULT_PATH));
            ElytraManager.updateConfigFile(ElytraManager.ELYTRA_ALLOW_FLIGHT_BY_DEFAULT_PATH, ElytraManager.Settings.getBoolean(ElytraManager.ELYTRA_ALLOW_FLIGHT_BY_DEFAULT_PATH));
            ElytraManager.updateConfigFile(ElytraManager.ELYTRA_FLIGHT_TIME_PATH, ElytraManager.Settings.getBoolean(ElytraManager.ELYTRA_FLIGHT_TIME_PATH));
            ElytraManager.updateConfigFile(ElytraManager.ELYTRA_AUTOMATIC_FLIGHT_RECOVERY_PATH, ElytraManager.Settings.getBoolean(ElytraManager.ELYTRA_AUTOMATIC_FLIGHT_RECOVERY_PATH));
            ElytraManager.updateConfigFile(ElytraManager.ELYTRA_PREVENT_FALL_DAMAGE_PATH, ElytraManager.Settings.getBoolean(ElytraManager.ELYTRA_PREVENT_FALL_DAMAGE_PATH));
            ElytraManager.updateConfigFile(ElytraManager.ELYTRA_ALLOW_FIREWORK_BOOST_PATH, ElytraManager.Settings.getBoolean(ElytraManager.ELYTRA_ALLOW_FIREWORK_BOOST_PATH));
            ElytraManager.updateConfigFile(ElytraManager.ELYTRA_FIREWORK_COOLDOWN_PATH, ElytraManager.Settings.getBoolean(ElytraManager.ELYTRA_FIREWORK_COOLDOWN_PATH));
            ElytraManager.updateConfigFile(ElytraManager.ELYTRA_ALLOW_TRIDENT_BOOST_PATH, ElytraManager.Settings.getBoolean(ElytraManager.ELYTRA_ALLOW_TRIDENT_BOOST_PATH));
            ElytraManager.updateConfigFile(ElytraManager.ELYTRA_TRIDENT_COOLDOWN_PATH, ElytraManager.Settings.getBoolean(ElytraManager.ELYTRA_TRIDENT_COOLDOWN_PATH));
            
            // Runs only when the equip setting differs from the value recorded on open and is now
            // false. For example, opened as true and toggled once, it becomes false and elytras
            // are removed. Toggled twice, it is back to true and nothing happens.
            if (ElytraManager.Settings.getBoolean(ElytraManager.ELYTRA_ALLOW_EQUIP_BY_DEFAULT_PATH) != currentValue[0] && !ElytraManager.Settings.getBoolean(ElytraManager.ELYTRA_ALLOW_EQUIP_BY_DEFAULT_PATH)) {
                for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
                    PlayerInventory playerInventory = onlinePlayer.getInventory();
                    ItemStack chestArmor = playerInventory.getChestplate();
                    // XSeries parseMaterial resolves the elytra material for the running server
                    // version before comparing it with the worn chest item.
                    if (chestArmor != null && chestArmor.getType() == XMaterial.ELYTRA.parseMaterial()) {
                        // The chest slot is cleared before addItem so the elytra goes into the
                        // main inventory rather than back onto the body.
                        playerInventory.setChestplate(null);

                        // addItem returns a map of the stacks that didn't fit. An empty map means
                        // the elytra was stored.
                        HashMap<Integer, ItemStack> leftoverItems = playerInventory.addItem(chestArmor);

                        if (leftoverItems.isEmpty()) {
                            onlinePlayer.sendMessage(ChatColor.BLUE + "ElytraManager" + ChatColor.GRAY + " » " + ChatColor.GREEN + "Your Elytra has been removed and added to your inventory.");
                        } 
                        else {
                            // When the inventory had no room, the elytra is dropped at the
                            // player's location instead, so it is not lost.
                            onlinePlayer.getWorld().dropItemNaturally(onlinePlayer.getLocation(), chestArmor);
                            onlinePlayer.sendMessage(ChatColor.BLUE + "ElytraManager" + ChatColor.GRAY + " » " + ChatColor.GREEN + "Your Elytra has been removed and dropped on the ground because your inventory is full.");
                        }
                    }
                }

            }
            
        });

        // paths, materials and descriptions are parallel arrays read with the same index. buttons
        // is sized from paths, so the other two must have at least as many entries in matching
        // order, or the loops throw ArrayIndexOutOfBoundsException.
        String[] paths = {
            ElytraManager.ELYTRA_ALLOW_EQUIP_BY_DEFAULT_PATH,
            ElytraManager.ELYTRA_ALLOW_FLIGHT_BY_DEFAULT_PATH,
            ElytraManager.ELYTRA_FLIGHT_TIME_PATH,
            ElytraManager.ELYTRA_AUTOMATIC_FLIGHT_RECOVERY_PATH,
            ElytraManager.ELYTRA_PREVENT_FALL_DAMAGE_PATH,
            ElytraManager.ELYTRA_ALLOW_FIREWORK_BOOST_PATH,
            ElytraManager.ELYTRA_FIREWORK_COOLDOWN_PATH,
            ElytraManager.ELYTRA_ALLOW_TRIDENT_BOOST_PATH,
            ElytraManager.ELYTRA_TRIDENT_COOLDOWN_PATH
        };

        XMaterial[] materials = {
            XMaterial.IRON_CHESTPLATE,     
            XMaterial.ELYTRA,               
            XMaterial.FEATHER,              
            XMaterial.CLOCK,
            XMaterial.LEATHER_BOOTS,
            XMaterial.FIREWORK_ROCKET,
            XMaterial.CLOCK,
            XMaterial.TRIDENT,
            XMaterial.CLOCK 
        };

        String[] descriptions = {
            "equip an Elytra",
            "fly with an Elytra",
            "flight time while using an Elytra",
            "automatically recover flight time",
            "prevent fall damage from flight",
            "firework boost during flight",
            "firework cooldown during flight",
            "riptide boost during flight",
            "riptide cooldown during flight"
        };

        GuiItem[] buttons = new GuiItem[paths.length];
        // A single lore list is shared by the setup loop and every click handler. Each use clears
        // it and rebuilds it before passing it to setLore.
        List<String> lore = new ArrayList<>();

        // Initialize buttons and add click actions
        for (int i = 0; i < buttons.length; i++) {
            // The loop counter is copied into a final local so the click lambda captures this
            // button's index.
            final int index = i;

            Material material = materials[i].parseMaterial();
            // The assert guards against parseMaterial returning null on a server version that
            // lacks the material, but only when assertions are enabled.
            assert material != null;
            buttons[i] = ItemBuilder.from(material).asGuiItem(event -> {

                String path = paths[index];
                String description = descriptions[index];
                // Reads the current value and stores its negation in Settings. The new value
                // reaches the config file only when the menu closes.
                boolean currentEnabled = ElytraManager.Settings.getBoolean(path);
                ElytraManager.Settings.set(path, !currentEnabled);

                lore.clear();
                lore.add(" ");
                // currentEnabled holds the value before the toggle, so the lore shows the new
                // state. For example, a setting that was true prints DISABLED.
                lore.add(ChatColor.WHITE + "- Currently: " + (currentEnabled ? ChatColor.RED + "DISABLED" : ChatColor.GREEN + "ENABLED"));
                lore.add(" ");
                // Indexes 2, 6 and 8 are the flight time, firework cooldown and trident cooldown
                // paths. For these, the second yellow line talks about limits; the other six talk
                // about needing permission.
                if (index != 2 && index != 6 && index != 8)
                    lore.add(ChatColor.YELLOW + "" + ChatColor.BOLD + "(!) "+ ChatColor.RESET + ChatColor.YELLOW + "If this is disabled, players will need permission");
                if (index == 2 || index == 6 || index == 8) {
                    lore.add(ChatColor.YELLOW + "" + ChatColor.BOLD + "(!) "+ ChatColor.RESET + ChatColor.YELLOW + "If this is disabled, players will not be limited with");
                }
                lore.add(ChatColor.YELLOW + "to " + description + ".");

                // getCurrentItem is the clicked button's stack. requireNonNull throws if the
                // clicked slot holds no item.
                ItemMeta itemMeta = Objects.requireNonNull(event.getCurrentItem()).getItemMeta();
                assert itemMeta != null;
                itemMeta.setDisplayName(ChatColor.LIGHT_PURPLE + "" + ChatColor.BOLD + description.toUpperCase());
                itemMeta.setLore(lore);
                
                event.getCurrentItem().setItemMeta(itemMeta);
                // updateItem redraws the clicked slot with the changed display name and lore for
                // viewers of the open menu.
                gui.updateItem(event.getSlot(), event.getCurrentItem());
            });
        }

        // Sets each button's starting name and lore from Settings as they are when the menu is
        // built, which is before the open action reloads the config.
        for (int i = 0; i < buttons.length; i++) {
            lore.clear();
            ItemMeta itemMeta = Objects.requireNonNull(buttons[i].getItemStack().getItemMeta());
            String path = paths[i];
            String description = descriptions[i];
            boolean isEnabled = ElytraManager.Settings.getBoolean(path);

            lore.clear();
                lore.add(" ");
                lore.add(ChatColor.WHITE + "- Currently: " + (!isEnabled ? ChatColor.RED + "DISABLED" : ChatColor.GREEN + "ENABLED"));
                lore.add(" ");
                // The setup loop always writes the permission wording for every index; only
                // click-built lore uses the limit wording for indexes 2, 6 and 8.
                lore.add(ChatColor.YELLOW + "" + ChatColor.BOLD + "(!) "+ ChatColor.RESET + ChatColor.YELLOW + "If this is disabled, players will need permission");
                lore.add(ChatColor.YELLOW + "to " + description + ".");

            itemMeta.setDisplayName(ChatColor.LIGHT_PURPLE + "" + ChatColor.BOLD + description.toUpperCase());
            itemMeta.setLore(lore);

            buttons[i].getItemStack().setItemMeta(itemMeta);
        }

        // Buttons fill the free slots in path order, so slot i matches paths[i].
        for (GuiItem button : buttons) {
            gui.addItem(button);
        }

        return gui;
    }

}
