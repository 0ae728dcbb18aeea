/*
 * Saves the item the player is holding as a named custom item with a command bound to it. It
 * renames the held stack, then writes its material id, display name, lore, hotbar slot, permission
 * and command under one config section and saves the config.
 */
package me.ObteDex.Hub.cmds;

import me.ObteDex.Hub.Hub;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class AddItem extends SubCommand
{
	Hub plugin;

	public AddItem(Hub plugin)
	{
		this.plugin = plugin;
	}

	public void onCommand(Player p, String[] args)
	{
		// Both conditions share one usage message, so an empty hand and a missing argument get the
		// same reply.
		if ((args.length >= 2) && (p.getItemInHand().getType() != Material.AIR))
		{
			String name = args[0];
			name = name.replaceAll("&", "\u00a7");
			ItemStack item = p.getItemInHand();
			ItemMeta meta = item.getItemMeta();
			meta.setDisplayName(name);
			item.setItemMeta(meta);

			String s = "";
			// Joins args[1..] with a leading space each and trims the result; /shub additem &aWarp
			// warp spawn yields the name §aWarp, the command "warp spawn" and the permission
			// hub.customitems.§aWarp.
			for (int i = 1; i < args.length; i++)
				s = s + " " + args[i];
			String command = s.trim();
			String itemConf = this.plugin.customItems + "." + name;

			this.plugin.getConfig().set(itemConf + ".id", Integer.valueOf(item.getType().getId()));
			this.plugin.getConfig().set(itemConf + ".name", meta.getDisplayName());
			this.plugin.getConfig().set(itemConf + ".lore", meta.getLore());
			this.plugin.getConfig().set(itemConf + ".slot", Integer.valueOf(p.getInventory().getHeldItemSlot()));
			this.plugin.getConfig().set(itemConf + ".permission", "hub.customitems." + name);
			this.plugin.getConfig().set(itemConf + ".command", command);
			this.plugin.saveConfig();

			p.sendMessage(ChatColor.GREEN + " Item has been added!");
			return;
		}
		p.sendMessage(ChatColor.RED + "Please hold a item and type: /shub additem <name> <command>");
	}

	public String name()
	{
		return "additem";
	}
}
