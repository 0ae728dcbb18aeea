/*
 * Splits chat between the hub world and the rest of the server. The event is cancelled unless the
 * world lookup throws, the setting at plugin.ChatHubEnable is false or the sender has
 * hub.chatbypass, and the message is then resent by hand: hub senders reach hub players and bypass
 * holders with a [Hub] tag, others reach players outside the hub and bypass holders.
 */
package me.ObteDex.Hub.events;

import me.ObteDex.Hub.Hub;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatHubListener implements Listener {
	
	Hub plugin;

	public ChatHubListener(Hub plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler
	public void onPlayerChat(AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();
		World hub;
		try {
			hub = Bukkit.getWorld(plugin.getConfig().getString("hub.location.world"));
		} catch (Exception ex) {
			return;
		}
		if (!plugin.getConfig().getBoolean(plugin.ChatHubEnable)) {
			return;
		}
		if (p.hasPermission("hub.chatbypass")) {
			return;
		}
		e.setCancelled(true);
		// When the configured world is not loaded, hub is null, so no sender matches here and the
		// outside branch sends to every online player, since no recipient's world is null.
		if (p.getWorld() == hub) {
			if (p.getCustomName() == null) {
				// The order is hub players first, then bypass holders with a [Hub] prefix.
				for (Player recipient : hub.getPlayers()) {
					recipient.sendMessage("<" + p.getDisplayName() + "> " + e.getMessage());
				}
				for (Player staff : Bukkit.getServer().getOnlinePlayers()) {
					if (staff.hasPermission("hub.chatbypass")) {
						staff.sendMessage("[Hub] <" + p.getDisplayName() + "> " + e.getMessage());
					}
				}
				return;
			}
			// With a custom name set, hub players still see the display name while bypass holders
			// see the custom name; a bypass holder standing in the hub gets both lines.
			for (Player recipient : hub.getPlayers()) {
				recipient.sendMessage("<" + p.getDisplayName() + "> " + e.getMessage());
			}
			for (Player staff : Bukkit.getServer().getOnlinePlayers()) {
				if (staff.hasPermission("hub.chatbypass")) {
					staff.sendMessage("[Hub] <" + p.getCustomName() + "> " + e.getMessage());
				}
			}
			return;
		}
		// Chat from outside the hub goes to the players outside it and once to bypass holders.
		String name = p.getCustomName() == null ? p.getDisplayName() : p.getCustomName();
		for (Player recipient : Bukkit.getServer().getOnlinePlayers()) {
			if (recipient.getWorld() != hub || recipient.hasPermission("hub.chatbypass")) {
				recipient.sendMessage("<" + name + "> " + e.getMessage());
			}
		}
	}

}
