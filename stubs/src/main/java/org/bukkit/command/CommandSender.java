// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.command;

import org.bukkit.Server;

public interface CommandSender {
  void sendMessage(String message);
  String getName();
  Server getServer();
  boolean isOp();
  boolean hasPermission(String name);
}
