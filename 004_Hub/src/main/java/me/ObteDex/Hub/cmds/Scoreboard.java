/*
 * Controls the scoreboard through the plugin config: on and off set the enable flag, and any other
 * first word becomes the title. Each change is saved and then applied through
 * scoreBoardManager.setupScores().
 */
package me.ObteDex.Hub.cmds;

import me.ObteDex.Hub.Hub;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Scoreboard extends SubCommand {
	
	Hub plugin;
	
	public Scoreboard(Hub plugin) {
		super();
		this.plugin = plugin;
	}

	@Override
	public void onCommand(Player p, String[] args) {
		if (args.length < 1) {
			p.sendMessage(ChatColor.YELLOW + "/shub scoreboard <on/off>");
			p.sendMessage(ChatColor.YELLOW + "/shub scoreboard <title>");
		} else {
			if (args[0].equalsIgnoreCase("off")) {
				p.sendMessage(ChatColor.GREEN + "Scoreboard is now off!");
				plugin.getConfig().set(plugin.scoreBoardEnable, false);
				plugin.saveConfig();
				// setupScores runs after the flag is saved, so the players in the hub get the main
				// board back, without the sidebar.
				plugin.scoreBoardManager.setupScores();
			} else if (args[0].equalsIgnoreCase("on")) {
				p.sendMessage(ChatColor.GREEN + "Scoreboard is now on!");
				plugin.getConfig().set(plugin.scoreBoardEnable, true);
				plugin.saveConfig();
				// Turning the board on also saves first and then rebuilds it, so the rebuild sees
				// the new flag.
				plugin.scoreBoardManager.setupScores();
			} else {
				// The title joins all arguments, each followed by a space, so "My Hub" becomes "My
				// Hub ". Unlike the join text, & is not converted here. The reply adds
				// ChatColor.RESET so the green confirmation colour does not carry into the title.
				String s = "";
				for (int i = 0; i < args.length; i++) {
					s = s + args[i] + " ";
				}
				plugin.getConfig().set(plugin.scoreBoardTitle, s);
				plugin.saveConfig();
				plugin.scoreBoardManager.setupScores();
				p.sendMessage(ChatColor.GREEN + "Scoreboard title is now: " + ChatColor.RESET + s);
			}
		}
	}

	@Override
	public String name() {
		return "scoreboard";
	}

}
