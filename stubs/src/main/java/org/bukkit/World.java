package org.bukkit;

/** Stand-in for the Bukkit API: the one world; an effect it plays is printed on the console. */
public class World {
    public void playEffect(Location location, Effect effect, int data) {
        System.out.println("effect " + effect + " at " + location);
    }
}
