// Stand-in for CraftBukkit's inventories: a chest, or a player's own with armor and hands
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInInventory implements PlayerInventory {
    private final InventoryHolder holder;
    private final InventoryType type;
    private final String title;
    private final ItemStack[] items;
    private final List<HumanEntity> viewers = new ArrayList<>();

    public StandInInventory(InventoryHolder holder, InventoryType type, int size, String title) {
        this.holder = holder;
        this.type = type;
        this.title = title;
        items = new ItemStack[size];
    }

    public String getTitle() { return title; }
    public int getSize() { return items.length; }
    public ItemStack getItem(int index) { return items[index]; }
    public void setItem(int index, ItemStack item) { items[index] = item; }
    public void clear() { java.util.Arrays.fill(items, null); }
    public List<HumanEntity> getViewers() { return viewers; }
    public InventoryHolder getHolder() { return holder; }
    public InventoryType getType() { return type; }

    public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < add.length; i++) {
            int slot = 0;
            while (slot < (type == InventoryType.PLAYER ? 36 : items.length) && items[slot] != null) slot++;
            if (slot < (type == InventoryType.PLAYER ? 36 : items.length)) items[slot] = add[i];
            else left.put(i, add[i]);
        }
        return left;
    }

    public void remove(ItemStack item) {
        for (int i = 0; i < items.length; i++) if (item.equals(items[i])) items[i] = null;
    }

    public ItemStack getHelmet() { return items[39]; }
    public ItemStack getChestplate() { return items[38]; }
    public ItemStack getLeggings() { return items[37]; }
    public ItemStack getBoots() { return items[36]; }
    public void setHelmet(ItemStack helmet) { items[39] = helmet; }
    public void setChestplate(ItemStack chestplate) { items[38] = chestplate; }
    public void setLeggings(ItemStack leggings) { items[37] = leggings; }
    public void setBoots(ItemStack boots) { items[36] = boots; }
    public ItemStack[] getArmorContents() { return new ItemStack[]{items[36], items[37], items[38], items[39]}; }
    public ItemStack getItemInMainHand() { return items[0]; }
    public void setItemInMainHand(ItemStack item) { items[0] = item; }

    public ItemStack getItem(EquipmentSlot slot) {
        return switch (slot) {
            case HAND -> items[0];
            case OFF_HAND -> items[40];
            default -> items[36 + slot.ordinal() - EquipmentSlot.FEET.ordinal()];
        };
    }
}
