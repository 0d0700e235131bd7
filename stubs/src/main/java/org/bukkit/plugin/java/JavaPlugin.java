package org.bukkit.plugin.java;

import java.io.File;
import java.util.Map;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

/** Stand-in for the Bukkit API: the base of a plug-in's main class. */
public abstract class JavaPlugin implements Plugin {
    private Server server;
    private File dataFolder;
    private Map<String, PluginCommand> commands;
    private FileConfiguration config;

    /** Called by the server before onEnable, with the commands that plugin.yml declares. */
    public final void init(Server server, File dataFolder, Map<String, PluginCommand> commands) {
        this.server = server;
        this.dataFolder = dataFolder;
        this.commands = commands;
    }

    public void onEnable() {
    }

    public Server getServer() {
        return server;
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    /** Reads the data folder's config.yml on the first call. */
    public FileConfiguration getConfig() {
        if (config == null) config = new FileConfiguration(new File(dataFolder, "config.yml"));
        return config;
    }

    public void saveConfig() {
        getConfig().save();
    }
}
