/*
 * Hands hub players a gold-named clock on join and makes right-clicking it in the hub toggle
 * whether other online players are hidden from them. The plugin's shared clocks collection records
 * who has others hidden, and the delay list blocks reuse until a scheduled task clears the player.
 */
package me.ObteDex.Hub.events;

import java.util.ArrayList;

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
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MagicClockListener implements Listener{

	/**
	 * Players on cooldown; an entry stays until the task scheduled when it was added removes it.
	 */
	private ArrayList<Player> delay = new ArrayList<Player>();

	Hub plugin;

	public MagicClockListener(Hub plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		if(plugin.getConfig().getBoolean(plugin.clockOnJoin) && plugin.getConfig().getBoolean(plugin.onJoinTeleport)) {
			ItemStack clock = new ItemStack(Material.WATCH);
			ItemMeta meta = clock.getItemMeta();
			meta.setDisplayName(ChatColor.GOLD + "Magic Clock");
			clock.setItemMeta(meta);
			// Skips a player who already holds an identical clock, so rejoining does not stack a
			// second one.
			if(p.getInventory().contains(clock)) {
				return;
			}
			p.getInventory().addItem(clock);
		}
	}

	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e) {
		ItemStack item = e.getItem();
		Player p = e.getPlayer();
		World hub;
		try {
			// A failure here ends handling; an unknown world gives null, which no player's world
			// equals.
			hub = Bukkit.getWorld(plugin.getConfig().getString("hub.location.world"));
		}
		catch(Exception ex) {
			return;
		}
		if(p.getWorld() != hub) {return;}
		if(!(e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK)) {
			return;
		}
		// A null item or a missing display name throws here and is treated as not the clock.
		try {
			if(!item.getItemMeta().getDisplayName().equals(ChatColor.GOLD + "Magic Clock")) {
				return;
			}
		}
		catch(Exception exc) {
			return;
		}
		if(!plugin.getConfig().getBoolean(plugin.clockOnJoin)) {
			return;
		}

		if(delay.contains(p)) {
			p.sendMessage(MessageManager.getInstance().getMessage("magicClockSpam"));
			return;
		}
			
		delay.add(p);
		// The config value is in seconds at 20 ticks each, so a delay of 3 gives 60 ticks before
		// reuse.
		int ticks = plugin.getConfig().getInt(plugin.clockDelay) * 20;

		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			@Override
			public void run() {
				delay.remove(p);
				p.sendMessage(ChatColor.GOLD + "You can use the clock now.");
			}
		}, ticks);
		
		if(plugin.clocks.contains(p)) {
			plugin.clocks.remove(p);
			p.sendMessage(ChatColor.GOLD + "All players are now visible!");
			for(Player t : Bukkit.getServer().getOnlinePlayers()) {
				p.showPlayer(t);
			}
			return;
		}
		if(!plugin.clocks.contains(p)) {
			plugin.clocks.add(p);
			// First use hides every online player, then shows back those holding hub.bypassclock,
			// so they stay visible.
			for(Player t : Bukkit.getServer().getOnlinePlayers()) {
				p.hidePlayer(t);
				if(t.hasPermission("hub.bypassclock")) {
					p.showPlayer(t);
				}
			}
			p.sendMessage(ChatColor.GOLD + "All players are now invisible!");
			return;
		}
	}

}
