/*
 * Flips the hub chat flag in the plugin config from an on/off argument, case-insensitively, and
 * saves it; the confirmation is sent before the value is written, and any other argument does
 * nothing.
 */
package me.ObteDex.Hub.cmds;

import me.ObteDex.Hub.Hub;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Chat extends SubCommand
{
	Hub plugin;

	public Chat(Hub plugin)
	{
		this.plugin = plugin;
	}

	public void onCommand(Player p, String[] args)
	{
		if (args.length == 0)
		{
			p.sendMessage(ChatColor.YELLOW + "/shub chat <on/off>");
			return;
		}
		if (args[0].equalsIgnoreCase("off"))
		{
			p.sendMessage(ChatColor.GREEN + "Private Hub chat is now off!");
			this.plugin.getConfig().set(this.plugin.ChatHubEnable, Boolean.valueOf(false));
			this.plugin.saveConfig();
			return;
		}
		if (args[0].equalsIgnoreCase("on"))
		{
			p.sendMessage(ChatColor.GREEN + "Private Hub chat is now on!");
			this.plugin.getConfig().set(this.plugin.ChatHubEnable, Boolean.valueOf(true));
			this.plugin.saveConfig();
			return;
		}
	}

	public String name()
	{
		return "chat";
	}
}
