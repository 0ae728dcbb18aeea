/*
 * On every move inside the hub world, gives the player a long ambient speed effect whose strength
 * comes from config, unless speed is disabled or set to 0.
 */
package me.ObteDex.Hub.events;

import me.ObteDex.Hub.Hub;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.potion.PotionType;

public class PlayerHubWalk implements Listener {


	Hub plugin;

	public PlayerHubWalk(Hub plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onPlayerMove(PlayerMoveEvent e) {
		Player p = e.getPlayer();
		World hub;
		try {
			hub = Bukkit.getWorld(plugin.getConfig().getString("hub.location.world"));
		}
		catch(Exception ex) {
			return;
		}
		if(p.getWorld() != hub) { return; }

		if(!plugin.getConfig().getBoolean(plugin.speedEnable)) {
			return;
		}
		if(plugin.getConfig().getInt(plugin.speedForce) == 0) {
			return;
		}
		if(p.getActivePotionEffects().contains(PotionType.SPEED)) {
			return;
		}
		// The amplifier is zero-based, so a configured force of 2 gives amplifier 1 (Speed II);
		// 1000000 ticks is roughly 14 hours.
		p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 1000000, plugin.getConfig().getInt(plugin.speedForce) - 1, true));

	}

}
