// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.entity;

import org.bukkit.DyeColor;

public class Sheep extends LivingEntity {
  private DyeColor color = DyeColor.WHITE;
  private boolean sheared;

  public DyeColor getColor() { return color; }
  public void setColor(DyeColor color) { this.color = color; }
}
