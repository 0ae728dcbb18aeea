// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.command;

import org.bukkit.ChatColor;
import org.bukkit.plugin.Plugin;

/** A plugin.yml command: run by the set executor, else by the plug-in's onCommand. */
public final class PluginCommand extends Command {
  private final Plugin owningPlugin;
  private CommandExecutor executor;

  public PluginCommand(String name, Plugin owner) {
    super(name);
    this.owningPlugin = owner;
    this.executor = owner;
  }

  @Override
  public boolean execute(CommandSender sender, String commandLabel, String[] args) {
    // Returns false for a disabled plug-in and checks no permission; Bukkit throws
    // CommandException there and tests the permission before running.
    if (!owningPlugin.isEnabled()) {
      return false;
    }
    boolean success;
    try {
      success = executor.onCommand(sender, this, commandLabel, args);
    } catch (Throwable t) {
      owningPlugin.getServer().printStackTrace("Unhandled exception executing command '" + commandLabel + "' in plugin "
          + owningPlugin.getDescription().getFullName(), t);
      sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
      return false;
    }
    if (!success && getUsage().length() > 0) {
      for (String line : getUsage().replace("<command>", commandLabel).split("\n")) {
        sender.sendMessage(line);
      }
    }
    return success;
  }

  public void setExecutor(CommandExecutor executor) { this.executor = executor == null ? owningPlugin : executor; }
  public CommandExecutor getExecutor() { return executor; }
  public Plugin getPlugin() { return owningPlugin; }
}
