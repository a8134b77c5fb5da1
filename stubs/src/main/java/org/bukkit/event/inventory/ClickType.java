// Stand-in for Bukkit's ClickType: how a slot was clicked
package org.bukkit.event.inventory;

public enum ClickType { LEFT, NUMBER_KEY, SHIFT_LEFT, SHIFT_RIGHT, SWAP_OFFHAND }
