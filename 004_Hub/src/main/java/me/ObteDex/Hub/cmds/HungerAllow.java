/*
 * Turns the hub hunger flag in the plugin config on or off from the first argument, saves the
 * config, and confirms to the player.
 */
package me.ObteDex.Hub.cmds;

import me.ObteDex.Hub.Hub;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class HungerAllow extends SubCommand {

	private Hub plugin;

	public HungerAllow(Hub plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onCommand(Player p, String[] args) {
		// With no argument, only the usage line is sent. Any word other than on or off, in any
		// case, changes nothing and gets no reply.
		if (args.length == 0) {
			p.sendMessage(ChatColor.YELLOW + "/shub hunger <on/off>");
		} else {
			if (args[0].equalsIgnoreCase("on")) {
				plugin.getConfig().set(plugin.hubHunger, true);
				plugin.saveConfig();
				p.sendMessage(ChatColor.GREEN + "Players will take hunger in hub!");
			} else if (args[0].equalsIgnoreCase("off")) {
				plugin.getConfig().set(plugin.hubHunger, false);
				plugin.saveConfig();
				p.sendMessage(ChatColor.GREEN + "Players will not take hunger in hub!");
			}
		}
	}

	@Override
	public String name() {
		return "hunger";
	}

}
