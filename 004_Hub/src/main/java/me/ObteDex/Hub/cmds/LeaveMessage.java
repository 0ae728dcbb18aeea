/*
 * Either toggles the leave-message flag or stores new leave-message text in the plugin config. The
 * first argument decides which: on and off toggle the flag, and any other first word starts the
 * text.
 */
package me.ObteDex.Hub.cmds;

import me.ObteDex.Hub.Hub;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class LeaveMessage extends SubCommand {
	
	Hub plugin;
	
	public LeaveMessage(Hub plugin) {
		super();
		this.plugin = plugin;
	}

	@Override
	public void onCommand(Player p, String[] args) {
		if (args.length < 1) {
			p.sendMessage(ChatColor.YELLOW + "/shub leavemessage <on/off>");
			p.sendMessage(ChatColor.YELLOW + "/shub leavemessage <message>");
		} else {
			if (args[0].equalsIgnoreCase("off")) {
				p.sendMessage(ChatColor.GREEN + "Leave message is now off!");
				plugin.getConfig().set(plugin.leaveMessageEnable, false);
				plugin.saveConfig();
			} else if (args[0].equalsIgnoreCase("on")) {
				p.sendMessage(ChatColor.GREEN + "Leave message is now on!");
				plugin.getConfig().set(plugin.leaveMessageEnable, true);
				plugin.saveConfig();
			} else {
				// Every argument is joined with a trailing space after each, and each & is
				// replaced by §. For example, "&cBye now" becomes "§cBye now ". A text whose first
				// word is on or off toggles the flag instead.
				String s = "";
				for (int i = 0; i < args.length; i++) {
					s = s + args[i] + " ";
				}
				s = s.replaceAll("&", "§");
				plugin.getConfig().set(plugin.leaveMessage, s);
				plugin.saveConfig();
				p.sendMessage(ChatColor.GREEN + "Leave message is now " + s);
			}
		}

	}

	@Override
	public String name() {
		return "leavemessage";
	}

}
