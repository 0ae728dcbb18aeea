package me.ObteDex.Hub.events;

import me.ObteDex.Hub.Hub;
import me.ObteDex.Hub.messages.MessageManager;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

public class HubTeleportListener implements Listener {
	
	Hub plugin;
	
	public HubTeleportListener(Hub plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler
	public void onPlayerTeleport(PlayerTeleportEvent e) {
		Player p = e.getPlayer();
		World hub;
		try {
			hub = Bukkit.getWorld(plugin.getConfig().getString("hub.location.world"));
		} catch (Exception ex) {
			return;
		}
		// A teleport that lands in the hub world keeps the current visibility. Any other teleport
		// shows every online player to the teleporter, and one that leaves the hub takes away the
		// flight that double jump gave.
		if (e.getTo().getWorld() == hub) {
			return;
		}
		if (p.getWorld() == hub && p.getGameMode() != GameMode.CREATIVE) {
			p.setAllowFlight(false);
		}
		for (Player t : Bukkit.getServer().getOnlinePlayers()) {
			p.showPlayer(t);
		}
	}
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		String msg;
		try {
			msg = plugin.getConfig().getString(plugin.motdMessage);
		} catch (Exception ex) {
			return;
		}
		// A missing MOTD makes replaceAll throw on null. Nothing is sent then, and the join goes on.
		try {
			// Ampersand colour codes become section-sign codes. For example, "&aHi" shows a green
			// "Hi".
			msg = msg.replaceAll("&", "§");
			p.sendMessage(msg);
		} catch (Exception exc) {
		}
		if (!plugin.getConfig().getBoolean(plugin.onJoinTeleport)) {
			return;
		}
		// The stored world may not be loaded, or it may have been renamed.
		if (Bukkit.getServer().getWorld(plugin.getConfig().getString("hub.location.world")) == null) {
			return;
		}
	    Location hub = new Location(Bukkit.getServer().getWorld(plugin.getConfig().getString("hub.location.world")),
	                                    plugin.getConfig().getDouble("hub.location.x"),
	                                    plugin.getConfig().getDouble("hub.location.y"),
	                                    plugin.getConfig().getDouble("hub.location.z"),
	                                    (float) plugin.getConfig().getDouble("hub.location.yaw"),
	                                    (float) plugin.getConfig().getDouble("hub.location.pitch"));
		p.teleport(hub);
		// Flight is allowed only after a join teleport to the hub.
		p.setAllowFlight(true);
		for (Player t : Bukkit.getServer().getOnlinePlayers()) {
			p.showPlayer(t);
		}
	}
	
	@EventHandler
	public void onPlayerWalk(PlayerMoveEvent e) {
		Player p = e.getPlayer();
		// This applies only when onWalkTeleport is false. A pending cooldown is dropped and the
		// player's own stored task is cancelled.
		if (!plugin.getConfig().getBoolean(plugin.onWalkTeleport)) {
			if (plugin.cooldowns.contains(p)) {
				p.sendMessage(MessageManager.getInstance().getMessage("cooldownCancel"));
				plugin.cooldowns.remove(p);
				plugin.getServer().getScheduler().cancelTask(plugin.id.remove(p));
			}
		}
	}
	
}
