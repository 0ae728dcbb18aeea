// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.projectiles;

import org.bukkit.entity.Projectile;

public interface ProjectileSource {
  <T extends Projectile> T launchProjectile(Class<? extends T> projectile);
}
