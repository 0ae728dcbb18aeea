/*
 * Gives hub items on join and turns right-clicks on configured items into commands. On join a
 * Trails rod, a Hub Gadgets chest and each entry under the customItems section are built and
 * handed out; on interact in the hub world the held item's display name is used as the key into
 * that same section to find its name, permission and command.
 */
package me.ObteDex.Hub.events;

import java.util.Set;

import me.ObteDex.Hub.Hub;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class CustomItemInteract implements Listener {
	
	Hub plugin;

	public CustomItemInteract(Hub plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		// Nothing at all is given unless the setting at plugin.onJoinTeleport is true.
		if (!plugin.getConfig().getBoolean(plugin.onJoinTeleport)) {
			return;
		}
		if (plugin.getConfig().getBoolean(plugin.trailEnable)) {
			ItemStack item = new ItemStack(Material.BLAZE_ROD);
			ItemMeta meta = item.getItemMeta();
			meta.setDisplayName(ChatColor.RED + "Trails");
			item.setItemMeta(meta);
			// contains needs a stack of the same type, meta and amount, so a renamed or larger
			// stack does not stop another rod being added.
			if (!p.getInventory().contains(item)) {
				p.getInventory().addItem(item);
			}
		}
		// One chest stands for all gadgets and is given when any of the three flags is true.
		if (plugin.getConfig().getBoolean(plugin.batGadget) || plugin.getConfig().getBoolean(plugin.paintballGadget) || plugin.getConfig().getBoolean(plugin.particleGadget)) {
			ItemStack item = new ItemStack(Material.CHEST);
			ItemMeta meta = item.getItemMeta();
			meta.setDisplayName(ChatColor.AQUA + "Hub Gadgets");
			item.setItemMeta(meta);
			if (!p.getInventory().contains(item)) {
				p.getInventory().addItem(item);
			}
		}
		if (plugin.getConfig().getConfigurationSection(plugin.customItems) == null) {
			return;
		}
		Set<String> items = plugin.getConfig().getConfigurationSection(plugin.customItems).getKeys(false);
		ItemStack item;
		ItemMeta meta;
		for (String s : items) {
			// Each entry needs a numeric id, name, lore and slot; setItem then replaces whatever
			// sat in that slot.
			item = new ItemStack(Material.getMaterial(plugin.getConfig().getInt(plugin.customItems + "." + s + ".id")));
			meta = item.getItemMeta();
			meta.setDisplayName(plugin.getConfig().getString(plugin.customItems + "." + s + ".name"));
			meta.setLore(plugin.getConfig().getStringList(plugin.customItems + "." + s + ".lore"));
			item.setItemMeta(meta);
			// An item the player already holds is skipped; later entries are still placed.
			if (p.getInventory().contains(item)) {
				continue;
			}
			p.getInventory().setItem(plugin.getConfig().getInt(plugin.customItems + "." + s + ".slot"), item);
		}
	}
	
	@EventHandler
	public void onPlayerInteractEvent(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		World hub;
		try {
			hub = Bukkit.getWorld(plugin.getConfig().getString("hub.location.world"));
		} catch (Exception ex) {
			return;
		}
		if (p.getWorld() == hub) {
			ItemStack item = e.getItem();
			String name;
			// An empty hand makes item null, and that exception, like any other here, ends the
			// handler with the click left alone.
			try {
				// Example: an item named Warp reads customItems.Warp.name, and only an exact match
				// counts, so a config key and its name field must agree.
				name = plugin.getConfig().getString(plugin.customItems + "." + item.getItemMeta().getDisplayName() + ".name");
				if (!item.getItemMeta().getDisplayName().equals(name)) {
					return;
				}
				// Left clicks pass uncancelled; a permitted right click is cancelled and its
				// command sent through p.chat with a leading slash, so it runs as that player.
				if (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
					if (!p.hasPermission(plugin.getConfig().getString(plugin.customItems + "." + item.getItemMeta().getDisplayName() + ".permission"))) {
						return;
					}
					e.setCancelled(true);
					String command = plugin.getConfig().getString(plugin.customItems + "." + item.getItemMeta().getDisplayName() + ".command");
					if (command.startsWith("/")) {
						p.chat(command);
					} else {
						p.chat("/" + command);
					}
				}
			} catch (Exception ex) {
				return;
			}
		}
	}
	
}
