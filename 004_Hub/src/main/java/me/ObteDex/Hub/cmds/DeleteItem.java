/*
 * Removes a custom item's config section by name and saves the config.
 */
package me.ObteDex.Hub.cmds;

import me.ObteDex.Hub.Hub;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class DeleteItem extends SubCommand
{
	Hub plugin;

	public DeleteItem(Hub plugin)
	{
		this.plugin = plugin;
	}

	public void onCommand(Player p, String[] args)
	{
		if (args.length < 1)
		{
			p.sendMessage(ChatColor.YELLOW + "/shub delitem <name>");
			return;
		}
		String name = args[0];
		// The same & to § translation as additem is needed so the key matches; a name with no
		// section still reports success.
		name = name.replaceAll("&", "\u00a7");
		this.plugin.getConfig().set(this.plugin.customItems + "." + name, null);
		this.plugin.saveConfig();
		p.sendMessage(ChatColor.GREEN + "Item has been deleted!");
	}

	public String name()
	{
		return "delitem";
	}
}
