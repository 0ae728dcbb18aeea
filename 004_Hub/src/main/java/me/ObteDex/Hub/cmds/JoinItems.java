/*
 * Sets the join-items flag in the plugin config from an on/off argument, saves it, and tells the
 * player.
 */
package me.ObteDex.Hub.cmds;

import me.ObteDex.Hub.Hub;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class JoinItems extends SubCommand {

	Hub plugin;
	
	public JoinItems(Hub plugin) {
		super();
		this.plugin = plugin;
	}

	@Override
	public void onCommand(Player p, String[] args) {
		if (args.length == 0) {
			p.sendMessage(ChatColor.YELLOW + "/shub joinitems <on/off>");
		} else {
			// Only args[0] is checked, so "/shub joinitems off now" still turns the flag off.
			// Unknown words are ignored with no reply.
			if (args[0].equalsIgnoreCase("off")) {
				p.sendMessage(ChatColor.GREEN + "Join items is now off!");
				plugin.getConfig().set(plugin.joinItems, false);
				plugin.saveConfig();
			} else if (args[0].equalsIgnoreCase("on")) {
				p.sendMessage(ChatColor.GREEN + "Join items is now on!");
				plugin.getConfig().set(plugin.joinItems, true);
				plugin.saveConfig();
			}
		}
	}

	@Override
	public String name() {
		return "joinitems";
	}

}
