// Stand-in for Bukkit's EntityToggleGlideEvent: an entity starts or stops gliding
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

public class EntityToggleGlideEvent extends EntityEvent implements Cancellable {
    private final boolean gliding;
    private boolean cancel;

    public EntityToggleGlideEvent(Entity who, boolean gliding) {
        super(who);
        this.gliding = gliding;
    }

    public boolean isGliding() { return gliding; }
    public boolean isCancelled() { return cancel; }
    public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
