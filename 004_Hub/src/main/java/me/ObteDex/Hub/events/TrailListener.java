/*
 * Lets hub players pick a particle trail from a chest-style menu and draws that trail behind them
 * as they walk. Right-clicking an item named "Trails" rebuilds the menu into the shared inv field
 * and opens it; a click in any inventory whose title matches inv's title stores a ParticleEffects
 * constant name under the player's name in plugin.trailtrue, or removes the entry for No Trail.
 * The move handler reads that map and sends the stored effect each time the player's block
 * coordinates change. One inv instance serves all players, and clicks are ignored until a menu has
 * been built once.
 */
package me.ObteDex.Hub.events;

import me.ObteDex.Hub.Hub;
import me.ObteDex.Hub.UtilLib.ParticleEffects;
import me.ObteDex.Hub.messages.MessageManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class TrailListener implements Listener{

	/**
	 * Last menu built; it is rebuilt on every open and used only for its title when matching
	 * clicks.
	 */
	Inventory inv = null;
	Hub plugin;

	public TrailListener(Hub plugin) {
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
		// Drawing requires hub.trail itself, while the menu opens for holders of any single trail
		// permission.
		if(p.hasPermission("hub.trail")) {
			if(plugin.getConfig().getBoolean(plugin.trailEnable)) {

				// Casting to int truncates toward zero, so x going from 10.9 to 11.1 gives 10 and
				// 11 and draws, while moves within one block draw nothing.
				int fromX = (int) e.getFrom().getX();
				int fromY = (int) e.getFrom().getY();
				int fromZ = (int) e.getFrom().getZ();

				int toX = (int) e.getTo().getX();
				int toY = (int) e.getTo().getY();
				int toZ = (int) e.getTo().getZ();
				
				if(fromX != toX || fromZ != toZ || fromY != toY) {
					// No entry means no trail was chosen or No Trail was picked.
					if(plugin.trailtrue.get(p.getName()) != null) {
						try {
							if(ParticleEffects.valueOf(plugin.trailtrue.get(p.getName())) == ParticleEffects.REDSTONE_DUST) {
								// The rainbow choice gets an extra send with 10 in place of the 0
								// used by the common send below, which every choice gets.
								ParticleEffects.sendToLocation(ParticleEffects.valueOf(plugin.trailtrue.get(p.getName())), e.getFrom().getBlock().getLocation().add(0,1,0), 1, 1, 1, 10, 40);
							}


							// Particles go one block above the block the player just left.
							ParticleEffects.sendToLocation(ParticleEffects.valueOf(plugin.trailtrue.get(p.getName())), e.getFrom().getBlock().getLocation().add(0,1,0), 1, 1, 1, 0, 40);
						}
						catch(Exception exc) {
							return;
						}

					}
				}

			}
		}
	}

	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e) {


		Player p = e.getPlayer();
		World hub;
		try {
			hub = Bukkit.getWorld(plugin.getConfig().getString("hub.location.world"));
		}
		catch(Exception ex) {
			return;
		}
		if(p.getWorld() != hub) { return; }
		try {
			// Only an item named exactly red "Trails" opens the menu; a null item or missing name
			// lands in the catch.
			if(!e.getItem().getItemMeta().getDisplayName().equals(ChatColor.RED + "Trails")) {
				return;
			}
		}
		catch(Exception exc) {
			return;
		}
		if(plugin.getConfig().getBoolean(plugin.trailEnable)) {
			if(e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
				// Any one trail permission is enough to open the menu; the per-trail checks happen
				// on click.
				if(!(p.hasPermission("hub.trail") || p.hasPermission("hub.trail.fire") || p.hasPermission("hub.trail.water") || p.hasPermission("hub.trail.portal") || p.hasPermission("hub.trail.rainbow") || p.hasPermission("hub.trail.heart") || p.hasPermission("hub.trail.darkness") || p.hasPermission("hub.trail.notrail") || p.hasPermission("hub.trail.stars"))) {
					p.sendMessage(MessageManager.getInstance().getMessage("trailDenied"));
					return;
				}


				createInventoryGUI();
				p.openInventory(inv);
				// Cancelled so the held item's normal right-click use does not also happen.
				e.setCancelled(true);

			}
		}
	}

	/**
	 * Builds a 45-slot, five-row menu titled bold red "Trails!" with eight choice items; slots run
	 * 0 to 44, so water and fire sit in the second row, heart, stars and rainbow in the third,
	 * portal and darkness in the fourth, and No Trail in the bottom-right corner. Each call
	 * replaces the shared inv.
	 */
	public void createInventoryGUI() {
		//Create the Inventory
		inv = Bukkit.createInventory(null, 45, ChatColor.RED + "" + ChatColor.BOLD + "Trails!");
		//CreateItems
		ItemStack fire = new ItemStack(Material.BLAZE_ROD, 1);
		ItemMeta firemeta = fire.getItemMeta();
		firemeta.setDisplayName(ChatColor.YELLOW + "Fire");
		fire.setItemMeta(firemeta);
		ItemStack water = new ItemStack(Material.WATER_BUCKET, 1);
		ItemMeta watermeta = water.getItemMeta();
		watermeta.setDisplayName(ChatColor.BLUE + "Water");
		water.setItemMeta(watermeta);
		ItemStack portal = new ItemStack(Material.PORTAL, 1);
		ItemMeta portalmeta = portal.getItemMeta();
		portalmeta.setDisplayName(ChatColor.LIGHT_PURPLE + "Portal");
		portal.setItemMeta(portalmeta);
		ItemStack bedrock = new ItemStack(Material.BEDROCK);
		ItemMeta bedrockmeta = bedrock.getItemMeta();
		bedrockmeta.setDisplayName(ChatColor.GRAY + "Darkness");
		bedrock.setItemMeta(bedrockmeta);
		ItemStack rainbow = new ItemStack(Material.YELLOW_FLOWER);
		ItemMeta rainbowmeta = bedrock.getItemMeta();
		rainbowmeta.setDisplayName(ChatColor.BLUE + "Rain" + ChatColor.LIGHT_PURPLE + "bow");
		rainbow.setItemMeta(rainbowmeta);
		ItemStack heart = new ItemStack(Material.MONSTER_EGG, 1);
		ItemMeta heartmeta = heart.getItemMeta();
		heartmeta.setDisplayName(ChatColor.RED + "Heart!");
		heart.setDurability((short) 90);
		heart.setItemMeta(heartmeta);
		ItemStack emerald = new ItemStack(Material.EMERALD);
		ItemMeta emeraldmeta = emerald.getItemMeta();
		emeraldmeta.setDisplayName(ChatColor.GREEN + "Green Stars!");
		emerald.setItemMeta(emeraldmeta);
		ItemStack none = new ItemStack(Material.PAPER, 1);
		ItemMeta nonemeta = none.getItemMeta();
		nonemeta.setDisplayName(ChatColor.RED + "No Trail");
		none.setItemMeta(nonemeta);


		//Add the items to Inventory
		inv.setItem(11, water);
		inv.setItem(15, fire);
		inv.setItem(22, emerald);
		inv.setItem(19, heart);
		inv.setItem(25, rainbow);
		inv.setItem(29, portal);
		inv.setItem(33, bedrock);
		inv.setItem(44, none);
	}

	@EventHandler
	public void click(InventoryClickEvent event){
		// The cast assumes the clicker is a player.
		Player p = (Player) event.getWhoClicked();
		try {
			// Menus are matched by title only, so any inventory with the same title is handled as
			// this menu; before the first menu is built inv is null and the catch returns.
			if(!event.getInventory().getName().equals(inv.getName())) {
				return;
			}
		}
		catch(Exception e) {
			return;
		}
		// clicks outside the window have no item
		if(event.getCurrentItem() == null) {
			return;
		}
		// Clicks are dispatched by material, not display name. Each stored value must be a
		// ParticleEffects constant name, or onPlayerMove sends nothing. A click on anything else
		// is cancelled too, so nothing moves into the menu.
		if(event.getCurrentItem().getType() == Material.BLAZE_ROD) {
			// Either the trail's own permission or the general hub.trail grants it; the new choice
			// replaces any earlier one.
			if(p.hasPermission("hub.trail.fire") || p.hasPermission("hub.trail")) {
				plugin.trailtrue.put(p.getName(), "FIRE");
				p.closeInventory();
				event.setCancelled(true);
				return;
			}
			// Denied clicks are still cancelled so the item stays in the menu, then the player is
			// told and the menu closes.
			event.setCancelled(true);
			p.sendMessage(ChatColor.RED + "You dont have permission for that trail!");
			p.closeInventory();
			return;
		}
		if(event.getCurrentItem().getType() == Material.WATER_BUCKET) {
			if(p.hasPermission("hub.trail.water") || p.hasPermission("hub.trail")) {
				plugin.trailtrue.put(p.getName(), "SPLASH");
				p.closeInventory();
				event.setCancelled(true);
				return;
			}
			event.setCancelled(true);
			p.sendMessage(ChatColor.RED + "You dont have permission for that trail!");
			p.closeInventory();
			return;
		}
		if(event.getCurrentItem().getType() == Material.PORTAL) {
			if(p.hasPermission("hub.trail.portal") || p.hasPermission("hub.trail")) {
				plugin.trailtrue.put(p.getName(), "ENDER");
				p.closeInventory();
				event.setCancelled(true);
				return;
			}
			event.setCancelled(true);
			p.sendMessage(ChatColor.RED + "You dont have permission for that trail!");
			p.closeInventory();
			return;

		}
		if(event.getCurrentItem().getType() == Material.EMERALD) {
			if(p.hasPermission("hub.trail.stars") || p.hasPermission("hub.trail")) {
				plugin.trailtrue.put(p.getName(), "GREEN_SPARKLE");
				p.closeInventory();
				event.setCancelled(true);
				return;
			}
			event.setCancelled(true);
			p.sendMessage(ChatColor.RED + "You dont have permission for that trail!");
			p.closeInventory();
			return;
		}
		if(event.getCurrentItem().getType() == Material.BEDROCK) {
			if(p.hasPermission("hub.trail.darkness") || p.hasPermission("hub.trail")) {
				plugin.trailtrue.put(p.getName(), "TOWN_AURA");
				p.closeInventory();
				event.setCancelled(true);
				return;
			}
			event.setCancelled(true);
			p.sendMessage(ChatColor.RED + "You dont have permission for that trail!");
			p.closeInventory();
			return;
		}
		if(event.getCurrentItem().getType() == Material.YELLOW_FLOWER) {
			if(p.hasPermission("hub.trail.rainbow") || p.hasPermission("hub.trail")) {
				plugin.trailtrue.put(p.getName(), "REDSTONE_DUST");
				p.closeInventory();
				event.setCancelled(true);
				return;
			}
			event.setCancelled(true);
			p.sendMessage(ChatColor.RED + "You dont have permission for that trail!");
			p.closeInventory();
			return;
		}
		if(event.getCurrentItem().getType() == Material.MONSTER_EGG) {
			if(p.hasPermission("hub.trail.heart") || p.hasPermission("hub.trail")) {
				plugin.trailtrue.put(p.getName(), "HEART");
				p.closeInventory();
				event.setCancelled(true);
				return;
			}
			event.setCancelled(true);
			p.sendMessage(ChatColor.RED + "You dont have permission for that trail!");
			p.closeInventory();
			return;
		}
		if(event.getCurrentItem().getType() == Material.PAPER) {
			if(p.hasPermission("hub.trail.notrail") || p.hasPermission("hub.trail")) {
				// Removing the entry stops the move handler from drawing anything.
				plugin.trailtrue.remove(p.getName());
				p.closeInventory();
				event.setCancelled(true);
				return;
			}
			event.setCancelled(true);
			p.sendMessage(ChatColor.RED + "You dont have permission for that trail!");
			p.closeInventory();
			return;

		}
		event.setCancelled(true);
	}
}
