/*
 * Opens a gadget menu for players in the hub world who right-click an item named "Hub Gadgets" in
 * aqua, provided at least one of the bat, paintball or particle gadgets is enabled.
 * createInventoryGUI rebuilds a single shared 9-slot inventory in the inv field on every open. The
 * click handler recognises that menu by its title, then gives the gun matching the clicked horse
 * armor type if the player holds that gadget's permission or the general one. Every other click
 * inside the menu is cancelled so items cannot be taken.
 */
package me.ObteDex.Hub.gadgets;

import me.ObteDex.Hub.Hub;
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
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class HubGadgetsListener implements Listener{
	
	/**
	 * Stays null until someone first opens the menu, and is replaced for all players on each later
	 * open.
	 */
	Inventory inv = null;
	
	Hub plugin;
	
	public HubGadgetsListener(Hub plugin) {
		this.plugin = plugin;
	}
 
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		World hub;
		try {
			hub = Bukkit.getWorld(plugin.getConfig().getString("hub.location.world"));
		} catch (Exception ex) {
			return;
		
		}
		if(p.getWorld() == hub) {
			try{
				// A missing item, meta or display name throws, and the catch below turns that into
				// a quiet return.
				if( !e.getItem().getItemMeta().getDisplayName().equals(ChatColor.AQUA + "Hub Gadgets")) {
						return;
				}
				} catch (Exception exc) {
				return;
				}
		
		// This brace-less if covers the whole right-click block that follows.
		if(plugin.getConfig().getBoolean(plugin.batGadget) || plugin.getConfig().getBoolean(plugin.paintballGadget) || plugin.getConfig().getBoolean(plugin.particleGadget))
			if(e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
				// Any one of the four permissions opens the menu; the specific gadget permission
				// is checked again when an item is clicked.
				if(p.hasPermission("hub.gadgets") || p.hasPermission("hub.gadgets.paint") || p.hasPermission("hub.gadgets.bat") || p.hasPermission("hub.gadgets.particle")) {
						createInventoryGUI();
						p.openInventory(inv);
						e.setCancelled(true);
				} else {
					p.sendMessage(MessageManager.getInstance().getMessage("gadgetsDenied"));
				}
			}
		}
	}
	
	public void createInventoryGUI() {
		// This title is what click compares against to recognise the menu.
		inv = Bukkit.createInventory(null, 9, ChatColor.WHITE + "" + ChatColor.BOLD +"Hub Gadgets!");
		
		ItemStack paint = new ItemStack(Material.GOLD_BARDING,1);
		ItemMeta paintmeta = paint.getItemMeta();
		paintmeta.setDisplayName(ChatColor.GOLD + "PaintGun");
		paint.setItemMeta(paintmeta);
		
		ItemStack bat = new ItemStack(Material.DIAMOND_BARDING,1);
		ItemMeta batmeta = bat.getItemMeta();
		batmeta.setDisplayName(ChatColor.GRAY + "BatGun");
		bat.setItemMeta(batmeta);
		
		ItemStack particle = new ItemStack(Material.IRON_BARDING,1);
		ItemMeta particlemeta = particle.getItemMeta();
		particlemeta.setDisplayName(ChatColor.GREEN + "ParticleGun");
		particle.setItemMeta(particlemeta);
		
		// Slots 1, 4 and 7 spread the three guns across the single row of slots 0 to 8.
		inv.setItem(1, bat);
		inv.setItem(4, paint);
		inv.setItem(7, particle);
	}
	
	@EventHandler
	public void click(InventoryClickEvent event) {
		// getWhoClicked returns a HumanEntity, which is cast to Player here.
		Player p = (Player) event.getWhoClicked();
		try{
			// Before any menu has been opened inv is null, so the exception path returns and other
			// inventories are left alone.
			if(!event.getInventory().getName().equals(inv.getName()))
			return;
			} catch (Exception e) {
			return;
			}
		// clicks outside the window have no item
		if(event.getCurrentItem() == null)
			return;
		// The gun is chosen by material, not by the clicked item's name.
		if(event.getCurrentItem().getType() == Material.GOLD_BARDING) {
			if(!(p.hasPermission("hub.gadgets.paint") || p.hasPermission("hub.gadgets"))) {
				event.setCancelled(true);
				p.sendMessage(ChatColor.RED + "You dont have permission for that gadget!");
				p.closeInventory();
				return;
			}
			ItemStack paint = new ItemStack(Material.GOLD_BARDING,1);
			ItemMeta paintmeta = paint.getItemMeta();
			paintmeta.setDisplayName(ChatColor.GOLD + "PaintGun");
			paint.setItemMeta(paintmeta);
			p.closeInventory();
			// contains matches an equal stack, including the name, so a player already holding
			// this gun is not given a second.
			if(!p.getInventory().contains(paint))
			p.getInventory().addItem(paint);
			event.setCancelled(true);
		}
		else if(event.getCurrentItem().getType() == Material.IRON_BARDING) {
			if(!(p.hasPermission("hub.gadgets.particle") || p.hasPermission("hub.gadgets"))) {
				event.setCancelled(true);
				p.sendMessage(ChatColor.RED + "You dont have permission for that gadget!");
				p.closeInventory();
				return;
			}
			ItemStack particle = new ItemStack(Material.IRON_BARDING,1);
			ItemMeta particlemeta = particle.getItemMeta();
			particlemeta.setDisplayName(ChatColor.GREEN + "ParticleGun");
			particle.setItemMeta(particlemeta);
			p.closeInventory();
			if(!p.getInventory().contains(particle))
			p.getInventory().addItem(particle);
			event.setCancelled(true);
		}
		else if(event.getCurrentItem().getType() == Material.DIAMOND_BARDING) {
			if(!(p.hasPermission("hub.gadgets.bat") || p.hasPermission("hub.gadgets"))) {
				event.setCancelled(true);
				p.sendMessage(ChatColor.RED + "You dont have permission for that gadget!");
				p.closeInventory();
				return;
			}
			ItemStack bat = new ItemStack(Material.DIAMOND_BARDING,1);
			ItemMeta batmeta = bat.getItemMeta();
			batmeta.setDisplayName(ChatColor.GRAY + "BatGun");
			bat.setItemMeta(batmeta);
			p.closeInventory();
			if(!p.getInventory().contains(bat))
			p.getInventory().addItem(bat);
			event.setCancelled(true);
		}
		else {
		 // Clicks on empty slots or other items are cancelled so nothing moves in the menu.
		 event.setCancelled(true);
		}
	}
}
