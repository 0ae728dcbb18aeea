package me.ObteDex.Hub.UtilLib;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

/**
 * Shows a boss bar to players. The 1.8 API has no bar of its own, and a 1.8 client shows the name
 * and health of a boss as the bar, so each player gets one named ender dragon kept far below them.
 */
public class BossBarAPI {

	private static final BossBarAPI instance = new BossBarAPI();

	/** How far below the player the dragon is kept. */
	private static final double DEPTH = 200;

	private final Map<UUID, EnderDragon> dragons = new HashMap<UUID, EnderDragon>();

	private BossBarAPI() {
	}

	public static BossBarAPI getInstance() {
		return instance;
	}

	/**
	 * Shows text as the bar of player, filled to percent (0 to 100). With reset the old dragon is
	 * replaced by a new one, otherwise it is updated. A negative percent or an empty text removes
	 * the bar.
	 */
	public void setStatus(Player player, String text, int percent, boolean reset) {
		UUID id = player.getUniqueId();
		EnderDragon dragon = dragons.get(id);
		if (text == null || text.isEmpty() || percent < 0) {
			if (dragon != null) {
				dragon.remove();
				dragons.remove(id);
			}
			return;
		}
		Location loc = player.getLocation().subtract(0, DEPTH, 0);
		if (dragon != null && (reset || dragon.isDead() || !dragon.getWorld().equals(player.getWorld()))) {
			dragon.remove();
			dragon = null;
		}
		if (dragon == null) {
			dragon = (EnderDragon) player.getWorld().spawnEntity(loc, EntityType.ENDER_DRAGON);
			dragons.put(id, dragon);
		} else {
			dragon.teleport(loc);
		}
		dragon.setCustomName(text);
		dragon.setCustomNameVisible(true);
		// A dragon at 0 health dies, so an empty bar keeps the smallest health above that.
		double health = dragon.getMaxHealth() * Math.min(percent, 100) / 100;
		dragon.setHealth(Math.max(health, 0.1));
	}
}
