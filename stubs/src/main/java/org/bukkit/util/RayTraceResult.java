// Stand-in for Bukkit's RayTraceResult: where a ray hit
package org.bukkit.util;

public record RayTraceResult(Vector getHitPosition) {
}
