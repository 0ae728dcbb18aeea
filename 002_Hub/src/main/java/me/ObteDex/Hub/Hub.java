/*
 * Runs a Bukkit plugin that stores one hub location and its settings in the plugin config and
 * handles three commands. /sethub saves the sender's position along with a fixed set of defaults,
 * /shub shows and edits those settings, and /hub teleports a player to the hub, either at once or
 * after a scheduled delay. A repeating main-thread task applies the weather and time locks to the
 * hub world. The listeners registered at enable receive this plugin instance, and the
 * package-visible cooldowns list and id map are state they can share with the command code.
 * Setting paths live in string fields so that reads and writes use the same keys, while location
 * paths are written as literals.
 */
package me.ObteDex.Hub;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Hub
extends JavaPlugin
{
  /**
   * Players waiting for a delayed /hub teleport. A player is added when the delay is scheduled and
   * removed when the task runs. /shub allowwalk off also removes the sender, and the check before
   * adding keeps each player in the list at most once.
   */
  ArrayList<Player> cooldowns = new ArrayList<Player>();
  /**
   * The task id of each player's latest delayed /hub teleport; a new /hub cancels the player's
   * earlier one, and moving cancels the player's own.
   */
  HashMap<Player, Integer> id = new HashMap<Player, Integer>();
  
  /**
   * Config paths for every setting. /sethub writes all of them, the /shub pages read them, each
   * /shub subcommand writes its own, and the repeating task reads the four lock flags. The
   * hub.location.* keys are used as literals instead.
   */
  String launchPadEnable = "hub.launchpad.enable";
  String launchPadForce = "hub.launchpad.force";
  String clockOnJoin = "hub.items.clock.enable";
  String clockDelay = "hub.items.clock.delay";
  String doubleJumpEnable = "hub.doublejump.enable";
  String lockOnDay = "hub.time.day";
  String lockOnNight = "hub.time.night";
  String doubleJumpForce = "hub.doublejump.force";
  String cooldownEnable = "hub.cooldown.enable";
  String cooldownDelay = "hub.cooldown.delay";
  String onWalkTeleport = "hub.cooldown.allowwalk";
  String onJoinTeleport = "hub.teleportonjoin";
  String motdMessage = "hub.messages.motd";
  String lockOnRain = "hub.weather.rain";
  String lockOnClear = "hub.weather.clear";
  
  /**
   * Registers both listeners with this instance, saves the loaded config, then starts the lock
   * task.
   */
  public void onEnable()
  {
    Bukkit.getServer().getPluginManager().registerEvents(new EventListener(this), this);
    Bukkit.getServer().getPluginManager().registerEvents(new DoubleJump(this), this);
    
    // Defaults are not copied into the saved config, so saveConfig writes only the values already
    // loaded.
    getConfig().options().copyDefaults(false);
    saveConfig();  
    // Re-apply the locked weather and time every 5 seconds
    Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable()
    {
      // The task is scheduled as sync, so it runs on the main server thread. Its first run is 20
      // ticks after enable, and it keeps calling both lock methods even when no lock is set.
      public void run()
      {
        setWeather();
        setTime();
      }
    }
    , 20L, 100L);
  }
  
  /**
   * Dispatches on the command name. Every path returns true, so Bukkit never shows the command's
   * usage text. A console sender is turned away before any name is checked.
   */
  public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args)
  {
    if (!(sender instanceof Player))
    {
      sender.sendMessage(ChatColor.RED + "Only player can do this command!");
      return true;
    }
    Player p = (Player)sender;
    // /shub needs hub.admin. Without that permission, or when the arguments match no branch, the
    // sender gets the unknown-command text. The name checks below then fail and the method returns
    // true.
    if (cmd.getName().equalsIgnoreCase("shub")) {
      if (p.hasPermission("hub.admin"))
      {
        // Length is checked before args[0], so a bare /shub shows page 1 and never indexes an
        // empty array.
        if ((args.length == 0) || (args[0].equalsIgnoreCase("1")))
        {
          p.sendMessage(ChatColor.YELLOW + "=========== Hub Settings, Page: 1/2 ===========");
          p.sendMessage("");
          p.sendMessage(ChatColor.GREEN + "Cooldown: " + ChatColor.WHITE
            + getConfig().getBoolean(this.cooldownEnable));
          
          p.sendMessage(ChatColor.GREEN + "Cooldown time: " + ChatColor.WHITE
            + getConfig().getInt(this.cooldownDelay));
          
          p.sendMessage(ChatColor.GREEN + "Double Jump: " + ChatColor.WHITE
            + getConfig().getBoolean(this.doubleJumpEnable));
          
          p.sendMessage(ChatColor.GREEN + "Double Jump force: " + ChatColor.WHITE
            + getConfig().getInt(this.doubleJumpForce));
          
          p.sendMessage(ChatColor.GREEN + "Lock on day: " + ChatColor.WHITE
            + getConfig().getBoolean(this.lockOnDay));
          
          p.sendMessage(ChatColor.GREEN + "Lock on night: " + ChatColor.WHITE
            + getConfig().getBoolean(this.lockOnNight));
          
          p.sendMessage(ChatColor.GREEN + "Allow walk on teleport: " + ChatColor.WHITE
            + getConfig().getBoolean(this.onWalkTeleport));
          
          p.sendMessage(ChatColor.RED + "For another page - /shub <page-number>");
          return true;
        }
        if (args[0].equalsIgnoreCase("2"))
        {
          p.sendMessage(ChatColor.YELLOW + "=========== Hub Settings, Page: 2/2 ===========");
          p.sendMessage("");
          p.sendMessage(ChatColor.GREEN + "On Player join teleport: " + ChatColor.WHITE
            + getConfig().getBoolean(this.onJoinTeleport));
          
          p.sendMessage(ChatColor.GREEN + "Lock on rain: " + ChatColor.WHITE
            + getConfig().getBoolean(this.lockOnRain));
          
          p.sendMessage(ChatColor.GREEN + "Lock on clear: " + ChatColor.WHITE
            + getConfig().getBoolean(this.lockOnClear));
          
          p.sendMessage(ChatColor.GREEN + "Magic Clock: " + ChatColor.WHITE
            + getConfig().getBoolean(this.clockOnJoin));
          
          int delay = getConfig().getInt(this.clockDelay);
          p.sendMessage(ChatColor.GREEN + "Magic Clock delay: " + ChatColor.WHITE + delay);
          
          p.sendMessage(ChatColor.GREEN + "Launch Pad: " + ChatColor.WHITE
            + getConfig().getBoolean(this.launchPadEnable));
          
          // The force is read with getInt, so a value set through /shub launchpad <number> shows
          // as that whole number.
          p.sendMessage(ChatColor.GREEN + "Launch Pad: " + ChatColor.WHITE
            + getConfig().getInt(this.launchPadForce));
          
          p.sendMessage(ChatColor.RED + "For another page - /shub <page-number>");
          return true;
        }
        // /shub help with a second word other than 1 or 2 falls through the motd and two-argument
        // checks. None of them match "help", so it ends at the unknown-command message.
        if (args[0].equalsIgnoreCase("help"))
        {
          if ((args.length == 1) || (args[1].equalsIgnoreCase("1")))
          {
            p.sendMessage(ChatColor.YELLOW + "=========== Hub Help, Page: 1/2 ===========");
            p.sendMessage("");
            p.sendMessage(ChatColor.YELLOW + "/shub cooldown <on/off>");
            p.sendMessage(ChatColor.YELLOW + "/shub cooldown <seconds>");
            p.sendMessage(ChatColor.YELLOW + "/shub fmsg <message>");
            p.sendMessage(ChatColor.YELLOW + "/shub doublejump <on/off>");
            p.sendMessage(ChatColor.YELLOW + "/shub doublejump <force>");
            p.sendMessage(ChatColor.YELLOW + "/shub launchpad <on/off>");
            p.sendMessage(ChatColor.YELLOW + "/shub launchpad <force>");
            p.sendMessage(ChatColor.RED + "For another page - /shub help <page-number>");
            return true;
          }
          if (args[1].equalsIgnoreCase("2"))
          {
            p.sendMessage(ChatColor.YELLOW + "=========== Hub Help, Page: 2/2 ===========");
            p.sendMessage("");
            p.sendMessage(ChatColor.YELLOW + "/shub allowwalk <on/off>");
            p.sendMessage(ChatColor.YELLOW + "/shub onjoin <on/off>");
            p.sendMessage(ChatColor.YELLOW + "/shub locktime <day/night/off>");
            p.sendMessage(ChatColor.YELLOW + "/shub locktime <rain/clear/off>");
            p.sendMessage(ChatColor.YELLOW + "/shub clock <on/off>");
            p.sendMessage(ChatColor.YELLOW + "/shub clock <delay>");
            p.sendMessage(ChatColor.RED + "For another page - /shub help <page-number>");
            return true;
          }
        }
        // With no further words the stored message is printed. Otherwise words 1 onward are
        // joined, each with a leading space, and & becomes the section sign used for colour codes.
        // For example, "/shub motd Hi &aall" stores " Hi §aall", including the leading space.
        if (args[0].equalsIgnoreCase("motd"))
        {
          if (args.length == 1)
          {
            String s = getConfig().getString(this.motdMessage);
            p.sendMessage(ChatColor.YELLOW + "=========== Hub Settings ===========");
            p.sendMessage(ChatColor.YELLOW + "Motd is:");
            p.sendMessage(s);
            return true;
          }
          String s = "";
          for (int i = 1; i < args.length; i++)
          {
            String arg = args[i];
            s = s + " " + arg;
          }
          s = s.replaceAll("&", "§");
          getConfig().set(this.motdMessage, s);
          saveConfig();
          p.sendMessage("On Join message is: " + s);
          return true;
        }
        // Every settings subcommand below needs exactly two arguments. Any other count reaches the
        // unknown-command message.
        if (args.length == 2)
        {
          if (args[0].equalsIgnoreCase("launchpad"))
          {
            if (args[1].equalsIgnoreCase("on"))
            {
              getConfig().set(this.launchPadEnable, Boolean.valueOf(true));
              saveConfig();
              p.sendMessage(ChatColor.GREEN + "Hub Launch pad is now enable!");
              return true;
            }
            if (args[1].equalsIgnoreCase("off"))
            {
              getConfig().set(this.launchPadEnable, Boolean.valueOf(false));
              saveConfig();
              p.sendMessage(ChatColor.GREEN + "Hub Launch pad is now disable!");
              return true;
            }
            // "on" and "off" are matched first, and any other word must parse as an int. A
            // non-number reports an error and changes nothing. Zero turns the pad off and leaves
            // the stored force as it was, so this branch never stores a force of 0. Negative
            // numbers are stored as given.
            int force = 0;
            try
            {
              force = Integer.parseInt(args[1]);
            }
            catch (Exception e)
            {
              p.sendMessage(ChatColor.RED + "This is not a number!");
              return true;
            }
            if (force == 0)
            {
              getConfig().set(this.launchPadEnable, Boolean.valueOf(false));
              saveConfig();
              p.sendMessage(ChatColor.GREEN + "Hub Launch pad is now disable!");
              return true;
            }
            getConfig().set(this.launchPadForce, Integer.valueOf(force));
            saveConfig();
            p.sendMessage(ChatColor.GREEN + "Hub Launch Pad force is now " + force);
            return true;
          }
          if (args[0].equalsIgnoreCase("doublejump"))
          {
            if (args[1].equalsIgnoreCase("on"))
            {
              getConfig().set(this.doubleJumpEnable, Boolean.valueOf(true));
              saveConfig();
              p.sendMessage(ChatColor.GREEN + "Hub double jump is now enable!");
              return true;
            }
            if (args[1].equalsIgnoreCase("off"))
            {
              getConfig().set(this.doubleJumpEnable, Boolean.valueOf(false));
              saveConfig();
              // Turning double jump off also clears flying and allowed flight for each online
              // player in the hub world who is not in creative mode, so the change reaches players
              // already online. Worlds are compared by reference against the world named in
              // hub.location.world.
              for (Player t : Bukkit.getServer().getOnlinePlayers()) {
                if ((t.getWorld() == Bukkit.getWorld(getConfig().getString("hub.location.world"))) && 
                  (t.getGameMode() != GameMode.CREATIVE))
                {
                  t.setFlying(false);
                  t.setAllowFlight(false);
                }
              }
              p.sendMessage(ChatColor.GREEN + "Hub double jump is now disable!");
              return true;
            }
            // The number handling follows the launch pad rule: a word that is not a number is
            // rejected, 0 means off, and any other value becomes the stored force.
            int force = 0;
            try
            {
              force = Integer.parseInt(args[1]);
            }
            catch (Exception e)
            {
              p.sendMessage(ChatColor.RED + "This is not a number!");
              return true;
            }
            if (force == 0)
            {
              // Same as the off branch; the stored force keeps its value.
              getConfig().set(this.doubleJumpEnable, Boolean.valueOf(false));
              saveConfig();
              for (Player t : Bukkit.getServer().getOnlinePlayers()) {
                if ((t.getWorld() == Bukkit.getWorld(getConfig().getString("hub.location.world"))) && 
                  (t.getGameMode() != GameMode.CREATIVE))
                {
                  t.setFlying(false);
                  t.setAllowFlight(false);
                }
              }
              p.sendMessage(ChatColor.GREEN + "Hub double jump is now disable!");
              return true;
            }
            getConfig().set(this.doubleJumpForce, Integer.valueOf(force));
            saveConfig();
            p.sendMessage(ChatColor.GREEN + "Double Jump for is now " + force);
            return true;
          }
          if (args[0].equalsIgnoreCase("cooldown"))
          {
            if (args[1].equalsIgnoreCase("on"))
            {
              getConfig().set(this.cooldownEnable, Boolean.valueOf(true));
              saveConfig();
              p.sendMessage(ChatColor.GREEN + "Hub cooldown is now enable!");
              return true;
            }
            if (args[1].equalsIgnoreCase("off"))
            {
              getConfig().set(this.cooldownEnable, Boolean.valueOf(false));
              saveConfig();
              p.sendMessage(ChatColor.GREEN + "Hub cooldown is now disable!");
              return true;
            }
            // A delay of 0 turns the cooldown off instead of being stored. If a stored delay of 0
            // is read some other way, the /hub handler teleports at once.
            int delay = 0;
            try
            {
              delay = Integer.parseInt(args[1]);
            }
            catch (Exception e)
            {
              p.sendMessage(ChatColor.RED + "This is not a number!");
              return true;
            }
            if (delay == 0)
            {
              getConfig().set(this.cooldownEnable, Boolean.valueOf(false));
              saveConfig();
              p.sendMessage(ChatColor.GREEN + "Hub cooldown is now disable!");
              return true;
            }
            getConfig().set(this.cooldownDelay, Integer.valueOf(delay));
            saveConfig();
            p.sendMessage(ChatColor.GREEN + "Cooldown has been set to " + delay);
            return true;
          }
          if (args[0].equalsIgnoreCase("allowwalk"))
          {
            if (args[1].equalsIgnoreCase("on"))
            {
              getConfig().set(this.onWalkTeleport, Boolean.valueOf(true));
              saveConfig();
              p.sendMessage(ChatColor.GREEN + "On teleport walk is now enable!");
              return true;
            }
            if (args[1].equalsIgnoreCase("off"))
            {
              // Only the sender is taken off the waiting list. Other players' entries and any
              // teleports already scheduled stay in place.
              this.cooldowns.remove(p);
              getConfig().set(this.onWalkTeleport, Boolean.valueOf(false));
              saveConfig();
              p.sendMessage(ChatColor.GREEN + "On teleport walk is now disable!");
              return true;
            }
            // A second word other than on or off is ignored with no reply. The weather, locktime
            // and onjoin branches do the same.
            return true;
          }
          if (args[0].equalsIgnoreCase("weather"))
          {
            if (args[1].equalsIgnoreCase("rain"))
            {
              // Each weather choice writes both flags, so this command leaves at most one of them
              // true. setWeather then applies the choice at once instead of waiting for the next
              // repeating run.
              getConfig().set(this.lockOnClear, Boolean.valueOf(false));
              getConfig().set(this.lockOnRain, Boolean.valueOf(true));
              saveConfig();
              setWeather();
              p.sendMessage(ChatColor.GREEN + "Weather locked on rain!");
              return true;
            }
            if (args[1].equalsIgnoreCase("clear"))
            {
              getConfig().set(this.lockOnRain, Boolean.valueOf(false));
              getConfig().set(this.lockOnClear, Boolean.valueOf(true));
              saveConfig();
              setWeather();
              p.sendMessage(ChatColor.GREEN + "Weather locked on clear!");
              return true;
            }
            if (args[1].equalsIgnoreCase("off"))
            {
              getConfig().set(this.lockOnRain, Boolean.valueOf(false));
              getConfig().set(this.lockOnClear, Boolean.valueOf(false));
              saveConfig();
              setWeather();
              p.sendMessage(ChatColor.GREEN + "Weather is back to normal!");
              return true;
            }
            return true;
          }
          if (args[0].equalsIgnoreCase("locktime"))
          {
            // Like weather, each choice writes both time flags and applies them straight away
            // through setTime.
            if (args[1].equalsIgnoreCase("day"))
            {
              getConfig().set(this.lockOnDay, Boolean.valueOf(true));
              getConfig().set(this.lockOnNight, Boolean.valueOf(false));
              saveConfig();
              setTime();
              p.sendMessage(ChatColor.GREEN + "Time lock on day!");
              return true;
            }
            if (args[1].equalsIgnoreCase("night"))
            {
              getConfig().set(this.lockOnDay, Boolean.valueOf(false));
              getConfig().set(this.lockOnNight, Boolean.valueOf(true));
              saveConfig();
              setTime();
              p.sendMessage(ChatColor.GREEN + "Time lock on night!");
              return true;
            }
            if (args[1].equalsIgnoreCase("off"))
            {
              getConfig().set(this.lockOnDay, Boolean.valueOf(false));
              getConfig().set(this.lockOnNight, Boolean.valueOf(false));
              saveConfig();
              setTime();
              p.sendMessage(ChatColor.GREEN + "Time is back to normal!");
              return true;
            }
            return true;
          }
          if (args[0].equalsIgnoreCase("onjoin"))
          {
            if (args[1].equalsIgnoreCase("on"))
            {
              getConfig().set(this.onJoinTeleport, Boolean.valueOf(true));
              saveConfig();
              p.sendMessage(ChatColor.GREEN + "On Player join teleport is now enable!");
              return true;
            }
            if (args[1].equalsIgnoreCase("off"))
            {
              getConfig().set(this.onJoinTeleport, Boolean.valueOf(false));
              saveConfig();
              p.sendMessage(ChatColor.GREEN + "On Player join teleport is now disable!");
              return true;
            }
            return true;
          }
          if (args[0].equalsIgnoreCase("clock"))
          {
            if (args[1].equalsIgnoreCase("on"))
            {
              getConfig().set(this.clockOnJoin, Boolean.valueOf(true));
              saveConfig();
              p.sendMessage(ChatColor.GREEN + "Magic Clock is now enable!");
              return true;
            }
            if (args[1].equalsIgnoreCase("off"))
            {
              getConfig().set(this.clockOnJoin, Boolean.valueOf(false));
              saveConfig();
              p.sendMessage(ChatColor.GREEN + "Magic Clock is now disable!");
              return true;
            }
            int delay = 0;
            try
            {
              delay = Integer.parseInt(args[1]);
            }
            catch (Exception e)
            {
              p.sendMessage(ChatColor.RED + "This is not a number!");
              return true;
            }
            // Unlike the other numeric settings, a clock delay of 0 is stored as given, and the
            // clock enable flag is left untouched.
            if (delay == 0)
            {
              getConfig().set(this.clockDelay, Integer.valueOf(delay));
              saveConfig();
              p.sendMessage(ChatColor.GREEN + "Clock delay is now disable!");
              return true;
            }
            getConfig().set(this.clockDelay, Integer.valueOf(delay));
            saveConfig();
            p.sendMessage(ChatColor.GREEN + "Clock delay has been set to " + delay);
            return true;
          }
        }
      }
      p.sendMessage("Unknown command. Type ''/help'' for help.");
    }
    // /sethub, for hub.admin holders, rewrites every setting with fixed values along with the
    // location, so earlier /shub changes are replaced each time it runs. It locks day and clear
    // weather, enables double jump with force 3 and the launch pad with force 2, turns the
    // cooldown off with a delay of 3, and enables the clock with a delay of 2.
    if ((cmd.getName().equalsIgnoreCase("sethub")) && 
      (p.hasPermission("hub.admin")))
    {
      getConfig().set(this.lockOnDay, Boolean.valueOf(true));
      getConfig().set(this.lockOnNight, Boolean.valueOf(false));
      getConfig().set(this.doubleJumpEnable, Boolean.valueOf(true));
      getConfig().set(this.doubleJumpForce, Integer.valueOf(3));
      getConfig().set(this.onJoinTeleport, Boolean.valueOf(true));
      getConfig().set(this.cooldownEnable, Boolean.valueOf(false));
      getConfig().set(this.onWalkTeleport, Boolean.valueOf(true));
      getConfig().set(this.cooldownDelay, Integer.valueOf(3));
      getConfig().set(this.clockOnJoin, Boolean.valueOf(true));
      getConfig().set(this.clockDelay, Integer.valueOf(2));
      getConfig().set(this.launchPadEnable, Boolean.valueOf(true));
      getConfig().set(this.launchPadForce, Integer.valueOf(2));
      getConfig().set(this.lockOnClear, Boolean.valueOf(true));
      getConfig().set(this.lockOnRain, Boolean.valueOf(false));
      // The position is saved as a world name plus coordinates and angles. /hub rebuilds the
      // Location from these exact keys.
      getConfig().set("hub.location.world", p.getWorld().getName());
      getConfig().set("hub.location.x", Double.valueOf(p.getLocation().getX()));
      getConfig().set("hub.location.y", Double.valueOf(p.getLocation().getY()));
      getConfig().set("hub.location.z", Double.valueOf(p.getLocation().getZ()));
      getConfig().set("hub.location.pitch", Float.valueOf(p.getLocation().getPitch()));
      getConfig().set("hub.location.yaw", Float.valueOf(p.getLocation().getYaw()));
      getConfig().set(this.motdMessage, "Welcome to our server!");
      saveConfig();
      p.sendMessage(ChatColor.GREEN + "Your hub has been set!");
      p.sendMessage(ChatColor.GRAY + "/shub to see the settings of your hub.");
    }
    // /hub needs hub.teleport. Without it nothing happens and the method still returns true.
    if ((cmd.getName().equalsIgnoreCase("hub")) && 
      (p.hasPermission("hub.teleport")))
    {
      // Both checks give the same reply. The first catches a hub that was never set. The second
      // catches a saved world name that matches no loaded world.
      if (getConfig().get("hub.location") == null)
      {
        p.sendMessage(ChatColor.RED + "Hub does not exist!");
        return true;
      }
      if (Bukkit.getServer().getWorld(getConfig().getString("hub.location.world")) == null)
      {
        p.sendMessage(ChatColor.RED + "Hub does not exist!");
        return true;
      }
      // Yaw and pitch are saved as Float and read back with getDouble, then cast to float.
      Location hub = new Location(Bukkit.getServer().getWorld(getConfig().getString("hub.location.world")), getConfig().getDouble("hub.location.x"), getConfig().getDouble("hub.location.y"), getConfig().getDouble("hub.location.z"), (float)getConfig().getDouble("hub.location.yaw"), (float)getConfig().getDouble("hub.location.pitch"));
      if (getConfig().getBoolean("hub.cooldown.enable"))
      {
        // The delay is in seconds and is scaled to ticks by multiplying by 20. For example, a
        // delay of 3 schedules the task 60 ticks ahead.
        int cooldown = getConfig().getInt("hub.cooldown.delay");
        if (cooldown == 0)
        {
          p.teleport(hub);
          return true;
        }
        // A player who runs /hub twice before teleporting is listed once.
        if (!this.cooldowns.contains(p)) {
          this.cooldowns.add(p);
        }
        p.sendMessage(ChatColor.BLUE + "Teleport to hub in " + cooldown + " seconds!");
        // The task id is kept per player, and the player's earlier delayed teleport is cancelled.
        Integer earlier = this.id.put(p, Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable()
        {
          // Runs on the main thread once the delay ends. It takes the player off the waiting list
          // before teleporting to the Location captured when /hub ran.
          public void run()
          {
            cooldowns.remove(p);
            p.teleport(hub);
          }
        }
        , cooldown * 20));
        if (earlier != null) {
          Bukkit.getServer().getScheduler().cancelTask(earlier);
        }
        return true;
      }
      // With the cooldown off, the player is teleported in the same tick.
      p.teleport(hub);
    }
    return true;
  }
  
  /**
   * Finds the hub world by its saved name and returns quietly if the lookup throws or finds no
   * world. The clear flag is applied before the rain flag, so if both are true the storm ends up
   * on. With neither flag set, the weather is left alone. Both the repeating task and the weather
   * subcommand call this.
   */
  private void setWeather()
  {
    World hub = null;
    try
    {
      hub = Bukkit.getWorld(getConfig().getString("hub.location.world"));
    }
    catch (Exception e)
    {
      return;
    }
    if (hub == null) {
      return;
    }
    if (getConfig().getBoolean(this.lockOnClear)) {
      hub.setStorm(false);
    }
    if (getConfig().getBoolean(this.lockOnRain)) {
      hub.setStorm(true);
    }
    if ((!getConfig().getBoolean(this.lockOnClear)) && (!getConfig().getBoolean(this.lockOnRain))) {
      return;
    }
  }
  
  /**
   * Finds the hub world the same way as setWeather. A day lock sets world time 1000 and a night
   * lock sets 16000. Night is applied last, so it wins if both flags are true. Because the
   * repeating task calls this every 100 ticks, time is pushed back to the locked value again and
   * again. With neither flag set, the world's time is untouched.
   */
  private void setTime()
  {
    World hub = null;
    try
    {
      hub = Bukkit.getWorld(getConfig().getString("hub.location.world"));
    }
    catch (Exception e)
    {
      return;
    }
    if (hub == null) {
      return;
    }
    if (getConfig().getBoolean(this.lockOnDay)) {
      hub.setTime(1000L);
    }
    if (getConfig().getBoolean(this.lockOnNight)) {
      hub.setTime(16000L);
    }
    if ((!getConfig().getBoolean(this.lockOnNight)) && (!getConfig().getBoolean(this.lockOnDay))) {
      return;
    }
  }
}
