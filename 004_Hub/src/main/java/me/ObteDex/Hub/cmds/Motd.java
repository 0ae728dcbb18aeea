/*
 * Shows the stored MOTD text when called with no arguments. When given arguments, it joins them
 * into new MOTD text, converts & to §, and saves it in the plugin config.
 */
package me.ObteDex.Hub.cmds;

import me.ObteDex.Hub.Hub;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Motd extends SubCommand {

	Hub plugin;

	public Motd(Hub plugin) {
		super();
		this.plugin = plugin;
	}

	@Override
	public void onCommand(Player p, String[] args) {
		if (args.length == 0) {
			String s = plugin.getConfig().getString(plugin.motdMessage);
			p.sendMessage(ChatColor.YELLOW + "=========== Hub Settings ===========");
			p.sendMessage(ChatColor.YELLOW + "Motd is:");
			p.sendMessage(s);
		} else {
			String s = "";
			// Each argument is prefixed with a space, so "&eHello world" is stored as " §eHello
			// world" with a leading space.
			for (String arg : args) {
				s = s + " " + arg;
			}
			s = s.replaceAll("&", "§");
			plugin.getConfig().set(plugin.motdMessage, s);
			plugin.saveConfig();
			p.sendMessage("On Join message is: " + s);
		}
	}

	@Override
	public String name() {
		return "motd";
	}

}
