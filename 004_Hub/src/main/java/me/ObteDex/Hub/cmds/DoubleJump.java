/*
 * Controls hub double jump: on enables the flag, while off or a force of zero disables it and
 * takes flight away from online non-creative players in the hub world. Any other whole number
 * becomes the stored force.
 */
package me.ObteDex.Hub.cmds;

import me.ObteDex.Hub.Hub;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;

public class DoubleJump extends SubCommand
{
  Hub plugin;
  
  public DoubleJump(Hub plugin)
  {
    this.plugin = plugin;
  }
  
  public void onCommand(Player p, String[] args)
  {
    if (args.length == 0)
    {
      p.sendMessage(ChatColor.YELLOW + "/shub doublejump <on/off>");
      p.sendMessage(ChatColor.YELLOW + "/shub doublejump <force>");
      return;
    }
    if (args[0].equalsIgnoreCase("on"))
    {
      this.plugin.getConfig().set(this.plugin.doubleJumpEnable, Boolean.valueOf(true));
      this.plugin.saveConfig();
      p.sendMessage(ChatColor.GREEN + "Hub double jump is now enable!");
      return;
    }
    if (args[0].equalsIgnoreCase("off"))
    {
      this.plugin.getConfig().set(this.plugin.doubleJumpEnable, Boolean.valueOf(false));
      this.plugin.saveConfig();
      // Flight must be cleared here because changing the config flag does not touch flight already
      // granted to players. The hub world is looked up by the name at hub.location.world for every
      // player, and creative players keep their flight.
      for (Player t : Bukkit.getServer().getOnlinePlayers()) {
        if ((t.getWorld() == Bukkit.getWorld(this.plugin.getConfig().getString("hub.location.world"))) && 
          (t.getGameMode() != GameMode.CREATIVE))
        {
          t.setFlying(false);
          t.setAllowFlight(false);
        }
      }
      p.sendMessage(ChatColor.GREEN + "Hub double jump is now disable!");
      return;
    }
    int force = 0;
    try
    {
      force = Integer.parseInt(args[0]);
    }
    catch (Exception e)
    {
      p.sendMessage(ChatColor.RED + "This is not a number!");
      return;
    }
    // Zero is a second way to switch the feature off and does not overwrite the stored force, so
    // /shub doublejump 0 followed by on brings back the previous force.
    if (force == 0)
    {
      this.plugin.getConfig().set(this.plugin.doubleJumpEnable, Boolean.valueOf(false));
      this.plugin.saveConfig();
      for (Player t : Bukkit.getServer().getOnlinePlayers()) {
        if ((t.getWorld() == Bukkit.getWorld(this.plugin.getConfig().getString("hub.location.world"))) && 
          (t.getGameMode() != GameMode.CREATIVE))
        {
          t.setFlying(false);
          t.setAllowFlight(false);
        }
      }
      p.sendMessage(ChatColor.GREEN + "Hub double jump is now disable!");
      return;
    }
    this.plugin.getConfig().set(this.plugin.doubleJumpForce, Integer.valueOf(force));
    this.plugin.saveConfig();
    p.sendMessage(ChatColor.GREEN + "Double Jump for is now " + force);
  }
  
  public String name()
  {
    return "doublejump";
  }
}
