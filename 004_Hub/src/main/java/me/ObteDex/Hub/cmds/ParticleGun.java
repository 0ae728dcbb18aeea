/*
 * Turns the particle gun flag in the plugin config on or off from the first argument, saves it,
 * and confirms to the player.
 */
package me.ObteDex.Hub.cmds;

import me.ObteDex.Hub.Hub;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class ParticleGun extends SubCommand {
	
	Hub plugin;
	
	public ParticleGun(Hub plugin) {
		super();
		this.plugin = plugin;
	}

	@Override
	public void onCommand(Player p, String[] args) {
		if (args.length < 1) {
			p.sendMessage(ChatColor.YELLOW + "/shub particlegun <on/off>");
		} else {
			// Only args[0] is read and compared without regard to case. Unrecognised words change
			// nothing and get no reply.
			if (args[0].equalsIgnoreCase("off")) {
				plugin.getConfig().set(plugin.particleGadget, false);
				plugin.saveConfig();
				p.sendMessage(ChatColor.GREEN + "Particle gun is now off!");
			} else if (args[0].equalsIgnoreCase("on")) {
				plugin.getConfig().set(plugin.particleGadget, true);
				plugin.saveConfig();
				p.sendMessage(ChatColor.GREEN + "Particle gun is now on!");
			}
		}

	}

	@Override
	public String name() {
		return "particlegun";
	}

}
