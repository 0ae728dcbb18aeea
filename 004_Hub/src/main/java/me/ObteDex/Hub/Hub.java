/*
 * Bukkit plugin entry point that, on enable, registers the event listeners and the shub command
 * executor, opens the outgoing BungeeCord channel, optionally sets up boss bars, the updater and
 * the scoreboard, then starts a repeating task that keeps the hub world's weather and time in
 * place. Config key paths and per-player state live in public fields, so every listener built with
 * this instance reads the same keys and collections. The sethub command stores the hub location,
 * seeding defaults on first use. The hub command sends players there, either at once, after a
 * cooldown delay, or by a BungeeCord server transfer.
 */
package me.ObteDex.Hub;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import me.ObteDex.Hub.ScoreBoards.PlayerScoreJoin;
import me.ObteDex.Hub.ScoreBoards.PlayerScoreLeave;
import me.ObteDex.Hub.ScoreBoards.ScoreBoardManager;
import me.ObteDex.Hub.Stacker.StackerListener;
import me.ObteDex.Hub.Updater.Updater;
import me.ObteDex.Hub.UtilLib.BossBarAPI;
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
import me.ObteDex.Hub.events.PlayerHubWalk;
import me.ObteDex.Hub.events.RainEvent;
import me.ObteDex.Hub.gadgets.GadgetsManager;
import me.ObteDex.Hub.gadgets.HubGadgetsListener;
import me.ObteDex.Hub.messages.MessageManager;
import me.ObteDex.Hub.trails.TrailListener;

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

    public Hub() {
    }

    /**
     * Players with a delayed hub teleport pending; added when one is scheduled, unless already
     * present, and removed when it runs.
     */
    public ArrayList<Player> cooldowns = new ArrayList();
    public ArrayList<String> stacktrue = new ArrayList();
    public ArrayList<Player> clocks = new ArrayList();
    public HashMap<String, String> trailtrue = new HashMap();
    public HashMap<Player, Integer> id = new HashMap<Player, Integer>();
    /**
     * Scheduler id of the title-scrolling task; setupScores cancels it before deciding how to show
     * a new title.
     */
    public int titleTask = 0;
    /**
     * Scheduler id of the weather/time loop started in onEnable and cancelled in onDisable.
     */
    public int repTW = 0;
    public Updater updater;
    BossBarAPI bossApi;
    /**
     * Config paths read through getConfig(); sethub writes defaults for many of them the first
     * time a hub is set.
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
    public String bossBarEnable = "hub.bossbar.enable";
    public String bossBarTitle = "hub.bossbar.title";
    public String hubHunger = "hub.hunger.enable";
    public String hubPvp = "hub.pvp.enable";
    public String speedEnable = "hub.speed.enable";
    public String speedForce = "hub.speed.force";
    public String batGadget = "hub.gadgets.bat.enable";
    public String particleGadget = "hub.gadgets.particle.enable";
    public String paintballGadget = "hub.gadgets.paintball.enable";
    public String bombGadget = "hub.gadgets.bomb.enable";
    public String updaterEnable = "utilities.updater.enable";
    public ScoreboardManager manager;
    public Scoreboard board;
    public Objective title;
    public Objective isStaff;
    public Objective StaffSize;
    /**
     * Built during field initialisation with this instance, so it exists before onEnable runs.
     */
    public ScoreBoardManager scoreBoardManager = new ScoreBoardManager(this);
    GadgetsManager gadgetsManager;
    public boolean bungee = false;
    /**
     * Sidebar entry shown at score 15; the status line below it sits at score 14 and is rewritten
     * by setupScores.
     */
    public String scoreBoardTitleDisp = (ChatColor.AQUA + "" + ChatColor.BOLD) + "Is Staff On";
    public String scoreboardIsStaff =  (ChatColor.RED  + "" + ChatColor.BOLD) + "None      ";


    @Override
    public void onDisable() {
        // Only the weather/time loop is cancelled here.
        Bukkit.getServer().getScheduler().cancelTask(repTW);
    }

    public String getServerName(Player p) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(b);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b.toByteArray()));
        try {
            // writeUTF puts a two-byte length before the modified UTF-8 bytes, the framing
            // BungeeCord plugin messages use.
            out.writeUTF("GetServer");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Needs the BungeeCord outgoing channel that onEnable registers.
        p.sendPluginMessage(this, "BungeeCord", b.toByteArray());
        try {
            return in.readUTF();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Asks the proxy to move the player by sending the Connect subchannel followed by the target
     * server name, each in writeUTF form.
     */
    public void sendToServer(Player p, String targetServer) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(b);
        try {
            out.writeUTF("Connect");
            out.writeUTF(targetServer);
        } catch (Exception e) {
            // writeUTF throws if targetServer encodes to more than 65535 bytes; the exception is
            // printed and whatever was already written is still sent.
            e.printStackTrace();
        }
        p.sendPluginMessage(this, "BungeeCord", b.toByteArray());
    }

    @Override
    public void onEnable() {
        // Every listener gets this instance, so they share its public fields and config key names.
        Bukkit.getServer().getPluginManager().registerEvents(new RainEvent(this), this);
        Bukkit.getServer().getPluginManager().registerEvents(new PlayerScoreJoin(this), this);
        Bukkit.getServer().getPluginManager().registerEvents(new PlayerScoreLeave(this), this);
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
        Bukkit.getServer().getPluginManager().registerEvents(new PlayerHubWalk(this), this);
        Bukkit.getServer().getPluginManager().registerEvents(new HubGadgetsListener(this), this);
        // The gadgets manager is created here, but its setupGadgets call comes later, after
        // messages and commands are set up.
        gadgetsManager = new GadgetsManager(this);
        CommandManager cm = new CommandManager(this);
        this.getCommand("shub").setExecutor(cm);
        // Registered before any player can run hub, because sendToServer and getServerName send on
        // this channel.
        this.getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
        bossApi = BossBarAPI.getInstance();
        // Bars go only to players already in the hub world at enable time.
        if (this.getConfig().getBoolean(bossBarEnable)) {
            setupBars();
        }
        if (this.getConfig().getBoolean(updaterEnable)) {
            this.updater = new Updater(this, 78796, this.getFile(), Updater.UpdateType.DEFAULT, true);
        }
        if (this.getConfig().getBoolean(scoreBoardEnable)){
            scoreBoardManager.setupScores();
        }
        MessageManager.getInstance().setupMessages();
        cm.setup();
        gadgetsManager.setupGadgets();
        // With copyDefaults off, saveConfig writes the config as loaded and adds no defaults to
        // it.
        this.getConfig().options().copyDefaults(false);
        saveConfig();
        // First run after 20 ticks, then every 100 ticks (one second, then every five at 20 ticks
        // per second). Weather and the day cycle keep changing in game, so the locks are applied
        // again on each run.
        repTW = Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {

            @Override
            public void run() {
                setWeather();
                setTime();
            }

        }, 20L, 100L);
    }

    /**
     * Counts each online player once: the else-if keeps an op who also has hub.admin from being
     * counted twice. For example, two ops plus one non-op with hub.admin gives 3.
     */
    public int getStaff() {
        int count = 0;
        for (Player p : Bukkit.getServer().getOnlinePlayers()) {
            if (p.isOp()) {
                count += 1;
            } else if (p.hasPermission("hub.admin")) {
                count += 1;
            }
        }
        return count;
    }

    /**
     * Builds a new scoreboard on every call with a sidebar objective named title. It fills two
     * lines: the heading at 15 and a status at 14, which reads green Yes when getStaff() finds any
     * staff and red None otherwise.
     */
    public void setupScores() {
        manager = null;
        board = null;
        title = null;
        manager = Bukkit.getServer().getScoreboardManager();
        board = manager.getNewScoreboard();
        title = board.registerNewObjective("title", "dummy");
        title.setDisplaySlot(DisplaySlot.SIDEBAR);
        if (getStaff() != 0) {
            title.getScore(scoreBoardTitleDisp).setScore(15);
            scoreboardIsStaff =  (ChatColor.GREEN  + "" + ChatColor.BOLD) + "Yes      ";
            title.getScore(scoreBoardTitleDisp).setScore(15);
            title.getScore(scoreboardIsStaff).setScore(14);
            for (Player p : Bukkit.getServer().getOnlinePlayers()) {
                // Only players in the configured hub world get the board; if that world is not
                // loaded, getWorld returns null, no player matches, and everyone keeps their
                // current scoreboard.
                if (p.getWorld() == Bukkit.getServer().getWorld(this.getConfig().getString("hub.location.world"))) {
                    p.setScoreboard(board);
                }
            }
        } else {
            scoreboardIsStaff =  (ChatColor.RED  + "" + ChatColor.BOLD) + "None      ";
            title.getScore(scoreBoardTitleDisp).setScore(15);
            title.getScore(scoreboardIsStaff).setScore(14);
            for (Player p : Bukkit.getServer().getOnlinePlayers()) {
                if (p.getWorld() == Bukkit.getServer().getWorld(this.getConfig().getString("hub.location.world"))) {
                    p.setScoreboard(board);
                }
            }
        }
        String s;
        try {
            // If reading the title throws, the objective keeps its default display name.
            s = this.getConfig().getString(scoreBoardTitle);
        } catch (Exception e) {
            return;
        }
        // A missing title leaves the sidebar without one.
        if (s == null) {
            return;
        }
        // Cancelled before either branch, so a short title set after a long one also stops the old
        // scroll.
        Bukkit.getServer().getScheduler().cancelTask(titleTask);
        // Titles too long for the sidebar are scrolled instead of shown whole
        if (s.length() > 31) {
            // A 40-character title takes this path and a 31-character one does not. The scroller's
            // next() output becomes the display name every 10 ticks, half a second.
            final Scroller scroller = new Scroller(s, 18, 1, '&');
            titleTask = Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
                @Override
                public void run() {
                    title.setDisplayName(scroller.next());
                }

            }, 10, 10);
        } else {
        // Turns & colour codes into the § codes Minecraft renders; "&bHub" becomes "§bHub",
        // keeping its length of 5.
        s = s.replaceAll("&", "§");
        title.setDisplayName(s);
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        // Console and other non-player senders get this error for every command this method
        // handles.
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "Only player can do this command!");
            return true;
        }
        Player p = (Player) sender;
        if (p.hasPermission("hub.admin")) {
            if (cmd.getName().equalsIgnoreCase("sethub")) {
                if (p.hasPermission("hub.admin")) {
                    // The first sethub, when no hub.location section exists yet, writes a set of
                    // default settings before storing the location.
                    if (this.getConfig().getConfigurationSection("hub.location") == null) {
                        getConfig().set(scoreBoardEnable, true);
                        getConfig().set(scoreBoardTitle, Bukkit.getServer().getName());
                        getConfig().set(lockOnDay, true);
                        getConfig().set(lockOnNight, false);
                        getConfig().set(doubleJumpEnable, true);
                        getConfig().set(doubleJumpForce, 3);
                        getConfig().set(onJoinTeleport, true);
                        getConfig().set(cooldownEnable, false);
                        getConfig().set(onWalkTeleport, true);
                        getConfig().set(cooldownDelay, 3);
                        getConfig().set(clockOnJoin, true);
                        getConfig().set(clockDelay, 2);
                        getConfig().set(launchPadEnable, true);
                        getConfig().set(launchPadForce, 2);
                        getConfig().set(lockOnClear, true);
                        getConfig().set(lockOnRain, false);
                        getConfig().set(ChatHubEnable, false);
                        getConfig().set(leaveMessageEnable, false);
                        getConfig().set(joinMessageEnable, false);
                        getConfig().set(StackerEnable, true);
                        getConfig().set(joinItems, true);
                        getConfig().set(updaterEnable, true);
                        getConfig().set(trailEnable, true);
                        getConfig().set(hubHunger, false);
                        getConfig().set(hubPvp, false);
                        getConfig().set(batGadget, true);
                        getConfig().set(particleGadget, true);
                        getConfig().set(paintballGadget, true);
                        getConfig().set(motdMessage,"Welcome to our server!");
                        saveConfig();
                    }
                    // The int casts truncate toward zero, so x = -3.7 gives spawn block -3 and
                    // 12.9 gives 12.
                    p.getWorld().setSpawnLocation((int) p.getLocation().getX(), (int) p.getLocation().getY(), (int) p.getLocation().getZ());
                    // The exact doubles, pitch and yaw stored here are what the hub command reads
                    // back to build its Location.
                    getConfig().set("hub.location.world", p.getWorld().getName());
                    getConfig().set("hub.location.x", p.getLocation().getX());
                    getConfig().set("hub.location.y", p.getLocation().getY());
                    getConfig().set("hub.location.z", p.getLocation().getZ());
                    getConfig().set("hub.location.pitch", p.getLocation().getPitch());
                    getConfig().set("hub.location.yaw", p.getLocation().getYaw());
                    saveConfig();
                    p.sendMessage(ChatColor.GREEN + "Your hub has been set!");
                    p.sendMessage(ChatColor.GRAY + "/shub to see the settings of your hub.");
                }
            }

        }
        // Checked separately from sethub, so any player with hub.teleport can use it without
        // hub.admin.
        if (cmd.getName().equalsIgnoreCase("hub")) {
            if (p.hasPermission("hub.teleport")) {
                // Null until sethub has stored a location.
                if (this.getConfig().get("hub.location") != null) {
                    if (Bukkit.getServer().getWorld(this.getConfig().getString("hub.location.world")) == null) {
                        p.sendMessage(MessageManager.getInstance().getMessage("noHub"));
                        return true;
                    } else {
                        // The config returns yaw and pitch as doubles; Location takes floats, so
                        // they are cast back.
                        final Location hub = new Location(Bukkit.getServer().getWorld(this.getConfig().getString("hub.location.world")), this.getConfig().getDouble("hub.location.x"), this.getConfig().getDouble("hub.location.y"), this.getConfig().getDouble("hub.location.z"), (float) this.getConfig().getDouble("hub.location.yaw"), (float) this.getConfig().getDouble("hub.location.pitch"));
                        if (this.getConfig().getBoolean("hub.cooldown.enable")) {
                            int cooldown = this.getConfig().getInt("hub.cooldown.delay");
                            // A delay of 0 skips the waiting path and acts at once, like a
                            // disabled cooldown, but it also honours a configured server.
                            if (cooldown != 0) {
                                if (!cooldowns.contains(p)) {
                                    cooldowns.add(p);
                                }
                                p.sendMessage(MessageManager.getInstance().getMessage("cooldown"));
                                // The id field holds each player's latest delayed teleport; an
                                // earlier one of the same player is cancelled.
                                Integer earlier = id.put(p, Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {

                                    @Override
                                    public void run() {
                                        // In the delayed path, a configured server triggers a
                                        // transfer request and then a local teleport too.
                                        if (getConfig().getString("hub.location.server") != null) {
                                            sendToServer(p, getConfig().getString("hub.location.server"));
                                        }
                                        // Removed on completion so the player no longer counts as
                                        // waiting.
                                        cooldowns.remove(p);
                                        p.teleport(hub);
                                    }

                                }, cooldown * 20));
                                if (earlier != null) {
                                    Bukkit.getServer().getScheduler().cancelTask(earlier);
                                }
                            } else {
                                // With no delay and a server set, the player is only sent to that
                                // server and is not teleported locally.
                                if (this.getConfig().getString("hub.location.server") != null) {
                                    p.sendMessage("Teleport!");
                                    this.sendToServer(p, this.getConfig().getString("hub.location.server"));
                                } else {
                                    p.teleport(hub);
                                }
                            }
                        } else {
                            // With the cooldown disabled, a configured server is ignored and the
                            // player is teleported locally.
                            p.teleport(hub);
                        }
                    }
                } else {
                    p.sendMessage(MessageManager.getInstance().getMessage("noHub"));
                    return true;
                }
            }

        }
        // Always true, so Bukkit never prints the command's usage text.
        return true;
    }

    /**
     * Called from the repeating task; any exception while resolving the hub world, or a world that
     * is not loaded, ends the call with no change.
     */
    public void setWeather() {
        World hub;
        try {
            hub = Bukkit.getWorld(this.getConfig().getString("hub.location.world"));
        } catch (Exception e) {
            return;
        }
        if (hub == null) {
            return;
        }
        // If both the clear and rain locks are on, the storm is switched off and then on again on
        // each run, so rain wins.
        if (getConfig().getBoolean(lockOnClear)) {
            hub.setStorm(false);
        }

        if (getConfig().getBoolean(lockOnRain)) {
            hub.setStorm(true);

        }
        if (!getConfig().getBoolean(lockOnClear) && !getConfig().getBoolean(lockOnRain)) {
            return;
        }

    }

    /**
     * Same world lookup as setWeather. If both the day and night locks are on, time is set to 1000
     * and then to 16000, so night wins.
     */
    public void setTime() {
        World hub;
        try {
            hub = Bukkit.getWorld(this.getConfig().getString("hub.location.world"));
        } catch (Exception e) {
            return;
        }
        if (hub == null) {
            return;
        }
        if (getConfig().getBoolean(lockOnDay)) {
            hub.setTime(1000);
        }
        if (getConfig().getBoolean(lockOnNight)) {
            hub.setTime(16000);
        }
        if (!getConfig().getBoolean(lockOnNight) && !getConfig().getBoolean(lockOnDay)) {
            return;
        }
    }

    /**
     * Gives every player now in the hub world the configured bar title at 100, or, when bars are
     * disabled, sends each one an empty title with -1. onEnable calls this only when bars are
     * enabled, so the else branch is not reached from there.
     */
    public void setupBars() {
        if (this.getConfig().getBoolean(bossBarEnable)) {
            String s = this.getConfig().getString(bossBarTitle);
            // With no hub world set or loaded there is no one to give the bar to.
            World hub;
            try {
                hub = Bukkit.getWorld(this.getConfig().getString("hub.location.world"));
            } catch (Exception ex) {
                return;
            }
            if (hub == null) {
                return;
            }
            for (Player t : hub.getPlayers()) {
                try {
                    // Per-player failures are printed and the loop moves on to the next player.
                    BossBarAPI.getInstance().setStatus(t, s, 100, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            World hub;
            try {
                hub = Bukkit.getWorld(this.getConfig().getString("hub.location.world"));
            } catch (Exception ex) {
                return;
            }
            if (hub == null) {
                return;
            }

            for (Player t : hub.getPlayers()) {
                try {
                    bossApi.setStatus(t, "", -1, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }
    }

    /**
     * Builds a new Updater with the same arguments as onEnable, whether or not updaterEnable is
     * set, and does not store it in the updater field.
     */
    public void UpdatePlugin() {
        new Updater(this, 78796, this.getFile(), Updater.UpdateType.DEFAULT, true);
    }
}
