// Stand-in for Bukkit's PlayerDeathEvent: armor-equip-event listens to it; nothing here fires it
package org.bukkit.event.entity;

import org.bukkit.entity.Player;

public class PlayerDeathEvent extends EntityEvent {
    public PlayerDeathEvent(Player player) { super(player); }
}
