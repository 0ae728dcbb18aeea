/*
 * Turns TNT placed in the hub world into a harmless gadget when the config flag named by
 * plugin.bombGadget is true. Each accepted placement spawns primed TNT with a 40-tick fuse and
 * records it in tnts, while the placer waits out a 40-tick cooldown in shooters. When tracked TNT
 * explodes, its blast and entity damage are cancelled, and particles plus a named villager show
 * instead.
 */
package me.ObteDex.Hub.gadgets;

import java.util.ArrayList;

import me.ObteDex.Hub.Hub;
import me.ObteDex.Hub.UtilLib.ParticleEffects;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.entity.Villager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.inventory.ItemStack;

public class BombGun implements Listener {

	/**
	 * Players in their 40-tick cooldown; each entry is removed by the delayed task scheduled in
	 * onBlockPlace.
	 */
	ArrayList<Player> shooters = new ArrayList<Player>();
	/**
	 * TNT spawned by this gadget; an entry leaves the list once onTNTExplode handles its
	 * explosion.
	 */
	ArrayList<TNTPrimed> tnts = new ArrayList<TNTPrimed>();
	Hub plugin;

	public BombGun(Hub plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onEntityDamageEvent(EntityDamageByEntityEvent e) {

		if (e.getDamager() instanceof TNTPrimed) {
			TNTPrimed tnt = (TNTPrimed) e.getDamager();
			// Only TNT listed in tnts is affected, so other TNT still deals damage.
			if (tnts.contains(tnt)) {
				e.setCancelled(true);
			}
		}
	}

	@EventHandler
	public void onTNTExplode(EntityExplodeEvent e) {

		if (e.getEntity() instanceof TNTPrimed) {
			final TNTPrimed tnt = (TNTPrimed) e.getEntity();
			if (tnts.contains(tnt)) {
				e.setCancelled(true);
				ParticleEffects.VILLAGER_ANGRY.display(3, 3, 3, 1, 40, tnt.getLocation(), 50);
				final Villager v = tnt.getWorld().spawn(tnt.getLocation(), Villager.class);
				v.setNoDamageTicks(20);
				v.setProfession(Villager.Profession.LIBRARIAN);
				v.setCustomName("Magic!");
				v.setCustomNameVisible(true);
				ParticleEffects.CLOUD.display(0, 1, 0, 0, 100, tnt.getLocation(), 50);
				tnts.remove(tnt);
				Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {

					public void run() {
						// The 10-block box is measured around the villager 20 ticks after it
						// spawned.
						for (Entity en : v.getNearbyEntities(10, 10, 10)) {
							if (en instanceof Player) {
								Player p = (Player) en;
								p.playSound(p.getLocation(), Sound.VILLAGER_IDLE, 1, 1);
							}
						}
						v.remove();
					}

				}, 20L);
			}
		}

	}

	@EventHandler
	public void onBlockPlace(BlockPlaceEvent e) {

		if (plugin.getConfig().getBoolean(plugin.bombGadget)) {
			final Player p = e.getPlayer();
			ItemStack item = p.getItemInHand();

			World hub;
			// Any exception while looking up the hub world ends the handler and leaves the event
			// as it was.
			try {
				hub = Bukkit.getWorld(plugin.getConfig().getString("hub.location.world"));

			} catch (Exception ex) {
				return;
			}

			if (p.getWorld() == hub) {

				if (item.getType() == Material.TNT) {
					if (!shooters.contains(p)) {
						shooters.add(p);
						final TNTPrimed tnt = p.getWorld().spawn(e.getBlockPlaced().getLocation().add(0, 0.5, 0), TNTPrimed.class);
						e.getBlockPlaced().setType(Material.AIR);
						tnt.setFuseTicks(40);
						tnts.add(tnt);
						Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {

							public void run() {
								shooters.remove(p);
							}

						}, 40L);
						// With the gadget active in the hub, both branches cancel the TNT
						// placement.
						e.setCancelled(true);
					} else
						e.setCancelled(true);
				}

			}
		}
	}
}
