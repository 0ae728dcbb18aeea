/*
 * Configures the hub cooldown: on/off sets the enable flag and a number sets the delay, with each
 * change saved to the config right away.
 */
package me.ObteDex.Hub.cmds;

import me.ObteDex.Hub.Hub;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Cooldown extends SubCommand
{
	Hub plugin;

	public Cooldown(Hub plugin)
	{
		this.plugin = plugin;
	}

	public void onCommand(Player p, String[] args)
	{
		if (args.length == 0)
		{
			p.sendMessage(ChatColor.YELLOW + "/shub cooldown <on/off>");
			p.sendMessage(ChatColor.YELLOW + "/shub cooldown <delay>");
			return;
		}
		if (args[0].equalsIgnoreCase("on"))
		{
			this.plugin.getConfig().set(this.plugin.cooldownEnable, Boolean.valueOf(true));
			this.plugin.saveConfig();
			p.sendMessage(ChatColor.GREEN + "Hub cooldown is now enable!");
			return;
		}
		if (args[0].equalsIgnoreCase("off"))
		{
			this.plugin.getConfig().set(this.plugin.cooldownEnable, Boolean.valueOf(false));
			this.plugin.saveConfig();
			p.sendMessage(ChatColor.GREEN + "Hub cooldown is now disable!");
			return;
		}
		int delay = 0;
		try
		{
			// A non-integer argument such as 2.5 is rejected before anything is written.
			delay = Integer.parseInt(args[0]);
		}
		catch (Exception e)
		{
			p.sendMessage(ChatColor.RED + "This is not a number!");
			return;
		}

		// Unlike other numbers, zero never reaches the delay key. It turns the enable flag off and
		// keeps the previously stored delay, so a later /shub cooldown on brings that old delay
		// back.
		if (delay == 0)
		{
			this.plugin.getConfig().set(this.plugin.cooldownEnable, Boolean.valueOf(false));
			this.plugin.saveConfig();
			p.sendMessage(ChatColor.GREEN + "Hub cooldown is now disable!");
			return;
		}
		this.plugin.getConfig().set(this.plugin.cooldownDelay, Integer.valueOf(delay));
		this.plugin.saveConfig();
		p.sendMessage(ChatColor.GREEN + "Cooldown has been set to " + delay);
	}

	public String name()
	{
		return "cooldown";
	}
}
