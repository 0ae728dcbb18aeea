// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class EntityDamageEvent extends EntityEvent implements Cancellable {
  private static final HandlerList HANDLERS = new HandlerList();

  public static HandlerList getHandlerList() { return HANDLERS; }

  private boolean cancel;

  public boolean isCancelled() { return cancel; }
  public void setCancelled(boolean cancel) { this.cancel = cancel; }

  public enum DamageCause {
    CONTACT, ENTITY_ATTACK, PROJECTILE, SUFFOCATION, FALL, FIRE, FIRE_TICK, MELTING, LAVA, DROWNING,
    BLOCK_EXPLOSION, ENTITY_EXPLOSION, VOID, LIGHTNING, SUICIDE, STARVATION, POISON, MAGIC, WITHER,
    FALLING_BLOCK, THORNS, CUSTOM
  }

  private final DamageCause cause;
  private double damage;

  public EntityDamageEvent(Entity damagee, DamageCause cause, double damage) {
    super(damagee);
    this.cause = cause;
    this.damage = damage;
  }

  public DamageCause getCause() { return cause; }
  public double getDamage() { return damage; }
  public void setDamage(double damage) { this.damage = damage; }
  /**
   * In this stub this returns the raw damage, unlike Bukkit, where armor, resistance and other
   * modifiers change it.
   */
  public double getFinalDamage() { return damage; }
}
