// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class PlayerMoveEvent extends PlayerEvent implements Cancellable {
  private static final HandlerList HANDLERS = new HandlerList();

  public static HandlerList getHandlerList() { return HANDLERS; }

  private boolean cancel;

  public boolean isCancelled() { return cancel; }
  public void setCancelled(boolean cancel) { this.cancel = cancel; }

  private Location from;
  private Location to;

  public PlayerMoveEvent(Player player, Location from, Location to) {
    super(player);
    this.from = from;
    this.to = to;
  }

  public Location getFrom() { return from; }
  /**
   * setFrom and setTo take null in this stub, unlike Bukkit, which rejects a null location.
   */
  public void setFrom(Location from) { this.from = from; }
  public Location getTo() { return to; }
  public void setTo(Location to) { this.to = to; }
}
