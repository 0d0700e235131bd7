/*
 * Unlike Bukkit, where Server is an interface and the plug-in manager and scheduler are separate
 * objects, this one class plays all three roles, and getPluginManager and getScheduler return the
 * server itself.
 */
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a Bukkit server: loads the plug-ins in plugins/, ticks 20 times a second on one
 * thread and, between ticks, runs the lines typed on its console (see README.md).
 */
public class Server implements PluginManager, BukkitScheduler {
    private final File folder;
    private final World world = new World();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final Map<String, Player> players = new HashMap<>();
    private final Map<String, Set<String>> grants = new HashMap<>();
    private final TreeMap<Long, List<Runnable>> tasks = new TreeMap<>();
    private long tick;
    private int lastTaskId;

    public Server(File folder) {
        this.folder = folder;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) server.load(jar);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread console = new Thread(() -> {
            Scanner in = new Scanner(System.in);
            while (in.hasNextLine()) lines.add(in.nextLine());
            lines.add("stop");
        });
        console.setDaemon(true);
        console.start();
        for (boolean running = true; running; Thread.sleep(50)) {
            server.tick();
            for (String line; running && (line = lines.poll()) != null; ) running = server.line(line);
        }
    }

    /** Loads a plug-in jar (or classes folder) through its plugin.yml and enables it. */
    @SuppressWarnings("unchecked")
    public void load(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> yml;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            yml = new Yaml().load(in);
        }
        Map<String, PluginCommand> commands = new HashMap<>();
        // Only the keys under commands are read, so aliases listed in plugin.yml get no command
        // here, unlike Bukkit, which registers them.
        for (Object name : ((Map<Object, Object>) yml.getOrDefault("commands", new LinkedHashMap<>())).keySet()) {
            commands.put(name.toString(), new PluginCommand());
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + yml.get("name")), commands);
        plugins.add(plugin);
        plugin.onEnable();
    }

    /** Runs one console line; returns false for stop. */
    public boolean line(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "stop":
                    return false;
                case "join":
                    players.put(words[1], new Player(words[1], grants(words[1]), new Location(world, 0.5, 64, 0.5)));
                    call(new PlayerJoinEvent(players.get(words[1])));
                    break;
                case "op":
                    grants(words[1]).add("op");
                    break;
                case "perm":
                    grants(words[1]).add(words[2]);
                    break;
                case "move":
                    Player mover = player(words[1]);
                    mover.location = new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]),
                            Double.parseDouble(words[4]));
                    call(new PlayerMoveEvent(mover));
                    break;
                case "as":
                    command(player(words[1]), words[2], Arrays.copyOfRange(words, 3, words.length));
                    break;
                case "quit":
                    call(new PlayerQuitEvent(player(words[1])));
                    players.remove(words[1]);
                    break;
                default:
                    command(System.out::println, words[0], Arrays.copyOfRange(words, 1, words.length));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /** Advances one tick and runs the tasks due then. */
    public void tick() {
        List<Runnable> due = tasks.remove(++tick);
        for (Runnable task : due == null ? new ArrayList<Runnable>() : due) {
            try {
                task.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        // The plugin argument is ignored, so unlike Bukkit, which refuses tasks from a disabled
        // plug-in, no check is made.
        tasks.computeIfAbsent(tick + Math.max(1, delay), due -> new ArrayList<>()).add(task);
        return ++lastTaskId;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // The plugin argument is ignored and handlers are not ordered, unlike Bukkit, which
        // refuses a disabled plug-in's listeners and sorts handlers by priority.
        listeners.add(listener);
    }

    public PluginManager getPluginManager() {
        return this;
    }

    public BukkitScheduler getScheduler() {
        return this;
    }

    private Set<String> grants(String name) {
        return grants.computeIfAbsent(name, key -> new HashSet<>());
    }

    private Player player(String name) {
        if (!players.containsKey(name)) throw new IllegalArgumentException(name + " is not online");
        return players.get(name);
    }

    private void call(Object event) throws Exception {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(listener, event);
                }
            }
        }
    }

    private void command(CommandSender sender, String label, String[] args) {
        for (JavaPlugin plugin : plugins) {
            PluginCommand command = plugin.getCommand(label);
            if (command != null) {
                command.execute(sender, label, args);
                return;
            }
        }
        sender.sendMessage("Unknown command");
    }
}
