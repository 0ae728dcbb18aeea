// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

/** Static access to the current server. */
public final class Bukkit {
  private static Server server;

  private Bukkit() {}
  public static Server getServer() { return server; }

  /** Unlike the real one, this may replace an earlier server (a new stand-in server per test). */
  public static void setServer(Server s) { server = s; }
  public static World getWorld(String name) { return server.getWorld(name); }
  public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }

  @Deprecated
  public static Player getPlayer(String name) { return server.getPlayer(name); }
  public static PluginManager getPluginManager() { return server.getPluginManager(); }
  public static BukkitScheduler getScheduler() { return server.getScheduler(); }
  public static File getUpdateFolderFile() { return server.getUpdateFolderFile(); }

  public static Inventory createInventory(InventoryHolder owner, int size, String title) {
    return server.createInventory(owner, size, title);
  }

  public static int broadcastMessage(String message) { return server.broadcastMessage(message); }
  public static ConsoleCommandSender getConsoleSender() { return server.getConsoleSender(); }

  public static boolean dispatchCommand(CommandSender sender, String commandLine) {
    return server.dispatchCommand(sender, commandLine);
  }
}
