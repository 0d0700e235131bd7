package org.bukkit.entity;

import java.util.Set;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

/** Stand-in for the Bukkit API: an online player; what it is shown is printed behind its name. */
public class Player implements CommandSender {
    private final String name;
    private final Set<String> grants;
    public Location location;

    /** grants holds the permission nodes given to this name, and "op" for an operator. */
    public Player(String name, Set<String> grants, Location location) {
        this.name = name;
        this.grants = grants;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public boolean isOp() {
        return grants.contains("op");
    }

    public boolean hasPermission(String node) {
        return grants.contains(node);
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        return location.clone();
    }

    public void playEffect(Location location, Effect effect, int data) {
        sendMessage("effect " + effect + " at " + location);
    }
}
