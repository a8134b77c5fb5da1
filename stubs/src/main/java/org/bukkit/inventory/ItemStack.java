// Stand-in for Bukkit's ItemStack: a type, an amount and meta
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
    private Material type;
    private int amount;
    private short durability;
    private ItemMeta meta;

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public ItemStack(Material type, int amount, short damage) {
        this(type, amount);
        durability = damage;
    }

    public Material getType() { return type; }
    public void setType(Material type) { this.type = type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public short getDurability() { return durability; }
    public void setDurability(short durability) { this.durability = durability; }
    public boolean hasItemMeta() { return meta != null; }
    public ItemMeta getItemMeta() { return meta == null ? Bukkit.getItemFactory().getItemMeta(type) : meta.clone(); }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? null : itemMeta.clone();
        // Always true in this stub, which keeps any meta, unlike Bukkit, which refuses meta that
        // does not fit the item type and returns false.
        return true;
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount, durability);
        copy.setItemMeta(meta);
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemStack item && item.type == type && item.amount == amount && Objects.equals(item.meta, meta);
    }

    @Override
    public int hashCode() { return Objects.hash(type, amount); }

    @Override
    public String toString() {
        return type + (amount == 1 ? "" : " x" + amount) + (meta == null ? "" : " " + meta);
    }
}
