/*
 * Switches the updater setting for /shub updater, storing true or false under the key in
 * plugin.updaterEnable and saving the config at once so the change is written to disk.
 */
package me.ObteDex.Hub.cmds;

import me.ObteDex.Hub.Hub;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class UpdaterCheck extends SubCommand {
	
	Hub plugin;

	public UpdaterCheck(Hub plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * Matching is case-insensitive; with any other word nothing is written and no reply is sent.
	 */
	public void onCommand(Player p, String[] args) {
		if (args.length == 0) {
			p.sendMessage(ChatColor.YELLOW + "/shub updater <on/off>");
			return;
		}
		if (args[0].equalsIgnoreCase("off")) {
			p.sendMessage(ChatColor.GREEN + "Hub update is now off!");
			plugin.getConfig().set(plugin.updaterEnable, false);
			plugin.saveConfig();
			return;
		}
		if (args[0].equalsIgnoreCase("on")) {
			p.sendMessage(ChatColor.GREEN + "Hub update is now on!");
			plugin.getConfig().set(plugin.updaterEnable, true);
			plugin.saveConfig();
			return;
		}
	}
	
	public String name() {
		return "updater";
	}

}
