/*
 * When a player joins and both the onJoinTeleport and scoreBoardEnable config flags are true, the
 * plugin's shared scoreboard is rebuilt and assigned to that player.
 */
package me.ObteDex.Hub.ScoreBoards;

import me.ObteDex.Hub.Hub;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerScoreJoin implements Listener{
	Hub plugin;
	public PlayerScoreJoin(Hub p){
		this.plugin = p;
	}
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		if(plugin.getConfig().getBoolean(plugin.onJoinTeleport)){
			Player p = e.getPlayer();
	        if(plugin.getConfig().getBoolean(plugin.scoreBoardEnable)){
	       	 // setupScores runs before board is read, so the board handed to the player reflects
	       	 // this rebuild.
	       	 plugin.scoreBoardManager.setupScores();
	 	        p.setScoreboard(plugin.scoreBoardManager.board);
	        }
		}
}
}
