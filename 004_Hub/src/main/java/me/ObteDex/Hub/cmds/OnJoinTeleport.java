/*
 * Sets the on-join teleport flag in the plugin config from an on/off argument, saves it, and
 * confirms to the player.
 */
package me.ObteDex.Hub.cmds;

import me.ObteDex.Hub.Hub;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class OnJoinTeleport extends SubCommand {

	Hub plugin;
	public OnJoinTeleport(Hub plugin) {
		this.plugin = plugin;
	}
	
	@Override
	public void onCommand(Player p, String[] args) {
		if(args.length == 0) {
			p.sendMessage(ChatColor.YELLOW + "/shub onjoin <on/off>");
		} else {
			// The match ignores case, so "ON" also enables the flag. Other words leave the config
			// unchanged with no reply.
			if(args[0].equalsIgnoreCase("on")) {
				plugin.getConfig().set(plugin.onJoinTeleport, true);
				plugin.saveConfig();
				p.sendMessage(ChatColor.GREEN + "On Player join teleport is now enable!");
			
			}
			else if(args[0].equalsIgnoreCase("off")) {
				plugin.getConfig().set(plugin.onJoinTeleport, false);
				plugin.saveConfig();
				p.sendMessage(ChatColor.GREEN + "On Player join teleport is now disable!");
			}
		}
	}

	@Override
	public String name() {
		return "onjoin";
	}

}
