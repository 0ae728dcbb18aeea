// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.event.weather;

import org.bukkit.World;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/** Fired before a world's storm starts or ends; cancelled, the weather stays as it is. */
public class WeatherChangeEvent extends Event implements Cancellable {
  private static final HandlerList HANDLERS = new HandlerList();

  public static HandlerList getHandlerList() { return HANDLERS; }

  private boolean cancel;

  public boolean isCancelled() { return cancel; }
  public void setCancelled(boolean cancel) { this.cancel = cancel; }

  private final World world;
  private final boolean to;

  public WeatherChangeEvent(World world, boolean to) {
    this.world = world;
    this.to = to;
  }

  public World getWorld() { return world; }
  public boolean toWeatherState() { return to; }
}
