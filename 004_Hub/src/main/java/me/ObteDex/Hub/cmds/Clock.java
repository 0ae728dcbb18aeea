/*
 * Sets the magic clock from one argument: on/off writes the join flag, while a whole number is
 * stored as the clock delay, and each change is saved immediately.
 */
package me.ObteDex.Hub.cmds;

import me.ObteDex.Hub.Hub;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Clock extends SubCommand
{
	Hub plugin;

	public Clock(Hub plugin)
	{
		this.plugin = plugin;
	}

	public void onCommand(Player p, String[] args)
	{
		if (args.length == 0)
		{
			p.sendMessage(ChatColor.YELLOW + "/shub clock <on/off>");
			p.sendMessage(ChatColor.YELLOW + "/shub clock <delay>");
			return;
		}
		if (args[0].equalsIgnoreCase("on"))
		{
			this.plugin.getConfig().set(this.plugin.clockOnJoin, Boolean.valueOf(true));
			this.plugin.saveConfig();
			p.sendMessage(ChatColor.GREEN + "Magic Clock is now enable!");
			return;
		}
		if (args[0].equalsIgnoreCase("off"))
		{
			this.plugin.getConfig().set(this.plugin.clockOnJoin, Boolean.valueOf(false));
			this.plugin.saveConfig();
			p.sendMessage(ChatColor.GREEN + "Magic Clock is now disable!");
			return;
		}
		int delay = 0;
		// parseInt rejects decimals and text such as 5s; these end the command with an error
		// message and leave the config unchanged.
		try
		{
			delay = Integer.parseInt(args[0]);
		}
		catch (Exception e)
		{
			p.sendMessage(ChatColor.RED + "This is not a number!");
			return;
		}

		// Zero is stored like any other delay, and only the reply differs. The join flag is left
		// as it was, and negative numbers are saved as given.
		if (delay == 0)
		{
			this.plugin.getConfig().set(this.plugin.clockDelay, Integer.valueOf(delay));
			this.plugin.saveConfig();
			p.sendMessage(ChatColor.GREEN + "Clock delay is now disable!");
			return;
		}
		this.plugin.getConfig().set(this.plugin.clockDelay, Integer.valueOf(delay));
		this.plugin.saveConfig();
		p.sendMessage(ChatColor.GREEN + "Clock delay has been set to " + delay);
	}

	public String name()
	{
		return "clock";
	}
}
