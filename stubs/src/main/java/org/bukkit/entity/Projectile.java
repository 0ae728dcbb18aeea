// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

public class Projectile extends Entity {
  private ProjectileSource shooter;

  public ProjectileSource getShooter() { return shooter; }
  public void setShooter(ProjectileSource source) { shooter = source; }
}
