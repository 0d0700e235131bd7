/*
 * Ties player events to the plugin's shared maps: a join sets the defaults and then loads saved
 * values, a quit saves and then removes the player, and each move plays one burst in addition to
 * the timed loop.
 */
package com.me.auras;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class AurasListener implements Listener {

 Auras plugin;
 
 public AurasListener(Auras auras) {
  this.plugin = auras;
 }

 @EventHandler
 public void onPlayerJoin(PlayerJoinEvent event){
     Player p = event.getPlayer();
     // These defaults stay in place for a player with nothing saved, so a later quit saves 0 and
     // 1.
     plugin.playerAura.put(p, 0);
     plugin.auraStatus.put(p,1);
     plugin.load(p);    
 }
 
 @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event){
        Player p = event.getPlayer();
                // Runs before the removals because save reads both maps.
                plugin.save(p);
                // With no id left, the player's timed loop ends.
                plugin.playerAura.remove(p);
                plugin.auraStatus.remove(p);
 }
 
 @EventHandler
    public void onPlayerMove(PlayerMoveEvent event){
        Player p = event.getPlayer();
                // Move events fire often, so a moving player gets bursts far more often than every
                // 40 ticks.
                if(plugin.playerAura.getOrDefault(p, 0)>0)
                {
                 if(plugin.auraStatus.getOrDefault(p, 1)==2)
                 {
                     plugin.auraExOv(p);
                 }else {
                     plugin.auraEx(p);
                 }
                }
 }
}
