/*
 * Toggles the hub trail setting for /shub trail by writing true or false under the key in
 * plugin.trailEnable and saving the config; CustomItemInteract reads that key on join to decide on
 * the Trails rod.
 */
package me.ObteDex.Hub.cmds;

import me.ObteDex.Hub.Hub;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Trail extends SubCommand {
	
	Hub plugin;

	public Trail(Hub plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * Matching is case-insensitive; any word other than on or off writes nothing and sends no
	 * reply.
	 */
	public void onCommand(Player p, String[] args) {
		if (args.length == 0) {
			p.sendMessage(ChatColor.YELLOW + "/shub trail <on/off>");
			return;
		}
		if (args[0].equalsIgnoreCase("off")) {
			p.sendMessage(ChatColor.GREEN + "Hub trail is now off!");
			plugin.getConfig().set(plugin.trailEnable, false);
			plugin.saveConfig();
			return;
		}
		if (args[0].equalsIgnoreCase("on")) {
			p.sendMessage(ChatColor.GREEN + "Hub trial is now on!");
			plugin.getConfig().set(plugin.trailEnable, true);
			plugin.saveConfig();
			return;
		}
	}
	
	public String name() {
		return "trail";
	}
	

}
