// Stand-in for Bukkit's Particle: the effects that the plugin offers, and those XParticle gives a data type
package org.bukkit;

public enum Particle {
    CLOUD, FLAME, GLOW, HEART, ELECTRIC_SPARK, CRIT, SMOKE, BUBBLE, RAIN, FIREWORK, ENCHANT, DRAGON_BREATH, NOTE, PORTAL,
    GLOW_SQUID_INK, COMPOSTER, CHERRY_LEAVES, SQUID_INK, SOUL_FIRE_FLAME, SCULK_CHARGE, SCULK_SOUL, SCULK_CHARGE_POP, BLOCK, ITEM
}
