/*
 * Enables or disables the launch pad, or stores its force, in the plugin config. A first argument
 * of on or off sets the flag. Any other argument must parse as an integer, which becomes the
 * stored force.
 */
package me.ObteDex.Hub.cmds;

import me.ObteDex.Hub.Hub;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class LaunchPad extends SubCommand {

	Hub plugin;
	
	public LaunchPad(Hub plugin) {
		super();
		this.plugin = plugin;
	}

	@Override
	public void onCommand(Player p, String[] args) {
		if (args.length == 0) {
			p.sendMessage(ChatColor.YELLOW + "/shub launchpad <on/off>");
			p.sendMessage(ChatColor.YELLOW + "/shub launchpad <force>");
		} else {
			if (args[0].equalsIgnoreCase("on")) {
				plugin.getConfig().set(plugin.launchPadEnable, true);
				plugin.saveConfig();
				p.sendMessage(ChatColor.GREEN + "Hub Launch pad is now enable!");
			} else if (args[0].equalsIgnoreCase("off")) {
				plugin.getConfig().set(plugin.launchPadEnable, false);
				plugin.saveConfig();
				p.sendMessage(ChatColor.GREEN + "Hub Launch pad is now disable!");
			} else {
				// Integer.parseInt rejects values such as "1.5" or "fast". Its exception returns
				// early, so the config is left untouched.
				int force = 0;
				try {
					force = Integer.parseInt(args[0]);
				} catch (Exception e) {
					p.sendMessage(ChatColor.RED + "This is not a number!");
					return;
				}
				// A force of 0 is treated as off. It clears the enable flag and keeps the
				// previously stored force. Other values, including negatives such as -2, are
				// stored as given and do not change the enable flag.
				if (force == 0) {
					plugin.getConfig().set(plugin.launchPadEnable, false);
					plugin.saveConfig();
					p.sendMessage(ChatColor.GREEN + "Hub Launch pad is now disable!");
					return;
				}
				plugin.getConfig().set(plugin.launchPadForce, force);
				plugin.saveConfig();
				p.sendMessage(ChatColor.GREEN + "Hub Launch Pad force is now " + force);
			}

		}

	}

	@Override
	public String name() {
		return "launchpad";
	}

}
