package me.ObteDex.Hub.UtilLib;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

/**
 * The particle effects used by the trails and gadgets, each mapped to the nearest particle of the
 * Spigot 1.8 API. Several names share a particle, as the trail menus store either name.
 */
public enum ParticleEffects {

	FIRE(Effect.FLAME),
	SPLASH(Effect.SPLASH),
	ENDER(Effect.PORTAL),
	GREEN_SPARKLE(Effect.HAPPY_VILLAGER),
	TOWN_AURA(Effect.SMALL_SMOKE),
	REDSTONE_DUST(Effect.COLOURED_DUST),
	HEART(Effect.HEART),
	FIREWORK_SPARK(Effect.FIREWORKS_SPARK),
	NOTE_BLOCK(Effect.NOTE),
	VILLAGER_ANGRY(Effect.VILLAGER_THUNDERCLOUD),
	CLOUD(Effect.CLOUD),
	FLAME(Effect.FLAME),
	WATER_SPLASH(Effect.SPLASH),
	PORTAL(Effect.PORTAL),
	VILLAGER_HAPPY(Effect.HAPPY_VILLAGER),
	NOTE(Effect.NOTE),
	REDSTONE(Effect.COLOURED_DUST),
	FIREWORKS_SPARK(Effect.FIREWORKS_SPARK),
	LAVA(Effect.LAVA_POP),
	ENCHANTMENT_TABLE(Effect.FLYING_GLYPH),
	SNOWBALL(Effect.SNOWBALL_BREAK);

	/** The radius passed along with every particle packet. */
	private static final int RADIUS = 64;

	private final Effect effect;

	ParticleEffects(Effect effect) {
		this.effect = effect;
	}

	/**
	 * Sends count particles of the effect, spread by the offsets, to every player in the world of
	 * the location.
	 */
	public static void sendToLocation(ParticleEffects effect, Location location, float offX, float offY, float offZ, float speed, int count) {
		World world = location.getWorld();
		if (world == null) {
			return;
		}
		for (Player player : world.getPlayers()) {
			player.spigot().playEffect(location, effect.effect, 0, 0, offX, offY, offZ, speed, count, RADIUS);
		}
	}

	/**
	 * Sends amount particles of this effect at center to the players of its world that are within
	 * range blocks of it.
	 */
	public void display(float offX, float offY, float offZ, float speed, int amount, Location center, double range) {
		World world = center.getWorld();
		if (world == null) {
			return;
		}
		double rangeSquared = range * range;
		for (Player player : world.getPlayers()) {
			if (player.getLocation().distanceSquared(center) <= rangeSquared) {
				player.spigot().playEffect(center, effect, 0, 0, offX, offY, offZ, speed, amount, (int) Math.ceil(range));
			}
		}
	}
}
