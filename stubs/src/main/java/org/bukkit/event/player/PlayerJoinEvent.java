// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerJoinEvent extends PlayerEvent {
  private static final HandlerList HANDLERS = new HandlerList();

  public static HandlerList getHandlerList() { return HANDLERS; }

  private String joinMessage;

  public PlayerJoinEvent(Player playerJoined, String joinMessage) {
    super(playerJoined);
    this.joinMessage = joinMessage;
  }

  public String getJoinMessage() { return joinMessage; }
  public void setJoinMessage(String joinMessage) { this.joinMessage = joinMessage; }
}
