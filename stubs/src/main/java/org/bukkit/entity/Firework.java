// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.entity;

import org.bukkit.inventory.meta.FireworkMeta;

/** The host detonates it after 10 * (power + 1) + 10 ticks. */
public class Firework extends Entity {
  private FireworkMeta meta = new FireworkMeta();

  public FireworkMeta getFireworkMeta() { return (FireworkMeta) meta.clone(); }
  public void setFireworkMeta(FireworkMeta meta) { this.meta = (FireworkMeta) meta.clone(); }
}
