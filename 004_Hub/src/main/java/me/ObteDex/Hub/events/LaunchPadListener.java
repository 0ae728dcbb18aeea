/*
 * Turns stone pressure plates in the hub world into launch pads: each move event whose destination
 * block is a stone plate throws the player along their look direction and plays a ghast fireball
 * sound.
 */
package me.ObteDex.Hub.events;

import me.ObteDex.Hub.Hub;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.util.Vector;

public class LaunchPadListener implements Listener {
	
	Hub plugin;
	
	public LaunchPadListener(Hub instance) {
		this.plugin = instance;
	}
  
	@EventHandler
	public void onPlayerWalk(PlayerMoveEvent e) {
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
		if ((e.getTo().getBlock().getRelative(BlockFace.SELF).getType() == Material.STONE_PLATE)) {
			p.setVelocity(new Vector(p.getVelocity().getX(), 1.0D, p.getVelocity().getZ()));
			// The unit direction gets its y replaced by 0.2 before scaling, so facing along -z
			// with launchPadForce 3 gives (0, 0.6, -3).
			p.setVelocity(p.getLocation().getDirection().setY(0.2D).multiply(plugin.getConfig().getInt(plugin.launchPadForce)));
			p.getWorld().playSound(p.getLocation(), Sound.GHAST_FIREBALL, 1.0F, 1.0F);
		}
	}

}
