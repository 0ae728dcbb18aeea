/*
 * Stops players in the hub world from dropping items unless they hold hub.builder, and sends them
 * the dropCanceled message from MessageManager.
 */
package me.ObteDex.Hub.events;

import me.ObteDex.Hub.Hub;
import me.ObteDex.Hub.messages.MessageManager;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerDropItemEvent;

public class InventoryEvent implements Listener {
	
	Hub plugin;

	public InventoryEvent(Hub plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler
	public void onItemDrop(PlayerDropItemEvent e) {
		Player p = e.getPlayer();
		World hub;
		try {
			// If the lookup throws, drops are allowed; if the world is not loaded, hub is null and
			// no player matches.
			hub = Bukkit.getWorld(plugin.getConfig().getString("hub.location.world"));
		} catch (Exception ex) {
			return;
		}
		if (p.getWorld() == hub) {
			if (p.hasPermission("hub.builder")) {
				return;
			}
			p.sendMessage(MessageManager.getInstance().getMessage("dropCanceled"));
			e.setCancelled(true);
		}
	}

}
