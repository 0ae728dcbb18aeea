/*
 * Reacts to player join and move events using the plugin's config and its shared waiting state. On
 * join, if join teleport is on and the saved hub world is loaded, the player is sent to the stored
 * hub position. On move, if walking during a wait is not allowed, a waiting player is told,
 * dropped from the cooldowns list, and has their delayed teleport task cancelled.
 */
package me.ObteDex.Hub;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;

public class EventListener implements Listener{
  
  /**
   * The owning plugin; its config, key strings, cooldowns list and id map are read and changed
   * here.
   */
  Hub plugin;
  public EventListener(Hub instance){plugin = instance;}
  @EventHandler
  public void onPlayerJoin(PlayerJoinEvent e){
    Player p = e.getPlayer();
    if(plugin.getConfig().getBoolean(plugin.onJoinTeleport)){
      // A world name that matches no loaded world lets the join go ahead without a teleport.
      if(Bukkit.getServer().getWorld(plugin.getConfig().getString("hub.location.world")) == null) return;
      Location hub = new Location(Bukkit.getServer().getWorld(plugin.getConfig().getString("hub.location.world")),
                                                            plugin.getConfig().getDouble("hub.location.x"), 
                                                            plugin.getConfig().getDouble("hub.location.y"),
                                                            plugin.getConfig().getDouble("hub.location.z"),
                                                            (float)plugin.getConfig().getDouble("hub.location.yaw"),
                                                            (float)plugin.getConfig().getDouble("hub.location.pitch"));
      p.teleport(hub);
    }
  }
  @EventHandler
  public void onPlayerWalk(PlayerMoveEvent e){
    Player p = e.getPlayer();
    // When allowwalk is true, a move never cancels a pending /hub teleport.
    if(!plugin.getConfig().getBoolean(plugin.onWalkTeleport)){
      if(plugin.cooldowns.contains(p)){
        p.sendMessage(ChatColor.RED + "Hub teleport has been canceled because you moved!");
        plugin.cooldowns.remove(p);
        // Only this player's own teleport task is cancelled.
        plugin.getServer().getScheduler().cancelTask(plugin.id.remove(p));
      }
    }
  }
}
