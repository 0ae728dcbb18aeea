// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * The server state the API reaches: worlds, online players, plug-ins, scheduler, commands and the
 * output stream everything players see is printed to. standin.StandInServer adds the host side.
 */
public class Server {
  private final File folder;
  private final PrintStream out;
  private final Map<String, World> worlds = new LinkedHashMap<String, World>();

  /** Online players in join order (host). */
  protected final List<Player> players = new ArrayList<Player>();
  private final PluginManager pluginManager = new PluginManager(this);
  private final BukkitScheduler scheduler = new BukkitScheduler(this);
  private final ScoreboardManager scoreboardManager = new ScoreboardManager();
  private final Messenger messenger = new Messenger();
  private final ConsoleCommandSender console = new ConsoleCommandSender(this);
  private final Map<String, PluginCommand> commands = new LinkedHashMap<String, PluginCommand>();
  private final Logger logger = Logger.getAnonymousLogger();
  private StringBuilder capture;
  private int nextEntityId = 1;

  protected Server(File folder, PrintStream out) {
    this.folder = folder;
    this.out = out;
    logger.setUseParentHandlers(false);
    logger.addHandler(logHandler(this, null));
    for (String name : new String[] {"world", "world_nether"}) {
      worlds.put(name, new World(this, name));
    }
    Bukkit.setServer(this);
  }

  public String getName() { return "StandIn"; }
  public Logger getLogger() { return logger; }

  public Collection<? extends Player> getOnlinePlayers() {
    return Collections.unmodifiableList(new ArrayList<Player>(players));
  }

  @Deprecated
  public Player getPlayer(String name) {
    Player p = getPlayerExact(name);
    if (p != null) {
      return p;
    }
    for (Player o : players) {
      if (o.getName().toLowerCase(Locale.ROOT).startsWith(name.toLowerCase(Locale.ROOT))) {
        return o;
      }
    }
    return null;
  }

  public Player getPlayerExact(String name) {
    for (Player o : players) {
      if (o.getName().equalsIgnoreCase(name)) {
        return o;
      }
    }
    return null;
  }

  /** Throws IllegalArgumentException for a null name; an unknown name gives null. */
  public World getWorld(String name) {
    if (name == null) {
      throw new IllegalArgumentException("World name cannot be null");
    }
    return worlds.get(name.toLowerCase(Locale.ROOT));
  }

  public List<World> getWorlds() { return new ArrayList<World>(worlds.values()); }
  public PluginManager getPluginManager() { return pluginManager; }
  public BukkitScheduler getScheduler() { return scheduler; }
  public ScoreboardManager getScoreboardManager() { return scoreboardManager; }
  public Messenger getMessenger() { return messenger; }
  public ConsoleCommandSender getConsoleSender() { return console; }
  public String getUpdateFolder() { return "update"; }

  /** plugins/update under the server folder. */
  public File getUpdateFolderFile() { return new File(new File(folder, "plugins"), getUpdateFolder()); }

  public Inventory createInventory(InventoryHolder owner, int size, String title) {
    if (size <= 0 || size % 9 != 0) {
      throw new IllegalArgumentException("Chests must have a size that is a multiple of 9!");
    }
    return new Inventory(owner, size, title);
  }

  public int broadcastMessage(String message) {
    int count = 0;
    for (Player p : getOnlinePlayers()) {
      p.sendMessage(message);
      count++;
    }
    return count;
  }

  public PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase(Locale.ROOT)); }

  /** Runs a command line (without the slash); an unknown command tells the sender so. */
  public boolean dispatchCommand(CommandSender sender, String commandLine) {
    String[] parts = commandLine.split(" ");
    PluginCommand cmd = parts.length == 0 ? null : getPluginCommand(parts[0]);
    if (cmd == null) {
      sender.sendMessage("Unknown command. Type \"/help\" for help.");
      return false;
    }
    String[] args = new String[parts.length - 1];
    System.arraycopy(parts, 1, args, 0, args.length);
    cmd.execute(sender, parts[0], args);
    return true;
  }

  // ---- host side ----

  /** The server folder (plug-in data lives in its plugins/ folder). */
  public File getServerFolder() { return folder; }

  /** Commands by lower-case name and alias, filled from plugin.yml when a plug-in loads. */
  public Map<String, PluginCommand> getKnownCommands() { return commands; }

  /** Called when a living entity's health reaches 0: here it is removed (the host handles players). */
  public void entityDied(org.bukkit.entity.LivingEntity entity) {
    if (!(entity instanceof Player)) {
      entity.remove();
    }
  }

  public int nextEntityId() { return nextEntityId++; }

  /** Prints one line of output (and keeps it if a console line is being captured). */
  public synchronized void print(String line) {
    out.println(line);
    out.flush();
    if (capture != null) {
      capture.append(line).append('\n');
    }
  }

  public void printStackTrace(String header, Throwable t) {
    StringWriter sw = new StringWriter();
    t.printStackTrace(new PrintWriter(sw));
    print(header + System.lineSeparator() + sw.toString().trim());
  }

  /** Starts (or with false stops and returns) capturing printed lines. */
  protected synchronized String capture(boolean start) {
    String got = capture == null ? "" : capture.toString();
    capture = start ? new StringBuilder() : null;
    return got;
  }

  /** A log handler printing "[prefix] message" (just the message for a null prefix). */
  public static Handler logHandler(final Server server, final String prefix) {
    return new Handler() {
      @Override
      public void publish(LogRecord r) {
        String level = r.getLevel().intValue() >= java.util.logging.Level.WARNING.intValue() ? r.getLevel() + ": " : "";
        String msg = (prefix == null ? "" : "[" + prefix + "] ") + level + new java.util.logging.SimpleFormatter().formatMessage(r);
        if (r.getThrown() != null) {
          server.printStackTrace(msg, r.getThrown());
        } else {
          server.print(msg);
        }
      }

      @Override public void flush() {}
      @Override public void close() {}
    };
  }
}
