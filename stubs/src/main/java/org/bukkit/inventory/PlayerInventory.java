// Stand-in for Bukkit's PlayerInventory: storage 0 to 35, boots 36, leggings 37, chestplate 38, helmet 39, off hand 40
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
    ItemStack getHelmet();
    ItemStack getChestplate();
    ItemStack getLeggings();
    ItemStack getBoots();
    void setHelmet(ItemStack helmet);
    void setChestplate(ItemStack chestplate);
    void setLeggings(ItemStack leggings);
    void setBoots(ItemStack boots);
    ItemStack[] getArmorContents();
    ItemStack getItem(EquipmentSlot slot);
    ItemStack getItemInMainHand();
    void setItemInMainHand(ItemStack item);
}
