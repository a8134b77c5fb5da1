// Stand-in for Bukkit's Material: the materials that the plugin and its libraries name
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

public enum Material {
    AIR, ELYTRA, FIREWORK_ROCKET, FIREWORK_STAR, TRIDENT, PAPER, CARVED_PUMPKIN, IRON_CHESTPLATE, FEATHER, CLOCK,
    LEATHER_HELMET, LEATHER_CHESTPLATE, LEATHER_LEGGINGS, LEATHER_BOOTS, SNOWBALL, FIRE_CHARGE, GLOW_INK_SAC, BEETROOT,
    LIGHTNING_ROD, IRON_SWORD, CAMPFIRE, BUBBLE_CORAL_FAN, WATER_BUCKET, ENCHANTING_TABLE, DRAGON_BREATH, EMERALD,
    NOTE_BLOCK, END_PORTAL_FRAME, CHERRY_LEAVES, INK_SAC, SOUL_FIRE, SCULK_CATALYST, SCULK_VEIN, SCULK_SHRIEKER;

    public boolean isAir() { return this == AIR; }

    private static final Map<String, Material> BY_NAME = new HashMap<>();

    static {
        for (Material material : values()) BY_NAME.put(material.name(), material);
    }

    public static Material getMaterial(String name) { return BY_NAME.get(name); }
}
