/*
 * Runs a Bukkit hub plugin. On enable it can start an updater, builds the sidebar scoreboard, sets
 * the "shub" command executor and registers each listener with this instance. Every 100 ticks it
 * reapplies the locked weather and time to the configured hub world. The public lists, maps and
 * config-key strings are fields the listener classes can reach through that instance. The sethub
 * and hub commands write and read a "hub.location" config section; the first sethub also writes
 * default settings. Calling setupScores again cancels the earlier title-scroll task before it
 * starts another.
 */
package me.ObteDex.Hub;

import java.util.ArrayList;
import java.util.HashMap;

import me.ObteDex.Hub.ScoreBoards.PlayerScoreJoin;
import me.ObteDex.Hub.Stacker.StackerListener;
import me.ObteDex.Hub.Updater.Updater;
import me.ObteDex.Hub.UtilLib.Scroller;
import me.ObteDex.Hub.cmds.CommandManager;
import me.ObteDex.Hub.events.ChatHubListener;
import me.ObteDex.Hub.events.CustomItemInteract;
import me.ObteDex.Hub.events.DoubleJump;
import me.ObteDex.Hub.events.HubProtection;
import me.ObteDex.Hub.events.HubTeleportListener;
import me.ObteDex.Hub.events.InventoryEvent;
import me.ObteDex.Hub.events.LaunchPadListener;
import me.ObteDex.Hub.events.MagicClockListener;
import me.ObteDex.Hub.events.PlayerHubJoin;
import me.ObteDex.Hub.events.RainEvent;
import me.ObteDex.Hub.events.TrailListener;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

