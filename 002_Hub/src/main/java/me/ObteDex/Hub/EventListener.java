/*
 * Keeps the world named by hub.location.world in the config as a protected lobby. Block breaking
 * and placing there is cancelled except for builders, void damage is cancelled and the player is
 * sent to the configured hub spot, and a teleport into that world from another world clears the
 * inventory. Joining can send a colour-coded message, teleport to the hub and hand out a
 * gold-named clock, and right-clicking a clock in the hub toggles whether other players are
 * hidden, with a per-player cooldown. Moving either launches players off stone pressure plates or
 * cancels a pending hub teleport kept in the plugin's cooldowns and id.
 */
package me.ObteDex.Hub;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.util.Vector;

public class EventListener implements Listener {
	
	Hub plugin;
	public EventListener(Hub instance)
	{
		plugin = instance;
		
	}
	/**
	 * clocks holds players who currently have others hidden, and delay holds players inside the
	 * clock cooldown. An entry leaves clocks only by toggling again, and leaves delay only through
	 * the scheduled task.
	 */
	private ArrayList<Player> clocks = new ArrayList<Player>();
	private ArrayList<Player> delay = new ArrayList<Player>();
	@EventHandler
	public void onBlockBreak(BlockBreakEvent e)
	{
		Player p = e.getPlayer();
		World hub;
		try {
			// A missing world name can make the lookup throw, and the event is then left alone. An
			// unknown name gives null, which no player's world equals, so nothing is cancelled.
			hub = Bukkit.getWorld(plugin.getConfig().getString("hub.location.world"));
		} catch (Exception ex) {
			return;
		}
		if(p.getWorld() == hub)
		{
			// Both op status and hub.builder are needed. A player with only one of them still has
			// the break cancelled.
			if(p.isOp() && p.hasPermission("hub.builder")) return;
			e.setCancelled(true);
		}
	}
	@EventHandler
	public void onBlockPlace(BlockPlaceEvent e)
	{
		Player p = e.getPlayer();
		World hub;
		try {
			hub = Bukkit.getWorld(plugin.getConfig().getString("hub.location.world"));
		} catch (Exception ex) {
			return;
		}
		if(!(p.getWorld() == hub)) return;
			if(p.isOp() && p.hasPermission("hub.builder")) return;
			e.setCancelled(true);
		
	}
	@EventHandler
	public void onPlayerDamage(EntityDamageEvent e)
	{
		if(!(e.getEntity() instanceof Player))
				{
			return;
				}
		Player p = (Player) e.getEntity();
		World hub;
		try {
			hub = Bukkit.getWorld(plugin.getConfig().getString("hub.location.world"));
		} catch (Exception ex) {
			return;
		}
		if(!(p.getWorld() == hub))
		{
			return;
		}
		if(!(e.getCause() == EntityDamageEvent.DamageCause.VOID))
		{
			return;
		}
		// The target is rebuilt from config on each void hit, with yaw and pitch narrowed to
		// float. Cancelling drops the damage, and the teleport then lifts the player out of the
		// void.
		Location hubt = new Location(Bukkit.getServer().getWorld(plugin.getConfig().getString("hub.location.world")), plugin.getConfig().getDouble("hub.location.x"), plugin.getConfig().getDouble("hub.location.y"), plugin.getConfig().getDouble("hub.location.z"), (float) plugin.getConfig().getDouble("hub.location.yaw"), (float) plugin.getConfig().getDouble("hub.location.pitch"));
		e.setCancelled(true);
		p.teleport(hubt);
		
	}
	@EventHandler
	public void onPlayerTeleport(PlayerTeleportEvent e)
	{
		Player p = e.getPlayer();
		World hub;
		try {
			hub = Bukkit.getWorld(plugin.getConfig().getString("hub.location.world"));
		} catch (Exception ex) {
			return;
		}
		// Only a teleport from another world into the hub world clears the inventory.
		if(p.getWorld() == hub || e.getTo().getWorld() != hub) return;
		p.getInventory().clear();
		
	}
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e)
	{
		
		ItemStack item = e.getItem();
		final Player p = e.getPlayer();
		final World hub;
		try {
			hub = Bukkit.getWorld(plugin.getConfig().getString("hub.location.world"));
		} catch (Exception ex) {
			return;
		}
		if(!(p.getWorld() == hub)) return;
		
		// The clock only reacts while the same option that hands it out at join is on.
		if(!plugin.getConfig().getBoolean(plugin.clockOnJoin)) return;
		if(!(e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK))
		{
			return;
		}
		
		// Any watch item triggers the toggle, whatever its display name.
		if(item != null && item.getType() == Material.WATCH)
		{
			if(delay.contains(p))
			{
				p.sendMessage(ChatColor.RED + "Don't spam the clock!");
				return;
			}
			delay.add(p);
			// configured delay is in seconds, the scheduler expects ticks
			int sec = plugin.getConfig().getInt(plugin.clockDelay);
			// For example, a setting of 3 gives 60 ticks.
			sec = sec * 20;
			// The cooldown starts before the toggle below, so both directions of the toggle are
			// rate-limited the same way.
			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			    public void run() {
				    delay.remove(p);
					p.sendMessage(ChatColor.GOLD + "You can use the clock now.");

			    }
			}, sec);
			if(clocks.contains(p))
			{
				clocks.remove(p);
				p.sendMessage(ChatColor.GOLD +"All players are now visible!");
				for(Player t : Bukkit.getServer().getOnlinePlayers())
				{
					p.showPlayer(t);
					
				}
				return;
			}
			if(!clocks.contains(p))
			{
				clocks.add(p);
				// Everyone is hidden first and holders of hub.bypassclock are shown again, so
				// those players stay visible to the clock user.
				for(Player t : Bukkit.getServer().getOnlinePlayers())
				{
					p.hidePlayer(t);
					if(t.hasPermission("hub.bypassclock"))
					{
						p.showPlayer(t);
					}
				}
				p.sendMessage(ChatColor.GOLD + "All players are now invisible!");
				
				return;
			}
			
			
		}
		
	}
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e)
	{
		Player p = e.getPlayer();
		String msg;
		try {
		msg = plugin.getConfig().getString(plugin.motdMessage);
		// Turns & colour codes into section signs; a missing message throws here and is not sent,
		// and the join handler goes on with the teleport and the clock.
		msg = msg.replaceAll("&", "§");
		p.sendMessage(msg);
		} catch (Exception exc)
		{
		}
		if(plugin.getConfig().getBoolean(plugin.onJoinTeleport))
		{
			// An unknown hub world ends the handler here, so no teleport or clock is given, though
			// the message above may already have been sent.
			if(Bukkit.getServer().getWorld(plugin.getConfig().getString("hub.location.world")) == null) return;
			Location hub = new Location(Bukkit.getServer().getWorld(plugin.getConfig().getString("hub.location.world")), plugin.getConfig().getDouble("hub.location.x"), plugin.getConfig().getDouble("hub.location.y"), plugin.getConfig().getDouble("hub.location.z"), (float) plugin.getConfig().getDouble("hub.location.yaw"), (float) plugin.getConfig().getDouble("hub.location.pitch"));
			p.teleport(hub);
			// Every online player is made visible to the joiner.
			for(Player t : Bukkit.getServer().getOnlinePlayers())
			{
				p.showPlayer(t);
				
			}
			if(plugin.getConfig().getBoolean(plugin.clockOnJoin))
			{
				ItemStack clock = new ItemStack(Material.WATCH);
				ItemMeta meta = clock.getItemMeta();
				meta.setDisplayName(ChatColor.GOLD + "Magic Clock");
				clock.setItemMeta(meta);
				// Only a stack matching this single named clock counts, so a plain watch does not
				// stop a new clock being added.
				if(p.getInventory().contains(clock))
				{
					return;
				}
				p.getInventory().addItem(clock);
			}
		}
		
		
	}
	@EventHandler
	public void onPlayerWalk(PlayerMoveEvent e)
	{
		Player p = e.getPlayer();
		// Launch pads only work while this option is on; with it off, moving instead cancels a
		// pending hub teleport for a player in cooldowns and stops the player's own scheduled task.
		if(!plugin.getConfig().getBoolean(plugin.onWalkTeleport))
		{
			if(plugin.cooldowns.contains(p))
			{
				p.sendMessage(ChatColor.RED + "Hub teleport has been canceled because you moved!");
				plugin.cooldowns.remove(p);
				// Removing the player from id returns the task id that cancelTask stops.
				plugin.getServer().getScheduler().cancelTask(plugin.id.remove(p));
			}
			return;
		}
		World hub;
		try {
			hub = Bukkit.getWorld(plugin.getConfig().getString("hub.location.world"));
		} catch (Exception ex) {
			return;
		}
		if(!(p.getWorld() == hub)) return;
		// stone pressure plates act as launch pads
		if(e.getTo().getBlock().getRelative(BlockFace.SELF).getType() == Material.STONE_PLATE) 
		{
		    // The player is lifted half a block before the velocity is set. The second setVelocity
		    // replaces the first, so the final velocity is the unit look direction times
		    // launchPadForce: for example, a force of 3 gives a speed of 3 blocks per tick along
		    // the view.
		    p.teleport(p.getLocation().add(0, 0.5, 0));
		    p.setVelocity(new Vector(p.getVelocity().getX(), 1, p.getVelocity().getZ()));
		    p.setVelocity(p.getLocation().getDirection().multiply(plugin.getConfig().getInt(plugin.launchPadForce)));
		}
		
	}

}
