// Stand-in for Bukkit's HandlerList: events declare one; the stand-in server finds handlers by type instead
package org.bukkit.event;

public class HandlerList {
}
