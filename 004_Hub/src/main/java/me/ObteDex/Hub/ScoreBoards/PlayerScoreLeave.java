package me.ObteDex.Hub.ScoreBoards;

import me.ObteDex.Hub.Hub;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Runs on quit, despite the handler's name, and reapplies the shared scoreboard to the leaving
 * player.
 */
public class PlayerScoreLeave implements Listener{
	Hub plugin;
public PlayerScoreLeave(Hub p){
	plugin = p;
}	
@EventHandler
public void onPlayerJoin(PlayerQuitEvent e) {
	// The same two flags as on join gate this, and setupScores runs before the board is set.
	if(plugin.getConfig().getBoolean(plugin.onJoinTeleport)){
		Player p = e.getPlayer();
        if(plugin.getConfig().getBoolean(plugin.scoreBoardEnable)){
       	 plugin.scoreBoardManager.setupScores();
 	        p.setScoreboard(plugin.scoreBoardManager.board);
        }
	}
}
}
