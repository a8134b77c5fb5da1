// Stand-in for Bukkit's PersistentDataType: the types a container holds
package org.bukkit.persistence;

public interface PersistentDataType<T, Z> {
    PersistentDataType<Byte, Byte> BYTE = new PersistentDataType<>() { };
    PersistentDataType<String, String> STRING = new PersistentDataType<>() { };
}
