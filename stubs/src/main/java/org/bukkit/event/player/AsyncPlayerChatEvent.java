// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.event.player;

import java.util.IllegalFormatException;
import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class AsyncPlayerChatEvent extends PlayerEvent implements Cancellable {
  private static final HandlerList HANDLERS = new HandlerList();

  public static HandlerList getHandlerList() { return HANDLERS; }

  private boolean cancel;

  public boolean isCancelled() { return cancel; }
  public void setCancelled(boolean cancel) { this.cancel = cancel; }

  private String message;
  private String format = "<%1$s> %2$s";
  private final Set<Player> recipients;

  public AsyncPlayerChatEvent(boolean async, Player who, String message, Set<Player> players) {
    super(who, async);
    this.message = message;
    this.recipients = players;
  }

  public String getMessage() { return message; }
  public void setMessage(String message) { this.message = message; }
  public String getFormat() { return format; }

  public void setFormat(String format) throws IllegalFormatException, NullPointerException {
    String.format(format, player.getDisplayName(), message);
    this.format = format;
  }

  public Set<Player> getRecipients() { return recipients; }
}