public class Hub extends JavaPlugin {
	/**
	 * Holds players who have a delayed hub teleport pending: a player is added when the delay
	 * starts and removed when the teleport task runs.
	 */
	public ArrayList<Player> cooldowns = new ArrayList<Player>(); 
	public ArrayList<String> stacktrue = new ArrayList<String>();
	public ArrayList<Player> clocks = new ArrayList<Player>();
	public HashMap<String,String> trailtrue = new HashMap<String,String>();
	/**
	 * Maps each player to the scheduler id of their latest pending hub teleport, so a repeated
	 * /hub can cancel the task it replaces.
	 */
	public HashMap<Player, Integer> id = new HashMap<Player, Integer>();
	/**
	 * Holds the scheduler id of the repeating title-scroll task; it is 0 until one is scheduled,
	 * and setupScores cancels it before scheduling a new one.
	 */
	public int titleTask = 0;
	public Updater updater;
	/**
	 * Config paths shared by the plugin and its listeners; every getConfig lookup here goes
	 * through these strings instead of literals.
	 */
	public String launchPadEnable = "hub.launchpad.enable";
	public String launchPadForce = "hub.launchpad.force";
	public String clockOnJoin = "hub.items.clock.enable";
	public String clockDelay = "hub.items.clock.delay";
	public String doubleJumpEnable = "hub.doublejump.enable";
	public String lockOnDay = "hub.time.day";
	public String lockOnNight = "hub.time.night";
	public String doubleJumpForce = "hub.doublejump.force";
	public String cooldownEnable = "hub.cooldown.enable";
	public String cooldownDelay = "hub.cooldown.delay";
	public String onWalkTeleport = "hub.cooldown.allowwalk";
	public String onJoinTeleport = "hub.teleportonjoin";
	public String motdMessage = "hub.messages.motd";
	public String lockOnRain = "hub.weather.rain";
	public String lockOnClear = "hub.weather.clear";
	public String customItems = "hub.customItems";
	public String ChatHubEnable = "hub.chat.enable";
	public String StackerEnable = "hub.stacker.enable";
	public String leaveMessageEnable = "hub.messages.leaveMessageEnable";
	public String joinMessageEnable = "hub.messages.joinMessageEnable";
	public String leaveMessage = "hub.messages.leaveMessage";
	public String joinMessage = "hub.messages.joinMessage";
	public String joinItems = "hub.items.enable";
	public String scoreBoardTitle = "hub.scoreboard.title";
	public String scoreBoardEnable = "hub.scoreboard.enable";
	public String trailEnable = "hub.trail.enable";
	public String updaterEnable = "utilities.updater.enable";
	public ScoreboardManager manager;
	public Scoreboard board;
	public Objective title, isStaff, StaffSize;
	/**
	 * Sidebar entry texts: setupScores sets the status line to green "Yes" or red "None" depending
	 * on whether any staff are online.
	 */
	public String scoreBoardTitleDisp = ChatColor.AQUA + "" + ChatColor.BOLD + "Staff:      ";
	public String scoreboardIsStaff = ChatColor.RED + "" + ChatColor.BOLD + "None      ";
	public void onEnable(){
		// The update check is created only when the updater flag in the config is true; otherwise
		// the updater field stays null.
		if(getConfig().getBoolean(this.updaterEnable)){ updater = new Updater(this, 78796, this.getFile(), Updater.UpdateType.DEFAULT, true); }
		if(getConfig().getBoolean(scoreBoardEnable)){
			this.setupScores();
		}
		CommandManager cm = new CommandManager(this);
		cm.setup();
		this.getCommand("shub").setExecutor(cm);
		Bukkit.getServer().getPluginManager().registerEvents(new RainEvent(this), this);
		Bukkit.getServer().getPluginManager().registerEvents(new PlayerScoreJoin(this), this);
		Bukkit.getServer().getPluginManager().registerEvents(new LaunchPadListener(this), this);
		Bukkit.getServer().getPluginManager().registerEvents(new DoubleJump(this), this);
		Bukkit.getServer().getPluginManager().registerEvents(new HubTeleportListener(this), this);
		Bukkit.getServer().getPluginManager().registerEvents(new HubProtection(this), this);
		Bukkit.getServer().getPluginManager().registerEvents(new MagicClockListener(this), this);
		Bukkit.getServer().getPluginManager().registerEvents(new CustomItemInteract(this), this);
		Bukkit.getServer().getPluginManager().registerEvents(new InventoryEvent(this), this);
		Bukkit.getServer().getPluginManager().registerEvents(new ChatHubListener(this), this);
		Bukkit.getServer().getPluginManager().registerEvents(new StackerListener(this), this);
		Bukkit.getServer().getPluginManager().registerEvents(new PlayerHubJoin(this), this);
		Bukkit.getServer().getPluginManager().registerEvents(new TrailListener(this), this);
		// With copyDefaults off, saveConfig writes the config as it stands without merging in
		// bundled default values.
		this.getConfig().options().copyDefaults(false);
		this.saveConfig();
		// Runs on the main thread, first after 20 ticks (1 second) and then every 100 ticks (5
		// seconds). It applies weather before time.
		Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable(){
			@Override
			public void run() {
				setWeather();
				setTime();
			}
		}, 20L, 100L);	
	}
	/**
	 * Counts online players who are op or hold hub.admin. A player who is both is counted once,
	 * because the check is an OR inside a single pass.
	 */
	public int getStaff(){
		int i = 0;
		for(Player p: Bukkit.getServer().getOnlinePlayers()){
			if(p.isOp() || p.hasPermission("hub.admin")){
				i++;
			}
		}
		return i;
	}
	
	/**
	 * Builds a new scoreboard on every call, so scores from an earlier board do not carry over.
	 * The "dummy" criterion means the entries change only through setScore.
	 */
	public void setupScores(){
		this.manager = null;
		this.board = null;
		this.title = null;
		manager = Bukkit.getServer().getScoreboardManager();
		board = manager.getNewScoreboard();
		title = board.registerNewObjective("title", "dummy");
		title.setDisplaySlot(DisplaySlot.SIDEBAR);
		// Both branches give the staff heading score 15 and the status line score 14, which keeps
		// the heading above the status in the sidebar; the title is set after either branch.
		if(getStaff() != 0){
			title.getScore(scoreBoardTitleDisp).setScore(15);
			scoreboardIsStaff = ChatColor.GREEN + "" + ChatColor.BOLD + "Yes      ";
			title.getScore(scoreBoardTitleDisp).setScore(15);
			title.getScore(scoreboardIsStaff).setScore(14);
			for(Player p: Bukkit.getServer().getOnlinePlayers()){
				// Only players whose current world is the configured hub world get this board;
				// players in other worlds keep the scoreboard they had.
				if(p.getWorld() == Bukkit.getServer().getWorld(getConfig().getString("hub.location.world"))){
					p.setScoreboard(this.board);
				}
			}
		}else{
			scoreboardIsStaff = ChatColor.RED + "" + ChatColor.BOLD + "None      ";
			title.getScore(scoreBoardTitleDisp).setScore(15);
			title.getScore(scoreboardIsStaff).setScore(14);
			for(Player p: Bukkit.getServer().getOnlinePlayers()){
				if(p.getWorld() == Bukkit.getServer().getWorld(getConfig().getString("hub.location.world"))){
					p.setScoreboard(this.board);
				}
			}
		}
			String s;
			// If the title cannot be read or is missing, the method returns early and the
			// objective keeps its default display name "title".
			try{
				s = getConfig().getString(this.scoreBoardTitle);
			}catch(Exception e){
				return;
			}
			if(s == null) return;
			// The earlier scroll task is cancelled before a new title is applied, so two scrollers
			// never write the display name at once.
			Bukkit.getServer().getScheduler().cancelTask(titleTask);
			// Titles too long for the sidebar are scrolled instead of shown whole
			if(s.length() > 31){
				// The raw string, still holding '&' codes, goes to the Scroller, which is told '&'
				// is the colour character. The display name then advances every 10 ticks (half a
				// second).
				final Scroller scroller = new Scroller(s, 20, 5, '&');
				titleTask = Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable(){
					@Override
					public void run() {
						title.setDisplayName(scroller.next());
					}
				}, 10L, 10L);
			}else{
				// Short titles are shown whole after each '&' is turned into the section sign that
				// Minecraft reads as a colour code.
				s = s.replaceAll("&", "§");
				title.setDisplayName(s);
			}
	}
	
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args){
		// Console and other non-player senders are refused, because both commands need a player's
		// location.
		if(!(sender instanceof Player)){
			sender.sendMessage(ChatColor.RED + "Only player can do this command!");
			return true;
		}
		final Player p = (Player)sender;
		if(p.hasPermission("hub.admin")){
			if(cmd.getName().equalsIgnoreCase("sethub")){
				if(p.hasPermission("hub.admin")){
					// Defaults are written only while no hub location exists, that is on the first
					// sethub. For example, the teleport delay starts at 3 seconds and is disabled,
					// so later sethub calls only move the location.
					if(getConfig().get("hub.location") == null){
						getConfig().set(this.scoreBoardEnable, true);
						getConfig().set(this.scoreBoardTitle, Bukkit.getServer().getName());
						getConfig().set(this.lockOnDay, true);
						getConfig().set(this.lockOnNight, false);
						getConfig().set(this.doubleJumpEnable, true);
						getConfig().set(this.doubleJumpForce, 3);
						getConfig().set(this.onJoinTeleport, true);
						getConfig().set(this.cooldownEnable, false);
						getConfig().set(this.onWalkTeleport, true);
						getConfig().set(this.cooldownDelay, 3);
						getConfig().set(this.clockOnJoin, true);
						getConfig().set(this.clockDelay, 2);
						getConfig().set(this.launchPadEnable, true);
						getConfig().set(this.launchPadForce, 2);
						getConfig().set(this.lockOnClear, true);
						getConfig().set(this.lockOnRain, false);
						getConfig().set(this.ChatHubEnable, false);
						getConfig().set(this.leaveMessageEnable, false);
						getConfig().set(this.joinMessageEnable, false);
						getConfig().set(this.StackerEnable, true);
						getConfig().set(this.joinItems, true);
						getConfig().set(this.updaterEnable, false);
						getConfig().set(this.trailEnable, true);
						getConfig().set(this.motdMessage, "Welcome to our server!");
						this.saveConfig();
					}
					// Stores the player's exact position, including pitch and yaw, so /hub
					// restores the facing direction too.
					getConfig().set("hub.location.world", p.getWorld().getName());
					getConfig().set("hub.location.x", p.getLocation().getX());
					getConfig().set("hub.location.y", p.getLocation().getY());
					getConfig().set("hub.location.z", p.getLocation().getZ());
					getConfig().set("hub.location.pitch", p.getLocation().getPitch());
					getConfig().set("hub.location.yaw", p.getLocation().getYaw());
					this.saveConfig();
					p.sendMessage(ChatColor.GREEN + "Your hub has been set!");
					p.sendMessage(ChatColor.GRAY + "/shub to see the settings of your hub.");
				}
			}
		}
		// The hub command is checked outside the admin block, so any player with hub.teleport can
		// use it.
		if(cmd.getName().equalsIgnoreCase("hub")){
			if(p.hasPermission("hub.teleport")){
				// Two cases give the same message: the location was never set, or the saved world
				// is not loaded.
				if(getConfig().get("hub.location") == null){
					p.sendMessage(ChatColor.RED + "Hub does not exist!");
					return true;
				}
				if(Bukkit.getServer().getWorld(getConfig().getString("hub.location.world")) == null){
					p.sendMessage(ChatColor.RED + "Hub does not exist!");
					return true;
				}
				// The Location constructor takes yaw before pitch, and both are narrowed from the
				// stored doubles to floats.
				final Location hub = new Location(Bukkit.getServer().getWorld(getConfig().getString("hub.location.world")), getConfig().getDouble("hub.location.x"), getConfig().getDouble("hub.location.y"), getConfig().getDouble("hub.location.z"), (float)getConfig().getDouble("hub.location.yaw"), (float)getConfig().getDouble("hub.location.pitch"));
				if(getConfig().getBoolean("hub.cooldown.enable")){
					final int cooldown = getConfig().getInt("hub.cooldown.delay");
					// A delay of 0 teleports at once and never adds the player to the cooldown
					// list.
					if(cooldown == 0){
						p.teleport(hub);
						return true;
					}
					// The contains check keeps a player from being listed twice when /hub is
					// repeated during a pending delay.
					if(!cooldowns.contains(p)) cooldowns.add(p);
					p.sendMessage(ChatColor.BLUE + "Teleport to hub in " + cooldown + " seconds!");
					// Delay is in ticks, 20 per second, so a configured delay of 3 waits 60 ticks;
					// id keeps each player's latest teleport, and an earlier one is cancelled.
					Integer earlier = id.put(p, Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable(){
						@Override
						public void run() {
							cooldowns.remove(p);
							p.teleport(hub);
						}
					}, cooldown * 20));
					if(earlier != null) Bukkit.getServer().getScheduler().cancelTask(earlier);
					return true;	
				}
				// With the cooldown disabled, the teleport happens immediately.
				p.teleport(hub);
			}
		}
		// Returns true in every path, so Bukkit never prints the command's usage text, even when
		// permission checks fail.
		return true;
	}
	/**
	 * Any exception from the world lookup, or a world that is not loaded, skips this tick without
	 * changing anything.
	 */
	public void setWeather(){
		World hub;
		try{
			hub = Bukkit.getWorld(getConfig().getString("hub.location.world"));
		}catch(Exception e){
			return;
		}
		if(hub == null){
			return;
		}    
		// The two flags are applied in order, so if both are true the rain setting wins: the storm
		// is cleared and then turned back on.
		if(getConfig().getBoolean(this.lockOnClear)){
			hub.setStorm(false);
		}
		if(getConfig().getBoolean(this.lockOnRain)){
			hub.setStorm(true);
		}
		if(!getConfig().getBoolean(this.lockOnClear) && !getConfig().getBoolean(this.lockOnRain)){
			return;
		}
	}
	/**
	 * Uses the same lookup guard as setWeather. Day locks the clock to 1000 ticks and night to
	 * 16000, and night is applied second, so it wins when both are enabled.
	 */
	public void setTime(){
		World hub;
		try{
			hub = Bukkit.getWorld(getConfig().getString("hub.location.world"));
		}catch(Exception e){
			return;
		}
		if(hub == null){
			return;
		}    
		if(getConfig().getBoolean(this.lockOnDay)){
			hub.setTime(1000L);
		}
		if(getConfig().getBoolean(this.lockOnNight)){
			hub.setTime(16000L);
		}
		if(!getConfig().getBoolean(this.lockOnNight) && !getConfig().getBoolean(this.lockOnDay)){
			return;
		}	
	}
}
