/*
 * Sets the hub PvP flag in the plugin config from an on/off argument, saves it, and reports the
 * new state.
 */
package me.ObteDex.Hub.cmds;

import me.ObteDex.Hub.Hub;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class PvpAllow extends SubCommand {

	private Hub plugin;
	public PvpAllow(Hub plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onCommand(Player p, String[] args) {
		if(args.length == 0) {
			p.sendMessage(ChatColor.YELLOW + "/shub pvp <on/off>");
		} else {
			// Any first argument other than on or off, in any case, leaves the flag as it was and
			// sends nothing.
			if(args[0].equalsIgnoreCase("on")) {
				plugin.getConfig().set(plugin.hubPvp, true);
				plugin.saveConfig();
				p.sendMessage(ChatColor.GREEN + "Pvp is on in Hub!");
			}
			else if(args[0].equalsIgnoreCase("off")) {
				plugin.getConfig().set(plugin.hubPvp, false);
				plugin.saveConfig();
				p.sendMessage(ChatColor.GREEN + "Pvp is off in Hub!");
			}
		}

	}

	@Override
	public String name() {
		return "pvp";
	}

}
