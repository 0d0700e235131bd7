/*
 * Keeps each online player's aura id and status in shared maps, turns ids 1 to 4 into particle
 * effects, and stores both values in the plugin config under the player's lowercased name.
 * AurasCommand writes the maps and calls auraEffect, and AurasListener calls load on join, save on
 * quit and a single burst on each move. auraEffect runs a self-rescheduling 40-tick loop per
 * player that calls auraEx for normal status or auraExOv for overload. loadConfig must run before
 * save or load, because both use the static Config it sets.
 */
package com.me.auras;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.scheduler.BukkitWorker;

public class Auras extends JavaPlugin{
 //Aura id chosen by each player (0 = none)
 public HashMap<Player, Integer>playerAura = new HashMap<Player, Integer>();
 
 /**
  * Filled with ids 1 to 4 in onEnable, matching the ids AurasCommand stores; any other id looks up
  * a null effect.
  */
 public HashMap<Integer, Effect>EffectAura = new HashMap<Integer, Effect>();
 
 /**
  * Status per player: 1 is normal and 2 is overload; a missing entry counts as 1 in auraEffect and
  * in the move handler.
  */
 public HashMap<Player, Integer>auraStatus = new HashMap<Player, Integer>();
 
 //Players whose next burst is already scheduled
 public HashSet<Player>auraLoop = new HashSet<Player>();
 
 static String mainDirectory = "plugins/auras";
 static Properties properties = new Properties();
 
 /**
  * Static and assigned only by loadConfig; save and load read it.
  */
 protected static FileConfiguration Config; 
 public void loadConfig()
 {
     //config.yml
     try
     {
           // The File object is used only to create the plugins/auras directory; the configuration
           // itself comes from getConfig.
           File cfg = new File("plugins" + File.separator + "auras" + File.separator + "config.yml");
           cfg.getParentFile().mkdirs();
           Config = getConfig();
           
     } catch (Exception e1) {
           System.out.println("error.");
     }
     saveConfig();
 }
 
 
 @Override
 public void onEnable()
 {
  // Runs before the listener is registered, so a join handled later finds Config already set.
  loadConfig();
  PluginManager pm = getServer().getPluginManager();
  AurasListener lst = new AurasListener(this);
        pm.registerEvents(lst, this);
  try {
  // Each command name gets its own executor instance, and both share the single listener.
  getCommand("auras").setExecutor(new AurasCommand(this,lst));//the "auras" is the command in the plugin.yml
  getCommand("ars").setExecutor(new AurasCommand(this,lst));//the "ars" is the command in the plugin.yml
  } catch (Exception e) 
  {
   System.out.println("Error registering the /ars command.");
  }
  
  EffectAura.put(1, Effect.ENDER_SIGNAL);
  EffectAura.put(2, Effect.MOBSPAWNER_FLAMES);
  EffectAura.put(3, Effect.POTION_BREAK);
  EffectAura.put(4, Effect.SMOKE);

 }
 
