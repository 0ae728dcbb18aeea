/*
 * Turns the boss bar on or off, or sets its title from the arguments. After each config change it
 * saves and calls setupBars, so the plugin rebuilds the bars from the new values.
 */
package me.ObteDex.Hub.cmds;

import me.ObteDex.Hub.Hub;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class BossBar
  extends SubCommand
{
  Hub plugin;
  
  public BossBar(Hub plugin)
  {
    this.plugin = plugin;
  }
  
  public void onCommand(Player p, String[] args)
  {
    if (args.length < 1)
    {
      p.sendMessage(ChatColor.YELLOW + "/shub boosbar <on/off>");
      p.sendMessage(ChatColor.YELLOW + "/shub boosbar <title>");
      return;
    }
    if (args[0].equalsIgnoreCase("off"))
    {
      this.plugin.getConfig().set(this.plugin.bossBarEnable, Boolean.valueOf(false));
      this.plugin.saveConfig();
      this.plugin.setupBars();
      p.sendMessage(ChatColor.GREEN + "Boss bar is now off!");
      return;
    }
    if (args[0].equalsIgnoreCase("on"))
    {
      this.plugin.getConfig().set(this.plugin.bossBarEnable, Boolean.valueOf(true));
      this.plugin.saveConfig();
      this.plugin.setupBars();
      p.sendMessage(ChatColor.GREEN + "Boss bar is now on!");
      return;
    }
    // Any first argument other than on/off is treated as title text. All arguments are joined with
    // a space after each, so /shub bossbar &cHello World stores §cHello World followed by one
    // trailing space.
    String s = "";
    for (int i = 0; i < args.length; i++) {
      s = s + args[i] + " ";
    }
    s = s.replace("&", "\u00a7");
    this.plugin.getConfig().set(this.plugin.bossBarTitle, s);
    this.plugin.saveConfig();
    this.plugin.setupBars();
    p.sendMessage(ChatColor.GREEN + "boosbar title is now: " + ChatColor.RESET + s);
  }
  
  public String name()
  {
    return "bossbar";
  }
}
