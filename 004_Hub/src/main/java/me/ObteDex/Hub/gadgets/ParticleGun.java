/*
 * Runs the particle gadget in the hub world while its config flag is on. A right click with iron
 * horse armor throws an ender pearl, but only if the player has no pearl from this gadget in
 * flight; further clicks until it lands are just cancelled. While the player is listed in
 * shooters, ender pearl teleports are cancelled. When the pearl lands, spark and note particles
 * appear at its position, a cat sound plays for the shooter, and the shooter is removed from the
 * list.
 */
package me.ObteDex.Hub.gadgets;

import java.util.ArrayList;

import me.ObteDex.Hub.Hub;
import me.ObteDex.Hub.UtilLib.ParticleEffects;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;

public class ParticleGun implements Listener{

/**
 * Players with a gadget pearl in flight; membership both blocks new shots and cancels pearl
 * teleports.
 */
ArrayList<Player> shooters = new ArrayList<Player>();

Hub plugin;

public ParticleGun(Hub plugin) {
	this.plugin = plugin;
}


@EventHandler
	public void onPlayerInteractEvent(PlayerInteractEvent e) {
		// With the gadget disabled, this listener leaves interactions untouched. Only a right click
		// with the gadget in the hub world cancels them.
		if(plugin.getConfig().getBoolean(plugin.particleGadget)) {
			Player p = e.getPlayer();
			ItemStack item = e.getItem();
			World hub;
			try {
				hub = Bukkit.getWorld(plugin.getConfig().getString("hub.location.world"));
			} catch (Exception ex) {
				return;
			}
			if(p.getWorld() == hub) {
				if(e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
					if(item != null && item.getType() == Material.IRON_BARDING) {
						// One pearl per player at a time; the entry is cleared only when the pearl
						// lands.
						if(!shooters.contains(p)) {
							shooters.add(p);
							p.launchProjectile(EnderPearl.class);
							e.setCancelled(true);
						} else {
							// Cancelled even without firing so the held item does nothing else.
							e.setCancelled(true);
						}
					}
				}
			}
		}
	}
// Gadget pearls only show particles, they never teleport the shooter
@EventHandler
public void onPlayerEnderTeleport(PlayerTeleportEvent e) {
	if(plugin.getConfig().getBoolean(plugin.particleGadget)) {
		Player p = e.getPlayer();
		World hub;
		try {
			hub = Bukkit.getWorld(plugin.getConfig().getString("hub.location.world"));
		} catch (Exception ex) {
			return;
		}
		if(p.getWorld() == hub) {
			// Only pearl teleports are cancelled; other causes pass through.
			if(e.getCause() == PlayerTeleportEvent.TeleportCause.ENDER_PEARL) {
				if(shooters.contains(p)) {
					e.setCancelled(true);
				}
			}
		}
	}
}


	@EventHandler
	public void onProjectileHit(ProjectileHitEvent e) {
		if(plugin.getConfig().getBoolean(plugin.particleGadget)) { 
			if(e.getEntity().getType() == EntityType.ENDER_PEARL) {
				EnderPearl s = (EnderPearl)e.getEntity();
				if(s.getShooter() instanceof Player) {
					Player p = (Player) s.getShooter();
					World hub;
					try {
						hub = Bukkit.getWorld(plugin.getConfig().getString("hub.location.world"));
					} catch (Exception ex) {
						return;
					}
					if(p.getWorld() == hub) {
						if(shooters.contains(p)) {
							// Both effects use the pearl's landing location.
							ParticleEffects.sendToLocation(ParticleEffects.FIREWORK_SPARK, s.getLocation(), 1, 1, 1, 0.4F, 50);
							ParticleEffects.sendToLocation(ParticleEffects.NOTE_BLOCK, s.getLocation(), 0, 1, 0, 0, 1);
							p.playSound(p.getLocation(), Sound.CAT_MEOW, 1, 1);
							// Removing the player ends the teleport block and allows the next
							// shot.
							shooters.remove(p);
						}
					}
				}
			}
		}
	}
}
