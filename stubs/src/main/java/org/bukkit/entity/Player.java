// Stand-in for Bukkit's Player, with Spigot's chat component messages
package org.bukkit.entity;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.OfflinePlayer;

public interface Player extends HumanEntity, OfflinePlayer {
    boolean isSneaking();
    void updateInventory();
    Spigot spigot();

    class Spigot {
        public void sendMessage(ChatMessageType position, BaseComponent component) {
            sendMessage(position, new BaseComponent[]{component});
        }

        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            throw new UnsupportedOperationException();
        }
    }
}
