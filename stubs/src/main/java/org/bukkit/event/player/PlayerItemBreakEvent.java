// Stand-in for Bukkit's PlayerItemBreakEvent
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerItemBreakEvent extends PlayerEvent {
    public PlayerItemBreakEvent(Player who) { super(who); }
}
