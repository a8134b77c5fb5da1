// Stand-in for Bukkit's Block: the type of a clicked block
package org.bukkit.block;

import org.bukkit.Material;

public interface Block {
    Material getType();
}
