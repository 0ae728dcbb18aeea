package me.ObteDex.Hub.events;

import me.ObteDex.Hub.Hub;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.event.Listener;

public class RainEvent implements Listener{

	Hub plugin;

	public RainEvent(Hub plugin) {
		this.plugin = plugin;
	}

	/**
	 * lockOnRain takes precedence. While it is set, this never clears the hub storm.
	 */
	public void onRain(RainEvent e) {
		if(plugin.getConfig().getBoolean(plugin.lockOnRain)) {
			return;
		}
		
		if(plugin.getConfig().getBoolean(plugin.lockOnClear)) {
			World hub = Bukkit.getServer().getWorld(plugin.getConfig().getString("hub.location.world"));
			hub.setStorm(false);
		}
	}
}
