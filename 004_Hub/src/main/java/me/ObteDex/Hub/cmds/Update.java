/*
 * Runs plugin.UpdatePlugin() for /shub update, ignoring any arguments.
 */
package me.ObteDex.Hub.cmds;

import me.ObteDex.Hub.Hub;

import org.bukkit.entity.Player;

public class Update extends SubCommand {
	
	private Hub plugin;

	public Update(Hub plugin) {
		this.plugin = plugin;
	}
	
	public void onCommand(Player p, String[] args) {
		plugin.UpdatePlugin();
	}

	public String name() {
		return "update";
	}

}
