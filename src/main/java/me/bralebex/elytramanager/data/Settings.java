/*
 * Holds settings in an untyped map and casts them on read: a missing key gives null, and a value
 * of the wrong type makes the cast throw ClassCastException.
 */
package me.bralebex.elytramanager.data;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class Settings {
    private HashMap<String, Object> values = new HashMap<>();

    public void set(String key, Object value) {
        values.put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }

    public String getString(String key) {
        return (String) values.get(key);
    }

    public Integer getInteger(String key) {
        return (Integer) values.get(key);
    }

    public Boolean getBoolean(String key) {
        return (Boolean) values.get(key);
    }

    /**
     * Only the first element is type-checked. A non-list value, an empty list, or a list whose
     * first element is not a String all give an empty list.
     */
    public List<String> getStringList(String key) {
        if (values.get(key) instanceof List<?>) {
            List<?> list = (List<?>) values.get(key);
            if (!list.isEmpty() && list.get(0) instanceof String) {
                return (List<String>) list;
            }
        }
        return Collections.emptyList();
    }
}
