/*
 * Main plugin class, holding the state that the listeners share. On enable it registers the
 * join/move listener and DoubleJump, saves the config, and starts a repeating task that reapplies
 * the time lock to the hub world. /sethub stores the sender's position and resets every setting,
 * /shub shows or changes settings and saves each change at once, and /hub teleports either at once
 * or after a delay. During a delay, cooldowns and id are kept together: the move listener uses
 * both to cancel, and a new /hub replaces the earlier task.
 */
package me.ObteDex.Hub;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Hub extends JavaPlugin{
  
  /**
   * Players waiting for a delayed /hub teleport. Entries are added by /hub and removed when the
   * task runs, when the move listener cancels, or by /shub allowwalk off.
   */
  ArrayList<Player> cooldowns = new ArrayList<>();
  /**
   * The task id of each player's latest delayed /hub teleport; a new /hub cancels the player's
   * earlier one, and moving cancels the player's own.
   */
  HashMap<Player, Integer> id = new HashMap<>();
  /**
   * These strings are config paths, not values; every read and write of a setting goes through
   * getConfig() with one of them, in this class and in the listeners.
   */
  String doubleJumpEnable = "hub.doublejump.enable";
  String lockOnDay = "hub.time.day";
  String lockOnNight = "hub.time.night";
  String doubleJumpForce = "hub.doublejump.force";
  String cooldownEnable = "hub.cooldown.enable";
  String cooldownDelay = "hub.cooldown.delay";
  String onWalkTeleport = "hub.cooldown.allowwalk";
  String onJoinTeleport = "hub.teleportonjoin";
  
  @Override
  public void onEnable(){
    Bukkit.getServer().getPluginManager().registerEvents(new EventListener(this), this);
    Bukkit.getServer().getPluginManager().registerEvents(new DoubleJump(this), this);
    // With copyDefaults off, saveConfig writes only values that were set explicitly, not the
    // defaults.
    this.getConfig().options().copyDefaults(false);
    saveConfig();
    // First run after 20 ticks (1 s), then every 300 ticks (15 s), pulling a locked world back to
    // its fixed time while its clock keeps advancing.
    Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
     @Override
      public void run() {
       setTime();
      }
    }, 20L, 300L);
  }
  
  @Override
  public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args){
    if(!(sender instanceof Player)){sender.sendMessage(ChatColor.RED + "Only player can do this command!");return true;}
    final Player p = (Player) sender;
    // The permission check sits inside this condition, so a player without hub.admin falls through
    // to the later checks and gets no message.
    if(cmd.getName().equalsIgnoreCase("shub") && p.hasPermission("hub.admin")){
      if(args.length == 0){
        p.sendMessage(ChatColor.GOLD + "=========== Hub Settings ===========");
        p.sendMessage(ChatColor.BLUE + "Cooldown: " + ChatColor.DARK_GREEN + this.getConfig().getBoolean(cooldownEnable));
        p.sendMessage(ChatColor.BLUE + "Cooldown time: " + ChatColor.DARK_GREEN + this.getConfig().getInt(cooldownDelay));
        p.sendMessage(ChatColor.BLUE + "Allow walk on teleport: " + ChatColor.DARK_GREEN + this.getConfig().getBoolean(onWalkTeleport));
        p.sendMessage(ChatColor.BLUE + "On Player join teleport: " + ChatColor.DARK_GREEN + this.getConfig().getBoolean(onJoinTeleport));
        p.sendMessage(ChatColor.BLUE + "Double Jump: " + ChatColor.DARK_GREEN + this.getConfig().getBoolean(doubleJumpEnable));
        p.sendMessage(ChatColor.BLUE + "Double Jump force: " + ChatColor.DARK_GREEN + this.getConfig().getInt(doubleJumpForce));
        p.sendMessage(ChatColor.BLUE + "Lock on day: " + ChatColor.DARK_GREEN + this.getConfig().getBoolean(lockOnDay));
        p.sendMessage(ChatColor.BLUE + "Lock on night: " + ChatColor.DARK_GREEN + this.getConfig().getBoolean(lockOnNight));
        return true;
      }
      else if(args[0].equalsIgnoreCase("help")){
        p.sendMessage(ChatColor.GOLD + "/shub cooldown <on/off>");
        p.sendMessage(ChatColor.GOLD + "/shub cooldown <seconds>");
        p.sendMessage(ChatColor.GOLD + "/shub allowwalk <on/off>");
        p.sendMessage(ChatColor.GOLD + "/shub onjoin <on/off>");
        p.sendMessage(ChatColor.GOLD + "/shub doublejump <on/off>");
        p.sendMessage(ChatColor.GOLD + "/shub doublejump <force>");
        p.sendMessage(ChatColor.GOLD + "/shub locktime <day/night/off>");
        return true;
      }
      else if(args.length == 2){
        if(args[0].equalsIgnoreCase("doublejump")){
          if(args[1].equalsIgnoreCase("on")){
            this.getConfig().set(doubleJumpEnable, true);
            saveConfig();
            p.sendMessage(ChatColor.GREEN + "Hub double jump is now enable!");
            return true;
          }
          else if(args[1].equalsIgnoreCase("off")){
            this.getConfig().set(doubleJumpEnable, false);
            saveConfig();
            p.sendMessage(ChatColor.GREEN + "Hub double jump is now disable!");
            return true;
          }
          // Any second word other than on/off must be an integer.
          int force;
          try{force = Integer.parseInt(args[1]);}catch(NumberFormatException ex){p.sendMessage(ChatColor.RED + "This is not a number!");return true;}
          // Zero turns double jump off; the stored force keeps its value.
          if(force == 0){
            this.getConfig().set(doubleJumpEnable, false);
            saveConfig();
            p.sendMessage(ChatColor.GREEN + "Hub double jump is now disable!");
            return true;
          }
          // A nonzero value, negative included, is stored without turning double jump on; after
          // /shub doublejump 0 and then /shub doublejump 5, the force is 5 and double jump stays
          // off until /shub doublejump on.
          this.getConfig().set(doubleJumpForce, force);
          saveConfig();
          p.sendMessage(ChatColor.GREEN + "Double Jump for is now " + force);
          return true;
        }
        else if(args[0].equalsIgnoreCase("cooldown")){
          if(args[1].equalsIgnoreCase("on")){
            this.getConfig().set(cooldownEnable, true);
            saveConfig();
            p.sendMessage(ChatColor.GREEN + "Hub cooldown is now enable!");
            return true;
          }
          else if(args[1].equalsIgnoreCase("off")){
            this.getConfig().set(cooldownEnable, false);
            saveConfig();
            p.sendMessage(ChatColor.GREEN + "Hub cooldown is now disable!");
            return true;
          }
          int delay;
          try{delay = Integer.parseInt(args[1]);}catch(NumberFormatException ex){p.sendMessage(ChatColor.RED + "This is not a number!");return true;}
          // Zero turns the cooldown off; the stored delay keeps its value.
          if(delay == 0){
            this.getConfig().set(cooldownEnable, false);
            saveConfig();
            p.sendMessage(ChatColor.GREEN + "Hub cooldown is now disable!");
            return true;
          }
          // The delay is stored in seconds and the enable flag is left as it is; /shub cooldown 10
          // while the cooldown is off stores 10, but /hub still teleports at once.
          this.getConfig().set(cooldownDelay, delay);
          saveConfig();
          p.sendMessage(ChatColor.GREEN + "Cooldown has been set to " + delay );
          return true;
        }
        else if(args[0].equalsIgnoreCase("allowwalk")){
          if(args[1].equalsIgnoreCase("on")){
            this.getConfig().set(onWalkTeleport, true);
            saveConfig();
            p.sendMessage(ChatColor.GREEN + "On teleport walk is now enable!");
            return true;
          }
          else if(args[1].equalsIgnoreCase("off")){
            // Only the sender leaves cooldowns, so a later move by them won't cancel their pending
            // teleport; other waiting players stay listed.
            cooldowns.remove(p);
            this.getConfig().set(onWalkTeleport, false);
            saveConfig();
            p.sendMessage(ChatColor.GREEN + "On teleport walk is now disable!");
            return true;
          }
        }
        else if(args[0].equalsIgnoreCase("locktime")){
          // Both flags are written together so at most one is true, and setTime runs now instead
          // of waiting up to 15 s for the repeating task.
          if(args[1].equalsIgnoreCase("day")){
            this.getConfig().set(lockOnDay, true);
            this.getConfig().set(lockOnNight, false);
            saveConfig();
            setTime();
            p.sendMessage(ChatColor.GREEN + "Time lock on day!");
            return true;
          }
          else if(args[1].equalsIgnoreCase("night")){
            this.getConfig().set(lockOnDay, false);
            this.getConfig().set(lockOnNight, true);
            saveConfig();
            setTime();
            p.sendMessage(ChatColor.GREEN + "Time lock on night!");
            return true;
          }
          else if(args[1].equalsIgnoreCase("off")){
            this.getConfig().set(lockOnDay, false);
            this.getConfig().set(lockOnNight, false);
            saveConfig();
            // With both flags false, setTime changes nothing, so the world's time runs on from
            // wherever it was.
            setTime();
            p.sendMessage(ChatColor.GREEN + "Time is back to normal!");
            return true;
          }
        }
        else if(args[0].equalsIgnoreCase("onjoin")){
          if(args[1].equalsIgnoreCase("on")){
            this.getConfig().set(onJoinTeleport, true);
            saveConfig();
            p.sendMessage(ChatColor.GREEN + "On Player join teleport is now enable!");
            return true;
          }
          else if(args[1].equalsIgnoreCase("off")){
            this.getConfig().set(onJoinTeleport, false);
            saveConfig();
            p.sendMessage(ChatColor.GREEN + "On Player join teleport is now disable!");
            return true;
          }
        }
      }
      
    }
    // Every setting is overwritten with fixed values, not only the location: day lock on, double
    // jump on with force 3, join teleport on, cooldown off with a 3 s delay, walking allowed.
    // There is no return here, so control reaches the /hub check, which fails on the name, and
    // then returns true.
    if(cmd.getName().equalsIgnoreCase("sethub") && p.hasPermission("hub.admin")){
      this.getConfig().set(lockOnDay, true);
      this.getConfig().set(lockOnNight, false);
      this.getConfig().set(doubleJumpEnable, true);
      this.getConfig().set(doubleJumpForce, 3);
      this.getConfig().set(onJoinTeleport, true);
      this.getConfig().set(cooldownEnable, false);
      this.getConfig().set(onWalkTeleport, true);
      this.getConfig().set(cooldownDelay, 3);
      this.getConfig().set("hub.location.world",p.getWorld().getName());
      this.getConfig().set("hub.location.x",p.getLocation().getX());
      this.getConfig().set("hub.location.y",p.getLocation().getY());
      this.getConfig().set("hub.location.z",p.getLocation().getZ());
      // Pitch and yaw are floats, stored here and read back with getDouble and a float cast.
      this.getConfig().set("hub.location.pitch",p.getLocation().getPitch());
      this.getConfig().set("hub.location.yaw",p.getLocation().getYaw());
      this.saveConfig();
      p.sendMessage(ChatColor.GREEN + "Your hub has been set!");
      p.sendMessage(ChatColor.GRAY + "/shub to see the settings of your hub.");
    }
    if(cmd.getName().equalsIgnoreCase("hub") && p.hasPermission("hub.teleport")){
      // A missing hub.location section means /sethub has not run; the world check that follows
      // covers a saved world that is not loaded.
      if(this.getConfig().get("hub.location") == null){
        p.sendMessage(ChatColor.RED + "Hub does not exist!");
        return true;
      }
      if(Bukkit.getServer().getWorld(this.getConfig().getString("hub.location.world")) == null){
        p.sendMessage(ChatColor.RED + "Hub does not exist!");
        return true;
      }
      final Location hub = new Location(Bukkit.getServer().getWorld(this.getConfig().getString("hub.location.world")),
                                                            this.getConfig().getDouble("hub.location.x"), 
                                                            this.getConfig().getDouble("hub.location.y"),
                                                            this.getConfig().getDouble("hub.location.z"),
                                                            (float)this.getConfig().getDouble("hub.location.yaw"),
                                                            (float)this.getConfig().getDouble("hub.location.pitch"));
      
      // These literal paths are the same ones held in cooldownEnable and cooldownDelay.
      if(this.getConfig().getBoolean("hub.cooldown.enable")){
        int cooldown = this.getConfig().getInt("hub.cooldown.delay");
        // A delay of 0 teleports at once; /shub cooldown 0 never stores it, but a missing or
        // hand-edited key makes getInt return it.
        if(cooldown == 0){p.teleport(hub);return true;}
        // The contains check keeps a single entry per player when /hub is repeated during a wait.
        if(!cooldowns.contains(p)) cooldowns.add(p);
        p.sendMessage(ChatColor.BLUE + "Teleport to hub in " + cooldown + " seconds!");
        // delay is given in seconds, the scheduler counts ticks (20 per second)
        Integer earlier = id.put(p, Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
          @Override
          public void run() {
             // The player leaves cooldowns before teleporting, which ends the wait; the id entry
             // stays and is replaced by the next /hub.
             cooldowns.remove(p);
             p.teleport(hub);
          }
        }, cooldown*20));
        if(earlier != null) Bukkit.getServer().getScheduler().cancelTask(earlier);
        return true;
      }
      else{
        // Without a cooldown the player is sent at once and cooldowns is never touched.
        p.teleport(hub);
      }
    }
    return true;
  }
  /**
   * Sets the configured hub world's clock when a day or night lock is on; it is called by the
   * repeating task and by /shub locktime.
   */
  private void setTime(){
    World hub;
    // There is nothing to lock before a hub world is configured and loaded; a missing name throws.
    try{hub = Bukkit.getWorld(this.getConfig().getString("hub.location.world"));}catch(Exception e){return;}
    if(hub == null) return;
    // If both flags were true, the time would be set to 1000 and then to 16000, so night would
    // win; the commands never set both.
    if (this.getConfig().getBoolean(lockOnDay)) {hub.setTime(1000L);}
    if (this.getConfig().getBoolean(lockOnNight)) {hub.setTime(16000L);}
    if(!this.getConfig().getBoolean(lockOnNight) && !this.getConfig().getBoolean(lockOnDay)) return;
  }
}
