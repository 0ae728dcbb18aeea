/*
 * Turns the bat gadget into a weapon for the hub world when its config flag is on. A right click
 * with diamond horse armor fires nine bats along the player's look direction, and each bat is
 * removed after one second. Every move event pushes players standing near a bat, unless they hold
 * the bypass permission. The shared shooters list links the two handlers: a player is added on
 * firing and removed 20 ticks later, and during that time onMove skips them.
 */
package me.ObteDex.Hub.gadgets;

import java.util.ArrayList;
import java.util.List;

import me.ObteDex.Hub.Hub;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public class BatGun implements Listener{
	
	/**
	 * Players who fired within the last second, read by onMove to skip knockback.
	 */
	ArrayList<Player> shooters = new ArrayList<Player>();
	
	Hub plugin;
	
	public BatGun(Hub plugin) {
		this.plugin = plugin;
	}
	
	
	@EventHandler
	public void onMove(PlayerMoveEvent event) {
		Player player = event.getPlayer();
		if(plugin.getConfig().getBoolean(plugin.batGadget)) {
			World hub;
			try {
				// Any exception from reading the world name ends the handler with no effect.
				hub = Bukkit.getWorld(plugin.getConfig().getString("hub.location.world"));
			} catch (Exception e) {
				return;
			}
			// Worlds are compared by reference, so only players in the configured hub world are
			// pushed.
			if(player.getWorld() != hub) {
				return;
			}
			if(shooters.contains(player)) {
				return;
			}
			if(player.hasPermission("hub.gadgets.bat.bypass")) {
				return;
			}
			// Bats within 3 blocks knock the player around
			List<Entity> nearby = player.getNearbyEntities(3, 3, 3);
			for(Entity e : nearby) {
				if(e.getType() == EntityType.BAT) {
					Location loc = player.getLocation();
					Location mloc = e.getLocation();
					Double distance = mloc.distance(loc);
					// getNearbyEntities searches a box, whose corners lie farther than 3 away, so
					// this check keeps only bats inside a sphere of radius 3.
					if(distance <= 3) {
						// The horizontal vector points from player to bat and is scaled by 2 minus
						// distance: a bat at offset (1,0,1) gives distance about 1.41, so
						// (0.59,0,0.59) pulls toward it, while at distance 2.5 the factor is -0.5
						// and pushes away; the bat's velocity is then added.
						player.setVelocity(new Vector(mloc.getX() - loc.getX(), 0, mloc.getZ() - loc.getZ()).multiply(2 - distance).add(e.getVelocity()));
					}
				}
			}
		}
	}
	
	
	
	@EventHandler
	public void onPlayerInteractEvent(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		ItemStack item = e.getItem();
		if(plugin.getConfig().getBoolean(plugin.batGadget)) {
			World hub;
			try {
				hub = Bukkit.getWorld(plugin.getConfig().getString("hub.location.world"));
			} catch (Exception ex) {
				return;
			}
			if(p.getWorld() == hub) {
				// Only a right click with the gadget cancels the interaction.
				if(e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
					if(item != null && item.getType() == Material.DIAMOND_BARDING) {
						shooters.add(p);
							// x runs from 1 to 9, so nine bats spawn per shot.
							for(int x = 1; x < 10; x++) {
							// The raised location only supplies the world; each bat spawns at the
							// player's own location.
							final Entity bat = p.getLocation().add(0, 2, 0).getWorld().spawnEntity(p.getLocation(), EntityType.BAT);
							bat.setVelocity(p.getLocation().getDirection().multiply(2));
							killBat(bat, 1);
							}
							
							// Shooters are immune to bat knockback for one second
							Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
							    public void run() {
							        shooters.remove(p);
							    }
							}, 20);
						e.setCancelled(true);
					}
				}
			}
		}
	}
	/**
	 * Converts seconds to server ticks at 20 per tick-second and removes the entity on the main
	 * thread.
	 */
	public void killBat(final Entity bat, int seconds) {
	Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
		public void run() {
			bat.remove();
		}
	}, seconds * 20);
	}
}
