/*
 * Abstract base for /shub handlers: onCommand receives the player and arguments, and name returns
 * the handler's label.
 */
package me.ObteDex.Hub.cmds;

import org.bukkit.entity.Player;

public abstract class SubCommand {
	
	public abstract void onCommand(Player p, String[] args);
	public abstract String name();
	
}
