// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.event.entity;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class FoodLevelChangeEvent extends EntityEvent implements Cancellable {
  private static final HandlerList HANDLERS = new HandlerList();

  public static HandlerList getHandlerList() { return HANDLERS; }

  private boolean cancel;

  public boolean isCancelled() { return cancel; }
  public void setCancelled(boolean cancel) { this.cancel = cancel; }

  private int level;

  public FoodLevelChangeEvent(HumanEntity what, int level) {
    super(what);
    this.level = level;
  }

  @Override public HumanEntity getEntity() { return (HumanEntity) entity; }
  public int getFoodLevel() { return level; }
  public void setFoodLevel(int level) { this.level = Math.max(0, Math.min(20, level)); }
}
