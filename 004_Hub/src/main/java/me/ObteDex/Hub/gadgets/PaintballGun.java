/*
 * Runs the paintball gadget in the hub world while its config flag is on. A right click with gold
 * horse armor launches a snowball and records the shooter. A snowball from a recorded shooter that
 * damages a player recolors that player's armor, and one that hits a sheep has its damage
 * cancelled. When the snowball lands, random blocks around the impact become colored wool and are
 * restored after 40 ticks; nearby sheep are re-dyed, and players whose foot block is sampled are
 * colored. Landing also removes the shooter from the list. coloredPlayers blocks a second
 * recoloring while one is active, so the saved armor stays the player's own.
 */
package me.ObteDex.Hub.gadgets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import me.ObteDex.Hub.Hub;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.DyeColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Sheep;
import org.bukkit.entity.Snowball;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.LeatherArmorMeta;

public class PaintballGun implements Listener {
	
	Hub plugin;
	
	public PaintballGun(Hub plugin) {
		this.plugin = plugin;
	}
	/**
	 * One generator shared by all color and offset picks.
	 */
	Random rand = new Random();
	
	
	
	/**
	 * Players whose snowball has not yet landed; only their snowballs paint.
	 */
	ArrayList<Player> shooters = new ArrayList<Player>();
	/**
	 * Players wearing paint armor; while listed, colorPlayer returns early, so the armor snapshot
	 * is never taken from paint armor.
	 */
	final ArrayList<Player> coloredPlayers = new ArrayList<Player>();
	
	
	
