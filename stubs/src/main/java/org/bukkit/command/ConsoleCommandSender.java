// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.command;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Server;

/** The console: prints "[CONSOLE] message"; it has every permission. */
public class ConsoleCommandSender implements CommandSender {
  private final Server server;
  private final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

  public ConsoleCommandSender(Server server) { this.server = server; }

  @Override
  public void sendMessage(String message) {
    messages.add(message);
    server.print("[CONSOLE] " + message);
  }

  @Override public String getName() { return "CONSOLE"; }
  @Override public Server getServer() { return server; }
  @Override public boolean isOp() { return true; }
  @Override public boolean hasPermission(String name) { return true; }

  /** Host: every message sent to the console, § codes as sent. */
  public List<String> getReceivedMessages() { return messages; }
}
