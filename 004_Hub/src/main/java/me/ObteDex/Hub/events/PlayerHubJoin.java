/*
 * Applies config to joins and quits: on join it may set up boss bars, tell operators or hub.admin
 * holders of an update, and replace or blank the join message; quits get the same message
 * handling. All join steps sit behind onJoinTeleport, which the quit handler ignores.
 */
package me.ObteDex.Hub.events;

import me.ObteDex.Hub.Hub;
import me.ObteDex.Hub.Updater.Updater;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerHubJoin implements Listener {

	Hub plugin;

	public PlayerHubJoin(Hub plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		if(!plugin.getConfig().getBoolean(plugin.onJoinTeleport)) {
			return;
		}

		// Bars are set up again on every join while enabled.
		if(plugin.getConfig().getBoolean(plugin.bossBarEnable)) {
			plugin.setupBars();
		}

		if(e.getPlayer().isOp() || e.getPlayer().hasPermission("hub.admin")) {
			if(plugin.getConfig().getBoolean(plugin.updaterEnable)) {
				// A null updater means no check ran, so nothing is sent.
				if(plugin.updater != null && plugin.updater.getResult() == Updater.UpdateResult.UPDATE_AVAILABLE) {
					e.getPlayer().sendMessage(ChatColor.GREEN + "A new Hub version is available!");
				}
			}
			
		}

		if(!plugin.getConfig().getBoolean(plugin.joinMessageEnable)) {
			e.setJoinMessage("");
			return;
		}

		try {
			String message;
			message = plugin.getConfig().getString(plugin.joinMessage);
			// A null config message, or a display name with $ or \, which replaceAll reads as
			// special, throws; the catch then leaves the server's default message.
			message = message.replaceAll("%player%", e.getPlayer().getDisplayName());
			e.setJoinMessage(message);
		}
		catch(Exception exc) {
			return;
		}
	}

	@EventHandler
	public void onPlayerLeave(PlayerQuitEvent e) {
		if(!plugin.getConfig().getBoolean(plugin.leaveMessageEnable)) {
			e.setQuitMessage("");
			return;
		}

		try {
			String message;
			message = plugin.getConfig().getString(plugin.leaveMessage);
			message = message.replaceAll("%player%", e.getPlayer().getDisplayName());
			e.setQuitMessage(message);
		}
		catch(Exception exc) {
			return;
		}
	}

}
