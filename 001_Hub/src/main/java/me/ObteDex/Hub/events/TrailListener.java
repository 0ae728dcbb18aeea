/*
 * Gives permitted players in the hub world a particle trail chosen from a chest menu.
 * Right-clicking an item named "Trails" builds the menu into the shared inv field and opens it.
 * Clicking a menu item maps its material to a particle name, stored in plugin.trailtrue under the
 * player's name; the paper entry removes that name instead. Each move that changes the player's
 * block coordinates then looks the name up and sends particles just above the block being left.
 * Every handler returns quietly when the hub world can't be resolved, the player is elsewhere, or
 * a lookup throws.
 */
package me.ObteDex.Hub.events;

import me.ObteDex.Hub.Hub;
import me.ObteDex.Hub.UtilLib.ParticleEffects;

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

public class TrailListener implements Listener {


	/**
	 * Holds the menu built most recently and is shared by all players. It is replaced on every
	 * open, and click() recognises the menu by comparing titles with it; it is null until the
	 * first menu is built.
	 */
	Inventory inv = null;
	Hub plugin;

	public TrailListener(Hub plugin){
		this.plugin = plugin;
	}

	@EventHandler
	public void onPlayerMove(PlayerMoveEvent e){
		Player p = e.getPlayer();
		World hub;
		try{
			// Any exception while reading the configured world name or resolving it ends the
			// handler without a trail.
			hub = Bukkit.getWorld(plugin.getConfig().getString("hub.location.world"));
		} catch(Exception ex){
			return;
		}
		// Compares world objects by reference; players outside the hub world get nothing.
		if (p.getWorld() != hub)
			return;
		if(p.hasPermission("hub.trail") && plugin.getConfig().getBoolean(plugin.trailEnable)){
			// The casts truncate toward zero, so a move from x 10.7 to 10.2 keeps 10 and spawns
			// nothing, and a step from -0.5 to 0.5 also gives 0 on both sides.
			int fromX = (int) e.getFrom().getX();
			int fromY = (int) e.getFrom().getY();
			int fromZ = (int) e.getFrom().getZ();
			int toX = (int) e.getTo().getX();
			int toY = (int) e.getTo().getY();
			int toZ = (int) e.getTo().getZ();
			if(fromX != toX || fromZ != toZ || fromY != toY){
				// Players who never chose a trail, or who chose No Trail, have no entry here.
				if(plugin.trailtrue.get(p.getName()) == null)
					return;
				// valueOf throws for a stored name with no matching constant, and the catch then
				// drops this move's particles.
				try{
					if (ParticleEffects.valueOf(plugin.trailtrue.get(p.getName())) == ParticleEffects.REDSTONE_DUST)
						ParticleEffects.sendToLocation(ParticleEffects.valueOf(plugin.trailtrue.get(p.getName())), e.getFrom().getBlock().getLocation().add(0,1,0) ,1,1,1,10,40);
					//Cool Stuff when you move
					ParticleEffects.sendToLocation(ParticleEffects.valueOf(plugin.trailtrue.get(p.getName())), e.getFrom().getBlock().getLocation().add(0,1,0) ,1,1,1,0,40);
				} catch(Exception ex){
					return;
				}
			}

			return;
		}
	}

	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e){

		Player p = e.getPlayer();
		World hub;
		try{
			hub = Bukkit.getWorld(plugin.getConfig().getString("hub.location.world"));
		} catch(Exception ex){
			return;
		}
		if (p.getWorld() != hub)
			return;
		try{
			// A null held item, or an item without a display name, throws here, and the catch
			// treats it like any other item.
			if(!e.getItem().getItemMeta().getDisplayName().equals(ChatColor.RED + "Trails"))
				return;
		} catch (Exception exc){
			return;
		}
		if(plugin.getConfig().getBoolean(plugin.trailEnable)==true){
			// Only right clicks open the menu; left clicks with the Trails item fall through
			// unchanged.
			if(e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK){
				if(p.hasPermission("hub.trail")){
					// The menu must be rebuilt before opening because openInventory reads the
					// shared inv field.
					createInventoryGUI();
					p.openInventory(inv);

					// Cancelling stops the held item's normal use, such as placing it against the
					// clicked block.
					e.setCancelled(true);
				}
				else
					p.sendMessage(ChatColor.RED + "You dont have the permission for Trails!");
			}
		}
		return;
	}
	public void createInventoryGUI(){
		// 45 slots give five rows of nine. The title is also the key that click() matches on, so
		// changing it here changes which inventories are treated as this menu.
		inv = Bukkit.createInventory(null, 45, "" + ChatColor.RED + ChatColor.BOLD + "Trails!");

		//FIRE
		ItemStack fire = new ItemStack(Material.BLAZE_ROD, 1);
		ItemMeta firemeta = fire.getItemMeta();
		firemeta.setDisplayName(ChatColor.YELLOW + "Fire");

		fire.setItemMeta(firemeta);

		//WATER
		ItemStack water = new ItemStack(Material.WATER_BUCKET, 1);
		ItemMeta watermeta = water.getItemMeta();
		watermeta.setDisplayName(ChatColor.BLUE + "Water");

		water.setItemMeta(watermeta);

		//PORTAL
		ItemStack portal = new ItemStack(Material.PORTAL, 1);
		ItemMeta portalmeta = portal.getItemMeta();
		portalmeta.setDisplayName(ChatColor.LIGHT_PURPLE + "Portal");


		portal.setItemMeta(portalmeta);

		//BEDROCK
		ItemStack bedrock = new ItemStack(Material.BEDROCK);
		ItemMeta bedrockmeta = bedrock.getItemMeta();
		bedrockmeta.setDisplayName(ChatColor.GRAY + "Darkness");

		bedrock.setItemMeta(bedrockmeta);

		//rainbow
		ItemStack rainbow = new ItemStack(Material.YELLOW_FLOWER);
		ItemMeta rainbowmeta;
		rainbowmeta = bedrock.getItemMeta();
		rainbowmeta.setDisplayName(ChatColor.BLUE + "Rain" + ChatColor.LIGHT_PURPLE + "bow");

		rainbow.setItemMeta(rainbowmeta);

		//Heart
		ItemStack heart;
		heart = new ItemStack(Material.MONSTER_EGG, 1);
		ItemMeta heartmeta;
		heartmeta = heart.getItemMeta();
		heartmeta.setDisplayName(ChatColor.RED + "Heart!");

		heart.setDurability((short) 90);

		heart.setItemMeta(heartmeta);

		ItemStack emerald;
		emerald = new ItemStack(Material.EMERALD);
		ItemMeta emeraldmeta;
		emeraldmeta = emerald.getItemMeta();
		emeraldmeta.setDisplayName(ChatColor.GREEN + "Green Stars!");

		emerald.setItemMeta(emeraldmeta);


		ItemStack none = new ItemStack(Material.PAPER, 1);
		ItemMeta nonemeta = none.getItemMeta();
		nonemeta.setDisplayName(ChatColor.RED + "No Trail");

		none.setItemMeta(nonemeta);




		// Slots count from 0, left to right, so 11 is row two, column three, and 44 is the
		// bottom-right corner.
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

		Player p =  (Player)event.getWhoClicked();
		try{
			// Before any menu is built, inv is null, so this throws and the catch ignores the
			// click.
			if(!event.getInventory().getName().equals(inv.getName()))
				return;
		} catch(Exception e) { return;}
		// clicks outside the window have no item
		if(event.getCurrentItem() == null)
			return;
		//Fire
		if(event.getCurrentItem().getType() == Material.BLAZE_ROD){
			// The stored string must match a ParticleEffects constant name, because onPlayerMove
			// converts it with valueOf.
			plugin.trailtrue.put(p.getName(), "FIRE");
			p.closeInventory();
			event.setCancelled(true);
		}
		if(event.getCurrentItem().getType() == Material.WATER_BUCKET){
			plugin.trailtrue.put(p.getName(), "SPLASH");
			p.closeInventory();
			event.setCancelled(true);
		}
		if(event.getCurrentItem().getType() == Material.PORTAL){
			plugin.trailtrue.put(p.getName(), "ENDER");
			p.closeInventory();
			event.setCancelled(true);
		}
		if(event.getCurrentItem().getType() == Material.EMERALD){
			plugin.trailtrue.put(p.getName(), "GREEN_SPARKLE");
			p.closeInventory();
			event.setCancelled(true);
		}
		if(event.getCurrentItem().getType() == Material.BEDROCK){
			plugin.trailtrue.put(p.getName(), "TOWN_AURA");
			p.closeInventory();
			event.setCancelled(true);
		}
		if(event.getCurrentItem().getType() == Material.YELLOW_FLOWER){
			plugin.trailtrue.put(p.getName(), "REDSTONE_DUST");
			p.closeInventory();
			event.setCancelled(true);
		}
		if(event.getCurrentItem().getType() == Material.MONSTER_EGG){
			plugin.trailtrue.put(p.getName(), "HEART");
			p.closeInventory();
			event.setCancelled(true);
		}

		if(event.getCurrentItem().getType() == Material.PAPER){
			// Removing the entry, rather than storing a value, is what makes onPlayerMove return
			// early for this player.
			plugin.trailtrue.remove(p.getName());
			p.closeInventory();
			event.setCancelled(true);
		}
		// Any other click is cancelled too, so nothing moves into the menu.
		event.setCancelled(true);
	}

}
