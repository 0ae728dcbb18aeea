/*
 * Turns the paint gun flag in the plugin config on or off from the first argument, saves it, and
 * confirms to the player.
 */
package me.ObteDex.Hub.cmds;

import me.ObteDex.Hub.Hub;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class PaintGun extends SubCommand {

	Hub plugin;
	
	public PaintGun(Hub plugin) {
		super();
		this.plugin = plugin;
	}

	@Override
	public void onCommand(Player p, String[] args) {
		if (args.length < 1) {
			p.sendMessage(ChatColor.YELLOW + "/shub paintgun <on/off>");
		} else {
			// The config is saved before the reply is sent. Any word other than on or off is
			// ignored without a message.
			if (args[0].equalsIgnoreCase("off")) {
				plugin.getConfig().set(plugin.paintballGadget, false);
				plugin.saveConfig();
				p.sendMessage(ChatColor.GREEN + "Paint gun is now off!");
			} else if (args[0].equalsIgnoreCase("on")) {
				plugin.getConfig().set(plugin.paintballGadget, true);
				plugin.saveConfig();
				p.sendMessage(ChatColor.GREEN + "Paint gun is now on!");
			}
		}

	}

	@Override
	public String name() {
		return "paintgun";
	}

}
