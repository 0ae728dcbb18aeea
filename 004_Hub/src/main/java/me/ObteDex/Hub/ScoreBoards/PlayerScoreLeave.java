package me.ObteDex.Hub.ScoreBoards;

import me.ObteDex.Hub.Hub;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Runs on quit and reapplies the shared scoreboard to the leaving player.
 */
public class PlayerScoreLeave implements Listener{
	Hub plugin;
public PlayerScoreLeave(Hub p){
	plugin = p;
}	
@EventHandler
public void onPlayerQuit(PlayerQuitEvent e) {
	// The same two flags as on join gate this, and setupScores runs before the board is set.
	// The quitting player is still online during this event, so the board is rebuilt one tick
	// later, when the staff line no longer counts them.
	if(plugin.getConfig().getBoolean(plugin.onJoinTeleport)){
		final Player p = e.getPlayer();
        if(plugin.getConfig().getBoolean(plugin.scoreBoardEnable)){
        	Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
        		public void run() {
       	 plugin.scoreBoardManager.setupScores();
 	        p.setScoreboard(plugin.scoreBoardManager.board);
        		}
        	}, 1);
        }
	}
}
}
