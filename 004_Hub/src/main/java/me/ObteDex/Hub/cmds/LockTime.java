/*
 * Records a day lock, a night lock, or no lock as two boolean flags in the plugin config. It saves
 * the config and then calls plugin.setTime() before replying.
 */
package me.ObteDex.Hub.cmds;

import me.ObteDex.Hub.Hub;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class LockTime extends SubCommand {
	
	Hub plugin;
	
	public LockTime(Hub plugin) {
		super();
		this.plugin = plugin;
	}

	@Override
	public void onCommand(Player p, String[] args) {
		if (args.length == 0) {
			p.sendMessage(ChatColor.YELLOW + "/shub locktime <day/night/off>");
		} else {
			// Every branch writes both flags together, so the lock flags are never both true after
			// this command runs. Switching from day to night clears day in the same step.
			if (args[0].equalsIgnoreCase("day")) {
				plugin.getConfig().set(plugin.lockOnDay, true);
				plugin.getConfig().set(plugin.lockOnNight, false);
				plugin.saveConfig();
				plugin.setTime();
				p.sendMessage(ChatColor.GREEN + "Time lock on day!");
			} else if (args[0].equalsIgnoreCase("night")) {
				plugin.getConfig().set(plugin.lockOnDay, false);
				plugin.getConfig().set(plugin.lockOnNight, true);
				plugin.saveConfig();
				plugin.setTime();
				p.sendMessage(ChatColor.GREEN + "Time lock on night!");
			} else if (args[0].equalsIgnoreCase("off")) {
				// Off clears both flags. Any word other than day, night or off matches no branch
				// and gets no reply.
				plugin.getConfig().set(plugin.lockOnDay, false);
				plugin.getConfig().set(plugin.lockOnNight, false);
				plugin.saveConfig();
				plugin.setTime();
				p.sendMessage(ChatColor.GREEN + "Time is back to normal!");
			}
		}
	}

	@Override
	public String name() {
		return "locktime";
	}

}
