/*
 * Sets the stacker flag in the plugin config from an on/off argument, saves it, and tells the
 * player the new state.
 */
package me.ObteDex.Hub.cmds;

import me.ObteDex.Hub.Hub;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class StackerCommand extends SubCommand {
	
	Hub plugin;
	
	public StackerCommand(Hub plugin) {
		super();
		this.plugin = plugin;
	}
	
	@Override
	public void onCommand(Player p, String[] args) {
		if(args.length == 0) {
			p.sendMessage(ChatColor.YELLOW + "/shub stacker <on/off>");
		} else {
			// The reply is sent before the config is written. Words other than on or off match
			// neither branch and change nothing.
			if(args[0].equalsIgnoreCase("off")) {
				p.sendMessage(ChatColor.GREEN + "Hub Stacker is now off!");
				plugin.getConfig().set(plugin.StackerEnable, false);
				plugin.saveConfig();
			}
			else if(args[0].equalsIgnoreCase("on")) {
				p.sendMessage(ChatColor.GREEN + "Hub Stacker is now on!");
				plugin.getConfig().set(plugin.StackerEnable, true);
				plugin.saveConfig();
			}
		}

	}

	@Override
	public String name() {
		return "stacker";
	}

}
