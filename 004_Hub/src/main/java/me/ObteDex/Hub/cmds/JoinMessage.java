/*
 * Either toggles the join-message flag or stores new join-message text in the plugin config. The
 * first argument decides which: on and off toggle the flag, and any other first word starts the
 * text.
 */
package me.ObteDex.Hub.cmds;

import me.ObteDex.Hub.Hub;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class JoinMessage extends SubCommand {

	Hub plugin;
	
	public JoinMessage(Hub plugin) {
		super();
		this.plugin = plugin;
	}

	@Override
	public void onCommand(Player p, String[] args) {
		if (args.length < 1) {
			p.sendMessage(ChatColor.YELLOW + "/shub joinmessage <on/off>");
			p.sendMessage(ChatColor.YELLOW + "/shub joinmessage <message>");
		} else {
			if (args[0].equalsIgnoreCase("off")) {
				p.sendMessage(ChatColor.GREEN + "Join message is now off!");
				plugin.getConfig().set(plugin.joinMessageEnable, false);
				plugin.saveConfig();
			} else if (args[0].equalsIgnoreCase("on")) {
				p.sendMessage(ChatColor.GREEN + "Join message is now on!");
				plugin.getConfig().set(plugin.joinMessageEnable, true);
				plugin.saveConfig();
			} else {
				// The text is built from every argument, each followed by one space. "&aHi all" is
				// stored as "§aHi all " with a trailing space. Because the first word is tested
				// first, a message beginning with the single word on or off cannot be stored this
				// way.
				String s = "";
				for (int i = 0; i < args.length; i++) {
					s = s + args[i] + " ";
				}
				s = s.replaceAll("&", "§");
				plugin.getConfig().set(plugin.joinMessage, s);
				plugin.saveConfig();
				p.sendMessage(ChatColor.GREEN + "Join message is now " + s);
			}
		}

	}

	@Override
	public String name() {
		return "joinmessage";
	}

}
