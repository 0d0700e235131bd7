package org.bukkit.event;

/** Stand-in for the Bukkit API: an object with event handlers. */
public interface Listener {
}
