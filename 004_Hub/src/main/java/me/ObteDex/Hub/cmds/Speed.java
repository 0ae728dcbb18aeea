/*
 * Enables or disables hub speed, or stores its force, in the plugin config. A first argument of on
 * or off sets the flag. Any other argument must parse as an integer, which becomes the stored
 * force.
 */
package me.ObteDex.Hub.cmds;

import me.ObteDex.Hub.Hub;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Speed extends SubCommand {

	Hub plugin;
	
	public Speed(Hub plugin) {
		super();
		this.plugin = plugin;
	}

	@Override
	public void onCommand(Player p, String[] args) {
		if (args.length == 0) {
			p.sendMessage(ChatColor.YELLOW + "/shub speed <on/off>");
			p.sendMessage(ChatColor.YELLOW + "/shub speed <force>");
		} else {
			if (args[0].equalsIgnoreCase("on")) {
				plugin.getConfig().set(plugin.speedEnable, true);
				plugin.saveConfig();
				p.sendMessage(ChatColor.GREEN + "Speed Hub has been enabled!");
			} else if (args[0].equalsIgnoreCase("off")) {
				plugin.getConfig().set(plugin.speedEnable, false);
				plugin.saveConfig();
				p.sendMessage(ChatColor.GREEN + "Speed Hub has been disabled!");
			} else {
				// A non-integer such as "2.5" makes parseInt throw. The catch reports it and
				// returns before any config write.
				int force = 0;
				try {
					force = Integer.parseInt(args[0]);
				} catch (Exception e) {
					p.sendMessage(ChatColor.RED + "This is not a number!");
					return;
				}
				// Zero disables speed and leaves the stored force as it was. Any other integer,
				// for example 3 or -1, is stored as the force without touching the enable flag.
				if (force == 0) {
					plugin.getConfig().set(plugin.speedEnable, false);
					plugin.saveConfig();
					p.sendMessage(ChatColor.GREEN + "Speed Hub has been disabled!");
					return;
				}
				plugin.getConfig().set(plugin.speedForce, force);
				plugin.saveConfig();
				p.sendMessage(ChatColor.GREEN + "Speed force is now " + force);
			}

		}

	}

	@Override
	public String name() {
		return "speed";
	}

}
