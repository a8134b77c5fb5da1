// Stand-in for CraftBukkit's CraftMetaItem (triumph-gui looks for it and its displayName and lore fields): a display name, lore and a persistent data container
package standin.inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class CraftMetaItem implements ItemMeta, PersistentDataContainer {
    private String displayName;
    private List<String> lore;
    private Map<NamespacedKey, Object> data = new HashMap<>();

    public String getDisplayName() { return displayName; }
    public void setDisplayName(String name) { displayName = name; }
    public boolean hasLore() { return lore != null; }
    public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
    public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }
    public PersistentDataContainer getPersistentDataContainer() { return this; }
    /**
     * The type argument is ignored in this stub: the value is stored and later returned as is,
     * whereas Bukkit's container converts values through the given PersistentDataType.
     */
    public <T, Z> void set(NamespacedKey key, PersistentDataType<T, Z> type, Z value) { data.put(key, value); }

    @SuppressWarnings("unchecked")
    public <T, Z> Z get(NamespacedKey key, PersistentDataType<T, Z> type) { return (Z) data.get(key); }

    public void remove(NamespacedKey key) { data.remove(key); }

    @Override
    public CraftMetaItem clone() {
        CraftMetaItem copy = new CraftMetaItem();
        copy.displayName = displayName;
        copy.setLore(lore);
        copy.data = new HashMap<>(data);
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CraftMetaItem meta && Objects.equals(meta.displayName, displayName) && Objects.equals(meta.lore, lore) && meta.data.equals(data);
    }

    @Override
    public int hashCode() { return Objects.hash(displayName, lore); }

    @Override
    public String toString() { return "\"" + displayName + "\" " + (lore == null ? "" : lore); }
}
