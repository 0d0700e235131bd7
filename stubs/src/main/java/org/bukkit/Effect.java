package org.bukkit;

/** Stand-in for the Bukkit API: the effects the plug-in plays. */
public enum Effect {
    ENDER_SIGNAL, MOBSPAWNER_FLAMES, POTION_BREAK, SMOKE, CLICK1, BOW_FIRE, EXTINGUISH
}
