/*
 * Handles /shub weather by writing the two config flags at plugin.lockOnRain and
 * plugin.lockOnClear, saving them and then calling plugin.setWeather(). Each branch writes both
 * flags, so after any of these commands at most one of them is true.
 */
package me.ObteDex.Hub.cmds;

import me.ObteDex.Hub.Hub;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Weather extends SubCommand {

	Hub plugin;
	
	public Weather(Hub plugin) {
		this.plugin = plugin;
	}
	
	@Override
	public void onCommand(Player p, String[] args) {
		if (args.length == 0) {
			p.sendMessage(ChatColor.YELLOW + "/shub weather <clear/rain/off>");
			return;
		}
		// rain sets lockOnRain true and lockOnClear false, and off clears both. In every branch
		// the flags are saved before setWeather runs; an unknown word changes nothing and sends no
		// reply.
		if (args[0].equalsIgnoreCase("rain")) {
			plugin.getConfig().set(plugin.lockOnClear, false);
			plugin.getConfig().set(plugin.lockOnRain, true);
			plugin.saveConfig();
			plugin.setWeather();
			p.sendMessage(ChatColor.GREEN + "Weather locked on rain!");
			return;
		}
		if (args[0].equalsIgnoreCase("clear")) {
			plugin.getConfig().set(plugin.lockOnRain, false);
			plugin.getConfig().set(plugin.lockOnClear, true);
			plugin.saveConfig();
			plugin.setWeather();
			p.sendMessage(ChatColor.GREEN + "Weather locked on clear!");
			return;
		}
		if (args[0].equalsIgnoreCase("off")) {
			plugin.getConfig().set(plugin.lockOnRain, false);
			plugin.getConfig().set(plugin.lockOnClear, false);
			plugin.saveConfig();
			plugin.setWeather();
			p.sendMessage(ChatColor.GREEN + "Weather is back to normal!");
			return;
		}
	}
	
	@Override
	public String name() {
		return "weather";
	}

}
