/*
 * Handles the auras and ars commands, which only players may use, and only with the auras.use
 * permission or operator status. One argument picks an aura id from 1 to 4, stores it and starts
 * the burst loop, or sets the id to 0 with stop. Two arguments of the form sz normal or sz
 * overload set the status to 1 or 2, which also needs auras.size. Each path returns true.
 */
package com.me.auras;

import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class AurasCommand implements CommandExecutor {

        // The plugin and its listener are stored here.
        public AurasListener lst;
        public Auras plugin;

        public AurasCommand(Auras pl, AurasListener listener) {
                // And set them with the constructor.
            plugin=pl;
                lst = listener;
        }

        /**
         * Returning true on every path means Bukkit never prints the usage text from plugin.yml.
         */
        public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
                if (sender instanceof Player) {
                    Player p = (Player) sender;
                    if(!(p.hasPermission("auras.use")||p.isOp()))
                    {
                        p.sendMessage(ChatColor.RED + "You don't have permission to do this");
                        return true;
                    }else{
                        if(args.length==1)
                     {
                      if(args[0].equalsIgnoreCase("enderman"))
                      {
                          Location loc = p.getLocation();
                          // Player.playEffect plays the effect for this player alone, as feedback
                          // for the choice.
                          p.playEffect(loc, Effect.CLICK1, 0);
                          plugin.playerAura.put(p, 1);
                          // Each aura choice stores its id, then starts the timed loop through
                          // auraEffect unless one is running.
                          plugin.auraEffect(p);
                          
                        } else if(args[0].equalsIgnoreCase("flames"))
                        {
                            Location loc = p.getLocation();
                            p.playEffect(loc, Effect.BOW_FIRE, 0);
                          plugin.playerAura.put(p, 2);
                          plugin.auraEffect(p);
                        }else if(args[0].equalsIgnoreCase("splash"))
                        {
                         // The splash choice gives no sound or effect feedback, unlike the other
                         // three.
                         plugin.playerAura.put(p, 3);
                         plugin.auraEffect(p);
                        }else if(args[0].equalsIgnoreCase("smoke"))
                        {
                            Location loc = p.getLocation();
                            p.playEffect(loc, Effect.EXTINGUISH, 0);
                          plugin.playerAura.put(p, 4);
                          plugin.auraEffect(p);
                        }else if(args[0].equalsIgnoreCase("stop"))
                        {
                            // The id becomes 0 and stays in the map, so the pending burst ends the
                            // loop and a later save writes 0.
                            plugin.playerAura.put(p, 0);
                        }else
                        {
                         
                            p.sendMessage("use: ars <auraName> (enderman, flames, splash, smoke or stop)");
                        }
                        return true;
                     }else 
                     if(args.length == 2)
                     {
                         // A two-argument command whose first word is not sz does nothing and
                         // sends no message.
                         if(args[0].equalsIgnoreCase("sz"))
                         {   
                             if(!(p.hasPermission("auras.size")||p.isOp()))
                             {
                                 p.sendMessage(ChatColor.RED + "You don't have permission to do this");
                                 return true;
                             }else
                             if(args[1].equalsIgnoreCase("normal"))
                             {
                                 p.sendMessage(ChatColor.DARK_GRAY + "normal status");
                                 // The new status is read at the next burst of the loop and at the
                                 // player's next move.
                                 plugin.auraStatus.put(p, 1);
                             } else if(args[1].equalsIgnoreCase("overload"))
                             {
                                 p.sendMessage(ChatColor.DARK_RED + "overload status");
                                 plugin.auraStatus.put(p, 2);
                             }else p.sendMessage("use: ars  sz <auraSize> (normal, overload)");
                         }
                         return true;
                     }else{
                      // Reached with no arguments or with more than two.
                      p.sendMessage("use: ars <auraName> (enderman, flames, splash, smoke or stop)");
                      return true;
                     }
                    }

        }else{
                    sender.sendMessage("Only players can execute this cmd");
                }
                    return true;
   }
}
