// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.event;

/**
 * Base of all events. As on a real server, an event class that declares a static
 * getHandlerList() has handlers of its own: e.g. PlayerTeleportEvent does not reach
 * PlayerMoveEvent handlers, while EntityDamageByEntityEvent does reach EntityDamageEvent ones.
 */
public abstract class Event {
  private final boolean async;

  public Event() { this(false); }
  public Event(boolean isAsync) { this.async = isAsync; }
  public String getEventName() { return getClass().getSimpleName(); }
  public final boolean isAsynchronous() { return async; }
}
