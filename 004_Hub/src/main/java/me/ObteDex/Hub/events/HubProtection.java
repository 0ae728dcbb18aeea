/*
 * Guards the hub world named in the config: each handler looks that world up again, ignores events
 * elsewhere and cancels them inside it unless a permission or setting allows them. Inventory
 * clicks need hub.admin, block changes need op or hub.builder, hunger and hits follow the
 * hubHunger and hubPvp settings, void damage becomes a teleport, and other damage is blocked.
 */
package me.ObteDex.Hub.events;

import me.ObteDex.Hub.Hub;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;

public class HubProtection implements Listener {
	
	Hub plugin;
	
	public HubProtection(Hub plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler
	public void onPlayerInventory(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		World hub;
		try {
			hub = Bukkit.getWorld(plugin.getConfig().getString("hub.location.world"));
		} catch (Exception ex) {
			return;
		}
		if (p.getWorld() != hub) {
			return;
		}
		// Only hub.admin holders may move items in the hub; every other click there is cancelled.
		if (p.hasPermission("hub.admin")) {
			return;
		}
		e.setCancelled(true);
	}
	
	@EventHandler
	public void onPlayerHunger(FoodLevelChangeEvent e) {
		Player p = (Player) e.getEntity();
		World hub;
		try {
			hub = Bukkit.getWorld(plugin.getConfig().getString("hub.location.world"));
		} catch (Exception ex) {
			return;
		}
		if (p.getWorld() != hub) {
			return;
		}
		// Food level changes only while hubHunger is true; otherwise every change is cancelled,
		// gains from eating included.
		if (plugin.getConfig().getBoolean(plugin.hubHunger)) {
			return;
		}
		e.setCancelled(true);
		return;
	}
	
	
	@EventHandler
	public void onPlayerDamage(EntityDamageEvent e) {
		// Damage to entities other than players is never touched.
		if (!(e.getEntity() instanceof Player)) {
			return;
		}
		Player p = (Player) e.getEntity();
		World hub;
		try {
			hub = Bukkit.getWorld(plugin.getConfig().getString("hub.location.world"));
		} catch (Exception ex) {
			return;
		}
		if (p.getWorld() != hub) {
			return;
		}
		// Falling into the void becomes a teleport back to the stored hub point, rebuilt from the
		// hub.location keys with yaw and pitch narrowed to float as Location needs.
		if (e.getCause() == EntityDamageEvent.DamageCause.VOID) {
			Location hubt = new Location(Bukkit.getServer().getWorld(plugin.getConfig().getString("hub.location.world")),
					plugin.getConfig().getDouble("hub.location.x"),
					plugin.getConfig().getDouble("hub.location.y"),
					plugin.getConfig().getDouble("hub.location.z"),
					(float) plugin.getConfig().getDouble("hub.location.yaw"),
					(float) plugin.getConfig().getDouble("hub.location.pitch"));
			e.setCancelled(true);
			p.teleport(hubt);
			return;
		}
		// Hits are left to onPlayerHit, which lets them through when hubPvp is true. Every other
		// damage cause for a player in the hub is cancelled here.
		if (e instanceof EntityDamageByEntityEvent) {
			return;
		}
		e.setCancelled(true);
		return;
	}
	
	@EventHandler
	public void onPlayerHit(EntityDamageByEntityEvent e) {
		if (!(e.getEntity() instanceof Player)) {
			return;
		}
		Player p = (Player) e.getEntity();
		World hub;
		try {
			hub = Bukkit.getWorld(plugin.getConfig().getString("hub.location.world"));
		} catch (Exception ex) {
			return;
		}
		if (p.getWorld() != hub) {
			return;
		}
		// With hubPvp false every hit on a player in the hub is cancelled, whatever the attacker,
		// mobs included.
		if (plugin.getConfig().getBoolean(plugin.hubPvp)) {
			return;
		}
		e.setCancelled(true);
	}
	
	@EventHandler
	public void onBlockBreak(BlockBreakEvent e) {
		Player p = e.getPlayer();
		World hub;
		try {
			hub = Bukkit.getWorld(plugin.getConfig().getString("hub.location.world"));
		} catch (Exception ex) {
			return;
		}
		if (p.getWorld() != hub) {
			return;
		}
		// Break and place share one rule: an operator or hub.builder holder builds freely, anyone
		// else is cancelled.
		if (p.isOp() || p.hasPermission("hub.builder")) {
			return;
		}
		e.setCancelled(true);
	}
	
	@EventHandler
	public void onBlockPlace(BlockPlaceEvent e) {
		Player p = e.getPlayer();
		World hub;
		try {
			hub = Bukkit.getWorld(plugin.getConfig().getString("hub.location.world"));
		} catch (Exception ex) {
			return;
		}
		if (p.getWorld() != hub) {
			return;
		}
		if (p.isOp() || p.hasPermission("hub.builder")) {
			return;
		}
		e.setCancelled(true);
	}
	
}
