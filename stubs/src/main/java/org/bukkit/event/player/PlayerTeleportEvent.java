// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

/** Has handlers of its own: PlayerMoveEvent handlers do not get teleports. */
public class PlayerTeleportEvent extends PlayerMoveEvent {
  private static final HandlerList HANDLERS = new HandlerList();

  public static HandlerList getHandlerList() { return HANDLERS; }

  public enum TeleportCause {
    ENDER_PEARL, COMMAND, PLUGIN, NETHER_PORTAL, END_PORTAL, SPECTATE, UNKNOWN
  }

  private TeleportCause cause;

  public PlayerTeleportEvent(Player player, Location from, Location to) {
    this(player, from, to, TeleportCause.UNKNOWN);
  }

  public PlayerTeleportEvent(Player player, Location from, Location to, TeleportCause cause) {
    super(player, from, to);
    this.cause = cause;
  }

  public TeleportCause getCause() { return cause; }
}