	@EventHandler
	
	
	public void onPlayerInteractEvent(PlayerInteractEvent e) {
		if(plugin.getConfig().getBoolean(plugin.paintballGadget)) {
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
					// Only a right click with the gadget cancels the interaction.
					if(item != null && item.getType() == Material.GOLD_BARDING) {
						shooters.add(p);
						// The snowball's shooter is the player, which both hit handlers use to
						// find it in shooters.
						p.launchProjectile(Snowball.class);
							e.setCancelled(true);
					}
				}
			}
		}
	}
	
	@EventHandler
	public void onPlayerHitSnowBall(EntityDamageByEntityEvent e) {
		if(plugin.getConfig().getBoolean(plugin.paintballGadget)) {
			if(e.getDamager() instanceof Snowball) {
				Snowball s = (Snowball) e.getDamager();
				if(s.getShooter() instanceof Player) {
					if(s.getShooter() instanceof Player) {
						Player p = (Player) s.getShooter();
						World hub;
						try {
							hub = Bukkit.getWorld(plugin.getConfig().getString("hub.location.world"));
						} catch (Exception ex) {
								return;
							}
						if(p.getWorld() == hub) {
								// Only snowballs from a recorded shooter paint, and landing
								// removes the shooter.
								if(shooters.contains(p)) {
									if(e.getEntity() instanceof Sheep) {
										// Sheep take no damage from paintballs.
										e.setCancelled(true);
									}
									if(e.getEntity() instanceof Player) {
										Player t = (Player) e.getEntity();
										colorPlayer(t);
									}
								}
							}
						}
					}
				} 
			
		}
	}
	public void colorPlayer(final Player p) {
		if(coloredPlayers.contains(p))
		return;
		// Captured before any piece is replaced, so the delayed task below can put the original
		// armor back.
		final ItemStack[] armor = p.getInventory().getArmorContents();
		ItemStack helmet = new ItemStack(Material.LEATHER_HELMET, 1);
		LeatherArmorMeta helmetmeta = (LeatherArmorMeta) helmet.getItemMeta();
		// nextInt(255) gives each channel a value from 0 to 254, chosen separately for every
		// piece.
		Color color = Color.fromRGB(rand.nextInt(255), rand.nextInt(255), rand.nextInt(255));
		helmetmeta.setColor(color);
		helmet.setItemMeta(helmetmeta);
		p.getInventory().setHelmet(helmet);
		ItemStack chestplate = new ItemStack(Material.LEATHER_CHESTPLATE, 1);
		LeatherArmorMeta chestplatemeta = (LeatherArmorMeta) chestplate.getItemMeta();
		Color color1 = Color.fromRGB(rand.nextInt(255), rand.nextInt(255), rand.nextInt(255));
		chestplatemeta.setColor(color1);
		chestplate.setItemMeta(chestplatemeta);
		p.getInventory().setChestplate(chestplate);
		ItemStack leggings = new ItemStack(Material.LEATHER_LEGGINGS, 1);
		LeatherArmorMeta leggingsmeta = (LeatherArmorMeta) leggings.getItemMeta();
		Color color2 = Color.fromRGB(rand.nextInt(255), rand.nextInt(255), rand.nextInt(255));
		leggingsmeta.setColor(color2);
		leggings.setItemMeta(leggingsmeta);
		p.getInventory().setLeggings(leggings);
		ItemStack boots = new ItemStack(Material.LEATHER_BOOTS, 1);
		LeatherArmorMeta bootsmeta = (LeatherArmorMeta) boots.getItemMeta();
		Color color3 = Color.fromRGB(rand.nextInt(255), rand.nextInt(255), rand.nextInt(255));
		bootsmeta.setColor(color3);
		boots.setItemMeta(bootsmeta);
		p.getInventory().setBoots(boots);
		coloredPlayers.add(p);
		// Restore the original armor after five seconds
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			public void run() {
				// Puts back the snapshot and frees the player for another recoloring after 100
				// ticks.
				p.getInventory().setArmorContents(armor);
				coloredPlayers.remove(p);
			}
		}, 100);
	}
	/**
	 * The caller must pass a Sheep, or the cast throws; nextInt(15) gives data values 0 to 14.
	 */
	public void colorSheep(Entity sheep) {
		Sheep s = (Sheep) sheep;
		s.setColor(DyeColor.getByData((byte)rand.nextInt(15)));
	}
	@SuppressWarnings("deprecation")
	@EventHandler
	public void onProjectileHit(ProjectileHitEvent e) {
		if(plugin.getConfig().getBoolean(plugin.paintballGadget)) { 
			if(e.getEntity().getType() == EntityType.SNOWBALL) {
				Snowball s = (Snowball) e.getEntity();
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
							// Original block type and data per changed location, captured by the
							// restore task below.
							final HashMap<Location, Material> materials = new HashMap<Location, Material>();
							final HashMap<Location, Byte> bytes = new HashMap<Location, Byte>();
							// x runs from 1 to 49, giving 49 random samples per landing.
							for(int x = 1; x < 50; x++) {
								// Offsets are integers: x and z from -2 to 1 and y from -2 to 2
								// around the snowball, so an offset drawn again yields an equal
								// Location.
								final Location loc = s.getLocation().add(rand.nextInt(4) - 2, rand.nextInt(5) - 2, rand.nextInt(4) - 2);
								// Repeated offsets are skipped, so each block's original type is
								// saved once and never as the wool placed here.
								if(materials.get(loc) == null) {
									for(Player t : Bukkit.getServer().getOnlinePlayers()) {
										// Compares blocks, so a player is colored when their foot
										// block is one of the samples.
										if(loc.getBlock().equals(t.getLocation().getBlock())) {
											colorPlayer(t);
										}
									}
									// Runs once per new offset, so nearby sheep are re-dyed
									// several times and keep the last random color.
									for(Entity sheep : s.getNearbyEntities(3, 3, 3)) {
										if(sheep instanceof Sheep) {
											colorSheep(sheep);
										}
									}
									// Air, wool and thin blocks are left untouched; everything else becomes random wool
									if(loc.getBlock().getType() == Material.AIR || 
											loc.getBlock().getType() == Material.WOOL || 
											loc.getBlock().getType() == Material.getMaterial(31) ||
									loc.getBlock().getType() == Material.LADDER ||
									loc.getBlock().getType() == Material.VINE ||
									loc.getBlock().getType() == Material.RED_ROSE ||
									loc.getBlock().getType() == Material.YELLOW_FLOWER ||
									loc.getBlock().getType() == Material.SIGN ||
									loc.getBlock().getType() == Material.SIGN_POST);
									else {
										// Type and data are saved before the block is overwritten
										// so the task can restore both.
										materials.put(loc, loc.getBlock().getType());
										bytes.put(loc, loc.getBlock().getData());
										loc.getBlock().setType(Material.WOOL);
										// nextInt(7) gives data values 0 to 6.
										loc.getBlock().setData((byte) rand.nextInt(7));
									}
								}
							}
									// Ends this shooter's paint state and also stops later damage
									// hits from painting.
									shooters.remove(p);
									p.playSound(p.getLocation(), Sound.ITEM_PICKUP, 1, 1);
									// After 40 ticks every saved location gets its original type
									// and data back.
									Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
									    public void run() {
									    	for(Location loc : materials.keySet()) {
									    		loc.getBlock().setType(materials.get(loc));
									    		loc.getBlock().setData(bytes.get(loc));
									    	}
									    }
									}, 40);
								}
							}
						}
					}
				}	
			}
		}
