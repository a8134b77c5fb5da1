// Stand-in for Bukkit's PlayerMoveEvent: a player moves; cancelling holds them back
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerMoveEvent extends PlayerEvent implements Cancellable {
    private boolean cancel;

    public PlayerMoveEvent(Player who) { super(who); }

    public boolean isCancelled() { return cancel; }
    public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
