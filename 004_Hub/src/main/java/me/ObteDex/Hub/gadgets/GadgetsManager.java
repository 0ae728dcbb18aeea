/*
 * Registers the four gadget listeners with the server, handing each the plugin for config reads
 * and task scheduling.
 */
package me.ObteDex.Hub.gadgets;

import me.ObteDex.Hub.Hub;

import org.bukkit.Bukkit;

public class GadgetsManager {
	
	Hub plugin;
	
	public GadgetsManager(Hub plugin) {
		this.plugin = plugin;
	}
	
	public void setupGadgets() {
		// Each call builds fresh listeners, each with its own state.
		Bukkit.getServer().getPluginManager().registerEvents(new BatGun(plugin), plugin);
		Bukkit.getServer().getPluginManager().registerEvents(new ParticleGun(plugin), plugin);
		Bukkit.getServer().getPluginManager().registerEvents(new PaintballGun(plugin), plugin);
		Bukkit.getServer().getPluginManager().registerEvents(new BombGun(plugin), plugin);
	}
}
