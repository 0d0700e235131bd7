package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/** Stand-in for the Bukkit API: runs tasks on the server's thread. */
public interface BukkitScheduler {
    /** Runs task delay ticks from now and returns its id. */
    int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay);
}
