// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.event;

public interface Cancellable {
  boolean isCancelled();
  void setCancelled(boolean cancel);
}
