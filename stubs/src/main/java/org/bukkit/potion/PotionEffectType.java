// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.potion;

import java.util.ArrayList;
import java.util.List;

public final class PotionEffectType {
  private static final List<PotionEffectType> ALL = new ArrayList<PotionEffectType>();
  public static final PotionEffectType SPEED = new PotionEffectType(1, "SPEED");
  public static final PotionEffectType SLOW = new PotionEffectType(2, "SLOW");
  public static final PotionEffectType INCREASE_DAMAGE = new PotionEffectType(5, "INCREASE_DAMAGE");
  public static final PotionEffectType JUMP = new PotionEffectType(8, "JUMP");
  public static final PotionEffectType REGENERATION = new PotionEffectType(10, "REGENERATION");
  public static final PotionEffectType DAMAGE_RESISTANCE = new PotionEffectType(11, "DAMAGE_RESISTANCE");
  public static final PotionEffectType INVISIBILITY = new PotionEffectType(14, "INVISIBILITY");
  public static final PotionEffectType BLINDNESS = new PotionEffectType(15, "BLINDNESS");
  public static final PotionEffectType NIGHT_VISION = new PotionEffectType(16, "NIGHT_VISION");

  private final int id;
  private final String name;

  private PotionEffectType(int id, String name) {
    this.id = id;
    this.name = name;
    ALL.add(this);
  }

  public String getName() { return name; }

  /**
   * Only the nine types above exist, so other Bukkit names such as POISON give null; a null name
   * also gives null here, whereas Bukkit throws IllegalArgumentException.
   */
  public static PotionEffectType getByName(String name) {
    for (PotionEffectType t : ALL) {
      if (t.name.equalsIgnoreCase(name)) {
        return t;
      }
    }
    return null;
  }

  public static PotionEffectType[] values() { return ALL.toArray(new PotionEffectType[ALL.size()]); }
  @Override public String toString() { return "PotionEffectType[" + id + ", " + name + "]"; }
}
