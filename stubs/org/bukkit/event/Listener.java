/* Stand-in for Bukkit's Listener: marks a class with @EventHandler methods. */
package org.bukkit.event;

public interface Listener {
}
