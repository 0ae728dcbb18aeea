// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.FireworkEffect;

public class FireworkMeta extends ItemMeta {
  private List<FireworkEffect> effects = new ArrayList<FireworkEffect>();
  private int power;

  /**
   * A null effect is simply stored here; Bukkit's firework meta rejects a null effect with an
   * IllegalArgumentException.
   */
  public void addEffect(FireworkEffect effect) { effects.add(effect); }
  public void addEffects(FireworkEffect... effects) { this.effects.addAll(Arrays.asList(effects)); }

  public void addEffects(Iterable<FireworkEffect> effects) {
    for (FireworkEffect e : effects) {
      this.effects.add(e);
    }
  }

  public List<FireworkEffect> getEffects() { return new ArrayList<FireworkEffect>(effects); }
  public int getEffectsSize() { return effects.size(); }
  public boolean hasEffects() { return !effects.isEmpty(); }
  public void clearEffects() { effects.clear(); }
  public int getPower() { return power; }

  public void setPower(int power) {
    if (power < 0 || power > 128) {
      throw new IllegalArgumentException("Power must be from 0 to 128");
    }
    this.power = power;
  }

  @Override public boolean isEmpty() { return super.isEmpty() && effects.isEmpty() && power == 0; }

  @Override
  public FireworkMeta clone() {
    FireworkMeta m = (FireworkMeta) super.clone();
    m.effects = new ArrayList<FireworkEffect>(effects);
    return m;
  }

  @Override
  public boolean equals(Object obj) {
    return super.equals(obj) && effects.equals(((FireworkMeta) obj).effects) && power == ((FireworkMeta) obj).power;
  }

  @Override public int hashCode() { return super.hashCode() * 31 + effects.hashCode() + power; }
}
