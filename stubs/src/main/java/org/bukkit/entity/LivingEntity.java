// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.Vector;

public class LivingEntity extends Entity implements ProjectileSource {
  private double health = -1;
  private double maxHealth = -1;
  private int noDamageTicks;
  private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<PotionEffectType, PotionEffect>();

  public double getMaxHealth() { return maxHealth < 0 ? getType().getDefaultMaxHealth() : maxHealth; }
  public double getHealth() { return health < 0 ? getMaxHealth() : health; }

  /** Health 0 kills the entity. */
  public void setHealth(double health) {
    if (health < 0 || health > getMaxHealth()) {
      throw new IllegalArgumentException("Health must be between 0 and " + getMaxHealth() + ", but was " + health);
    }
    this.health = health;
    if (health == 0) {
      server.entityDied(this);
    }
  }

  public int getNoDamageTicks() { return noDamageTicks; }
  public void setNoDamageTicks(int ticks) { noDamageTicks = ticks; }
  public double getEyeHeight() { return this instanceof Player ? 1.62 : 0.85; }
  public Location getEyeLocation() { return getLocation().add(0, getEyeHeight(), 0); }
  public boolean addPotionEffect(PotionEffect effect) { return addPotionEffect(effect, false); }

  /** Without force an effect of a type already active is refused. */
  public boolean addPotionEffect(PotionEffect effect, boolean force) {
    if (effects.containsKey(effect.getType()) && !force) {
      return false;
    }
    effects.put(effect.getType(), effect);
    return true;
  }

  public boolean addPotionEffects(Collection<PotionEffect> list) {
    boolean ok = true;
    for (PotionEffect e : list) {
      ok &= addPotionEffect(e);
    }
    return ok;
  }

  public boolean hasPotionEffect(PotionEffectType type) { return effects.containsKey(type); }
  public void removePotionEffect(PotionEffectType type) { effects.remove(type); }
  public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<PotionEffect>(effects.values()); }

  /** Spawns the projectile at the feet, moving along the look; the host lands it next tick. */
  public <T extends Projectile> T launchProjectile(Class<? extends T> projectile) {
    return launchProjectile(projectile, getLocation().getDirection().multiply(1.5));
  }

  public <T extends Projectile> T launchProjectile(Class<? extends T> projectile, Vector velocity) {
    T p = getWorld().spawn(getLocation(), projectile);
    p.setShooter(this);
    p.setVelocity(velocity);
    return p;
  }

  /** Host: counts potion effects down by one tick. */
  public void tickEffects() {
    for (PotionEffect e : new ArrayList<PotionEffect>(effects.values())) {
      if (e.getDuration() <= 1) {
        effects.remove(e.getType());
      } else {
        effects.put(e.getType(), new PotionEffect(e.getType(), e.getDuration() - 1, e.getAmplifier(), e.isAmbient()));
      }
    }
  }

  /** Host: back to full health with no effects (used on respawn). */
  public void resetHealth() {
    health = -1;
    effects.clear();
  }
}
