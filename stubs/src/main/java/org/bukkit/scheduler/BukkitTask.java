package org.bukkit.scheduler;

/** Stand-in for the Bukkit API: named by the plug-in, never used. */
public interface BukkitTask {
}
