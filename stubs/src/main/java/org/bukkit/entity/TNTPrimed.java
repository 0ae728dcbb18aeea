// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.entity;

/** Counts its fuse down each tick; the host explodes it at 0. */
public class TNTPrimed extends Entity {
  private int fuseTicks = 80;
  private float yield = 4;

  public int getFuseTicks() { return fuseTicks; }
  public void setFuseTicks(int fuseTicks) { this.fuseTicks = fuseTicks; }
  public float getYield() { return yield; }
  public void setYield(float yield) { this.yield = yield; }
}
