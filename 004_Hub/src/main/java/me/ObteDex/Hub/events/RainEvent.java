package me.ObteDex.Hub.events;

import me.ObteDex.Hub.Hub;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.weather.WeatherChangeEvent;

public class RainEvent implements Listener{

	Hub plugin;

	public RainEvent(Hub plugin) {
		this.plugin = plugin;
	}

	/**
	 * lockOnRain takes precedence. While it is set, this never stops rain in the hub.
	 */
	@EventHandler
	public void onRain(WeatherChangeEvent e) {
		if(plugin.getConfig().getBoolean(plugin.lockOnRain)) {
			return;
		}
		
		if(plugin.getConfig().getBoolean(plugin.lockOnClear)) {
			World hub = Bukkit.getServer().getWorld(plugin.getConfig().getString("hub.location.world"));
			// Rain starting in the hub is cancelled, so the hub stays clear.
			if(e.getWorld() == hub && e.toWeatherState()) {
				e.setCancelled(true);
			}
		}
	}
}
