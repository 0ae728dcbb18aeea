// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.potion;

public enum PotionType {
  WATER, REGEN, SPEED, FIRE_RESISTANCE, POISON, INSTANT_HEAL, NIGHT_VISION, WEAKNESS, STRENGTH, SLOWNESS,
  INSTANT_DAMAGE, INVISIBILITY
}
