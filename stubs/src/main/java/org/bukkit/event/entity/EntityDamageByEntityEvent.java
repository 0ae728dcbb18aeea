// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/** Shares the handlers of EntityDamageEvent, as on a real server. */
public class EntityDamageByEntityEvent extends EntityDamageEvent {
  private final Entity damager;

  public EntityDamageByEntityEvent(Entity damager, Entity damagee, DamageCause cause, double damage) {
    super(damagee, cause, damage);
    this.damager = damager;
  }

  public Entity getDamager() { return damager; }
}
