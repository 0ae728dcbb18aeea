// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.event.entity;

import org.bukkit.entity.Projectile;
import org.bukkit.event.HandlerList;

public class ProjectileHitEvent extends EntityEvent {
  private static final HandlerList HANDLERS = new HandlerList();

  public static HandlerList getHandlerList() { return HANDLERS; }
  public ProjectileHitEvent(Projectile projectile) { super(projectile); }
  @Override public Projectile getEntity() { return (Projectile) entity; }
}
