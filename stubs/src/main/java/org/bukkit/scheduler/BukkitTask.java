// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitTask {
  int getTaskId();
  Plugin getOwner();
  boolean isSync();
  void cancel();
}
