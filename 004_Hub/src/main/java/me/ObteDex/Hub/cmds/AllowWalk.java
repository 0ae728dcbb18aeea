/*
 * Toggles the on-walk teleport setting in the plugin config from an on/off argument and saves it;
 * any other argument is ignored without a reply.
 */
package me.ObteDex.Hub.cmds;

import me.ObteDex.Hub.Hub;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class AllowWalk extends SubCommand
{
  Hub plugin;
  
  public AllowWalk(Hub plugin)
  {
    this.plugin = plugin;
  }
  
  public void onCommand(Player p, String[] args)
  {
    if (args.length == 0)
    {
      p.sendMessage(ChatColor.YELLOW + "/shub allowwalk <on/off>");
      return;
    }
    if (args[0].equalsIgnoreCase("on"))
    {
      this.plugin.getConfig().set(this.plugin.onWalkTeleport, Boolean.valueOf(true));
      this.plugin.saveConfig();
      p.sendMessage(ChatColor.GREEN + "On teleport walk is now enable!");
      return;
    }
    if (args[0].equalsIgnoreCase("off"))
    {
      // Only the calling player's entry is taken out of the shared cooldowns map before the
      // setting is switched off.
      this.plugin.cooldowns.remove(p);
      this.plugin.getConfig().set(this.plugin.onWalkTeleport, Boolean.valueOf(false));
      this.plugin.saveConfig();
      p.sendMessage(ChatColor.GREEN + "On teleport walk is now disable!");
      return;
    }
  }
  
  public String name()
  {
    return "allowwalk";
  }
}