 /**
  * While the player's aura id is above 0 and no burst is scheduled yet, this schedules one burst
  * 40 ticks later (two seconds at 20 ticks per second), and that task calls this method again. Only
  * an id of 0, or none, ends the loop. The status is read again at each step, so a change to
  * overload applies to the next burst.
  */
 public void auraEffect(Player p)
 {
  // HashSet.add returns false when the player is already present, so at most one burst is pending
  // per player and repeated commands never stack loops.
  if(playerAura.getOrDefault(p, 0)>0&&auraLoop.add(p))
  { 
   if(auraStatus.getOrDefault(p, 1)==2)
   {
    getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable()
    { 
                @Override
                public void run()
                {
                    // Removing the player before the recursive call lets that call add the player
                    // again and schedule the next burst.
                    auraLoop.remove(p);
                    // The id is checked again because /ars stop or a quit may have cleared it
                    // during the 40 ticks.
                    if(playerAura.getOrDefault(p, 0)>0) auraExOv(p);
                    auraEffect(p);
                }
            }, 40L );
   }else
   {
    getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable()
    { 
                @Override
                public void run()
                {
                    auraLoop.remove(p);
                    if(playerAura.getOrDefault(p, 0)>0) auraEx(p);
                    auraEffect(p);
                }
            }, 40L );
   }
  }

 }
 
 public void auraEx(Player p)
 {
  World world = p.getWorld();
  Location loc = p.getLocation();
  
  // The smoke aura is moved to the block corner: a player at x 10.7, z -3.2 has block 10, -4, so
  // the effect plays at 11, -3.
  if(playerAura.get(p)==4)
  {
   int x_start = loc.getBlockX();
   int z_start = loc.getBlockZ();
   loc.setX(x_start+1);
   loc.setZ(z_start+1);
  }
   world.playEffect(loc, EffectAura.get(playerAura.get(p)), 0);

 }
 
 /**
  * Plays the effect at the player's exact position, once more one block above the base height,
  * then over a 3 by 3 grid of blocks.
  */
 public void auraExOv(Player p)
 {
  World world = p.getWorld();
  
  world.playEffect(p.getLocation(), EffectAura.get(playerAura.get(p)), 0);
  Location loc = p.getLocation();

  int x_start = loc.getBlockX();
  int y_start = loc.getBlockY();
  int z_start = loc.getBlockZ();
  
  // Ids 1 and 2 shift the grid start back one block so the grid is centered on the player's block;
  // ids 3 and 4 keep it starting at the player's block. With block 10, 64, 5, id 2 covers x 9 to
  // 11 and z 4 to 6 at y 63, while id 3 covers x 10 to 12 and z 5 to 7 at y 64.
  if(playerAura.get(p)==2)
  {
   x_start = x_start - 1;
   y_start = y_start - 1;
   z_start = z_start - 1;
  }else if(playerAura.get(p)==4)
  {
   loc.setX(x_start+1);
   loc.setZ(z_start+1);
  }else if(playerAura.get(p)==1)
  {
   x_start = x_start-1;
   z_start = z_start-1;
   loc.setY(y_start+1);
  }else if(playerAura.get(p)==3)
  {
   loc.setY(y_start+1);
   loc.setX(x_start+1);
   loc.setZ(z_start+1);
  }
  
  // This Y is set for every id, so the second effect is always one block above y_start, whatever Y
  // a branch set.
  loc.setY(y_start+1);
  
  world.playEffect(loc, EffectAura.get(playerAura.get(p)), 0);
  
  // Only X and Z change inside the loop, so all nine grid effects share this height.
  loc.setY(y_start);
  
  for(int x_operate = x_start;x_operate<=x_start+2;x_operate++)
  {
   for(int z_operate = z_start;z_operate<=z_start+2;z_operate++)
   {
    loc.setX(x_operate);
    loc.setZ(z_operate);
    world.playEffect(loc, EffectAura.get(playerAura.get(p)), 0);
   }
  }
 }
 
 public void auraOverload(Player p){ 
 }
 
 
 
 public void save(Player p)
    {
     // Keys are the lowercased name followed by .Aura and .Status, the same keys load reads.
     Config.set(p.getName().toLowerCase()+".Aura", playerAura.get(p));
     Config.set(p.getName().toLowerCase()+".Status", auraStatus.get(p));
     saveConfig();
    }
 
 public void load(Player p)
    {
     
    // True only for a player saved before; otherwise the join defaults stay in place.
    if (Config.contains(p.getName().toLowerCase()))
    {        
        // getInt gives 0 for a missing key, which load treats as no aura.
        int ar = Config.getInt(p.getName().toLowerCase()+".Aura");
        int st = Config.getInt(p.getName().toLowerCase()+".Status");

        playerAura.put(p, ar);
        // With id 0 the stored status is ignored and reset to normal; auraEffect then starts no
        // loop.
        if(ar==0)
        {
         auraStatus.put(p, 1);
         p.sendMessage(ChatColor.GRAY  + "You have no aura casted.");
        }else
        {
         auraStatus.put(p, st);
         msglogin(p, ar, st);
        }
        
        auraEffect(p);
    }
    }
 /**
  * A status other than 1 or 2, or an id outside 1 to 4, stays "undefined" in the message.
  */
 public void msglogin(Player p, int ar, int st)
 {
  String status ="undefined";
  String auraName = "undefined";
  if(st==1)
  {
   status="normal";
  }else
  {
   if(st==2){status="overload";}
  }
  
  if(ar==1)
  {
   auraName = "Ender";
  }else if(ar == 2)
  {
   auraName = "Flames";
  }else if(ar == 3)
  {
   auraName = "Breaking";
  }else if(ar == 4)
  {
   auraName = "Smoke";
  }
  
  p.sendMessage(ChatColor.DARK_PURPLE + "You have " + status+" " + auraName + " aura");
  
 }
 
 public interface BukkitScheduler
 {
  int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay);

  int scheduleSyncDelayedTask(Plugin plugin, Runnable task);

  int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period);

  int scheduleAsyncDelayedTask(Plugin plugin, Runnable task, long delay);

  int scheduleAsyncDelayedTask(Plugin plugin, Runnable task);

  int scheduleAsyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period);

  <T> Future<T> callSyncMethod(Plugin plugin, Callable<T> task);

  void cancelTask(int taskId);

  void cancelTasks(Plugin plugin);

  void cancelAllTasks();

  boolean isCurrentlyRunning(int taskId);

  boolean isQueued(int taskId);

  List<BukkitWorker> getActiveWorkers();

  List<BukkitTask> getPendingTasks();
 }
 
}
