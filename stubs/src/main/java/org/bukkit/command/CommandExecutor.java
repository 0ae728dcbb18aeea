// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.command;

public interface CommandExecutor {
  boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
