/*
 * Turns a blocked flight toggle into a double jump inside the configured hub world. While the
 * feature flag is on, walking on the ground grants flight permission to non-creative players, so
 * their next jump press fires a flight toggle. That handler cancels real flight, revokes the
 * permission and launches the player along their look direction, so one boost is spent until they
 * land. Fall damage in the hub world is cancelled for every player whatever the flag, so landings
 * cost nothing.
 */
package me.ObteDex.Hub.events;

import me.ObteDex.Hub.Hub;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.util.Vector;

public class DoubleJump implements Listener {
	Hub plugin;
	public DoubleJump(Hub p){
		this.plugin = p;
	}
	
	@EventHandler
	public void onPlayerWalk(PlayerMoveEvent e){
		Player p = e.getPlayer();
		if (plugin.getConfig().getBoolean(plugin.doubleJumpEnable) == true){
			if (plugin.getConfig().getString("hub.location.world") == null){
				return;
			}
			if (p.getWorld() == Bukkit.getWorld(plugin.getConfig().getString("hub.location.world"))){
				if (p.getGameMode() != GameMode.CREATIVE){
					// Permission comes back only on the ground, which limits players to one boost
					// per airborne stretch.
					if (p.isOnGround()){
						p.setAllowFlight(true);
					}
				}
			}	
		}
	}

	@EventHandler
	public void onPlayerFall(EntityDamageEvent e){
		if (e.getEntity() instanceof Player){
			World hub;
			try {
				// If looking up the hub world throws, the damage event is left untouched.
				hub = Bukkit.getWorld(plugin.getConfig().getString("hub.location.world"));
			} catch (Exception ex){
				return;
			}
			Player p = (Player) e.getEntity();
			if (p.getWorld() == hub){
				if (e.getCause() == EntityDamageEvent.DamageCause.FALL){
					e.setCancelled(true);
				}
			}
		}
	}
	@EventHandler
	public void onPlayerToggleFlight(PlayerToggleFlightEvent e){
		if (plugin.getConfig().getBoolean(plugin.doubleJumpEnable) == true){
			Player p = e.getPlayer();
			if (plugin.getConfig().getString("hub.location.world") == null){
				return;
			}
			if (p.getWorld() == Bukkit.getWorld(plugin.getConfig().getString("hub.location.world"))){
				if (p.getGameMode() != GameMode.CREATIVE){
					e.setCancelled(true);
					p.setAllowFlight(false);
					p.setFlying(false);
					p.setVelocity(new Vector(p.getLocation().getX(), 1, p.getLocation().getZ()));
					// The look direction is a unit vector, so a configured force of 2 gives a
					// launch velocity of length 2 toward where the player faces.
					p.setVelocity(p.getLocation().getDirection().multiply(plugin.getConfig().getInt(plugin.doubleJumpForce)));
					p.playSound(p.getLocation(), Sound.GHAST_FIREBALL, 0.2F, 1F);
					Location loc = new Location(p.getWorld(), p.getLocation().getX(), p.getLocation().getY() + 1, p.getLocation().getZ());
					p.getWorld().playEffect(loc, Effect.GHAST_SHOOT, 1);
				}
			}
		}
	}
}
