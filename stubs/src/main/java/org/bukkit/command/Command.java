// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public abstract class Command {
  private final String name;
  private String description = "";
  private String usageMessage;
  private List<String> aliases = new ArrayList<String>();

  protected Command(String name) {
    this.name = name;
    this.usageMessage = "/" + name;
  }

  public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);
  public String getName() { return name; }
  public String getDescription() { return description; }

  public Command setDescription(String description) {
    this.description = description == null ? "" : description;
    return this;
  }

  public String getUsage() { return usageMessage; }

  public Command setUsage(String usage) {
    this.usageMessage = usage == null ? "" : usage;
    return this;
  }

  public List<String> getAliases() { return aliases; }

  public Command setAliases(List<String> aliases) {
    // Copies the list here; real Bukkit keeps the caller's list itself, so later edits to it show
    // through getAliases.
    this.aliases = new ArrayList<String>(aliases);
    return this;
  }

  @Override public String toString() { return getClass().getSimpleName() + "(" + name + ")"; }
}
