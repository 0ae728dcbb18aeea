/*
 * Switches the bat gun gadget flag in the plugin config on or off, matching the argument
 * case-insensitively, and saves it; an unrecognised argument changes nothing and sends no reply.
 */
package me.ObteDex.Hub.cmds;

import me.ObteDex.Hub.Hub;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class BatGun
  extends SubCommand
{
  Hub plugin;
  
  public BatGun(Hub plugin)
  {
    this.plugin = plugin;
  }
  
  public void onCommand(Player p, String[] args)
  {
    if (args.length < 1)
    {
      p.sendMessage(ChatColor.YELLOW + "/shub batgun <on/off>");
      return;
    }
    // Only args[0] is read, so any extra arguments are ignored.
    if (args[0].equalsIgnoreCase("off"))
    {
      this.plugin.getConfig().set(this.plugin.batGadget, Boolean.valueOf(false));
      this.plugin.saveConfig();
      p.sendMessage(ChatColor.GREEN + "Bat gun is now off!");
      return;
    }
    if (args[0].equalsIgnoreCase("on"))
    {
      this.plugin.getConfig().set(this.plugin.batGadget, Boolean.valueOf(true));
      this.plugin.saveConfig();
      p.sendMessage(ChatColor.GREEN + "Bat gun is now on!");
      return;
    }
  }
  
  public String name()
  {
    return "batgun";
  }
}
