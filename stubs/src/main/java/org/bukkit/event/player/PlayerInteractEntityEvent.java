// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class PlayerInteractEntityEvent extends PlayerEvent implements Cancellable {
  private static final HandlerList HANDLERS = new HandlerList();

  public static HandlerList getHandlerList() { return HANDLERS; }

  private boolean cancel;

  public boolean isCancelled() { return cancel; }
  public void setCancelled(boolean cancel) { this.cancel = cancel; }

  protected Entity clickedEntity;

  public PlayerInteractEntityEvent(Player who, Entity clickedEntity) {
    super(who);
    this.clickedEntity = clickedEntity;
  }

  public Entity getRightClicked() { return clickedEntity; }
}
