// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerQuitEvent extends PlayerEvent {
  private static final HandlerList HANDLERS = new HandlerList();

  public static HandlerList getHandlerList() { return HANDLERS; }

  private String quitMessage;

  public PlayerQuitEvent(Player who, String quitMessage) {
    super(who);
    this.quitMessage = quitMessage;
  }

  public String getQuitMessage() { return quitMessage; }
  public void setQuitMessage(String quitMessage) { this.quitMessage = quitMessage; }
}
