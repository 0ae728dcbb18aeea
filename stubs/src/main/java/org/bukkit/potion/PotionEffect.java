// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.potion;

public class PotionEffect {
  private final PotionEffectType type;
  private final int duration;
  private final int amplifier;
  private final boolean ambient;

  public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient) {
    if (type == null) {
      throw new IllegalArgumentException("effect type cannot be null");
    }
    this.type = type;
    this.duration = duration;
    this.amplifier = amplifier;
    this.ambient = ambient;
  }

  public PotionEffect(PotionEffectType type, int duration, int amplifier) { this(type, duration, amplifier, true); }
  public PotionEffectType getType() { return type; }
  public int getDuration() { return duration; }
  public int getAmplifier() { return amplifier; }
  public boolean isAmbient() { return ambient; }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof PotionEffect)) {
      return false;
    }
    PotionEffect o = (PotionEffect) obj;
    return type == o.type && duration == o.duration && amplifier == o.amplifier && ambient == o.ambient;
  }

  /**
   * Hash values differ from those of Bukkit's formula; equal effects still hash equally.
   */
  @Override
  public int hashCode() { return ((type.hashCode() * 31 + duration) * 31 + amplifier) * 2 + (ambient ? 1 : 0); }

  @Override
  public String toString() {
    return type.getName() + (ambient ? ":(" : ":") + duration + "t-x" + amplifier + (ambient ? ")" : "");
  }
}
