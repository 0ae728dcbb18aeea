// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.entity;

public enum EntityType {
  DROPPED_ITEM(Item.class, 0), SNOWBALL(Snowball.class, 0), ENDER_PEARL(EnderPearl.class, 0),
  PRIMED_TNT(TNTPrimed.class, 0), FIREWORK(Firework.class, 0), BAT(Bat.class, 6), VILLAGER(Villager.class, 20),
  SHEEP(Sheep.class, 8), PIG(LivingEntity.class, 10), COW(LivingEntity.class, 10), CHICKEN(LivingEntity.class, 4),
  ZOMBIE(LivingEntity.class, 20), ENDER_DRAGON(EnderDragon.class, 200), PLAYER(Player.class, 20);

  private final Class<? extends Entity> clazz;
  private final double maxHealth;

  EntityType(Class<? extends Entity> clazz, double maxHealth) {
    this.clazz = clazz;
    this.maxHealth = maxHealth;
  }

  public Class<? extends Entity> getEntityClass() { return clazz; }
  public boolean isAlive() { return LivingEntity.class.isAssignableFrom(clazz); }

  /** Host: the starting (and maximum) health of a living entity of this type. */
  public double getDefaultMaxHealth() { return maxHealth; }

  /** Host: the type whose own class this is (null for LivingEntity itself). */
  public static EntityType fromClass(Class<?> clazz) {
    for (EntityType t : values()) {
      if (t.clazz == clazz && clazz != LivingEntity.class) {
        return t;
      }
    }
    return null;
  }
}
