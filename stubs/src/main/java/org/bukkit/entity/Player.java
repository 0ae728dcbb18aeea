// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.entity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.scoreboard.Scoreboard;

import standin.Text;

/**
 * A connected player. Everything the player is shown (messages, sounds, particles, plugin
 * messages) is printed as "[Name] ..." and kept in getReceivedLines(); chat messages also in
 * getReceivedMessages().
 */
public class Player extends HumanEntity implements CommandSender {
  private final String name;
  private String displayName;
  private boolean op;
  private boolean online;
  private final Set<String> permissions = new LinkedHashSet<String>();
  private GameMode gameMode = GameMode.SURVIVAL;
  private boolean allowFlight;
  private boolean flying;
  private int foodLevel = 20;
  private final PlayerInventory inventory = new PlayerInventory(this);
  private final Inventory crafting = new Inventory(this, 5, "container.crafting");
  private Inventory open;
  private ItemStack cursor;
  private Scoreboard scoreboard;
  private final Set<String> hidden = new LinkedHashSet<String>();
  private final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
  private final List<String> lines = Collections.synchronizedList(new ArrayList<String>());
  private final Spigot spigot = new Spigot();

  /** Host: a player standing at the spawn of "world" (not yet online). */
  public Player(Server server, String name) {
    this.name = name;
    this.displayName = name;
    this.scoreboard = server.getScoreboardManager().getMainScoreboard();
    setup(server, EntityType.PLAYER, server.getWorld("world").getSpawnLocation());
  }

  @Override public String getName() { return name; }

  /**
   * Computed from the name as Bukkit's offline-mode UUID, not the random id stored by setup;
   * online-mode servers give players their account UUID.
   */
  @Override
  public UUID getUniqueId() {
    return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
  }

  public String getDisplayName() { return displayName; }
  public void setDisplayName(String name) { displayName = name == null ? this.name : name; }
  public boolean isOnline() { return online; }

  @Override
  public void sendMessage(String message) {
    if (online) {
      messages.add(message);
      show(message);
    }
  }

  @Override public boolean isOp() { return op; }
  public void setOp(boolean value) { op = value; }

  /** Op, or the permission was granted. */
  @Override
  public boolean hasPermission(String name) { return op || permissions.contains(name.toLowerCase(Locale.ROOT)); }

  @Override public GameMode getGameMode() { return gameMode; }

  /** Creative and spectator allow flight; survival and adventure take it away. */
  @Override
  public void setGameMode(GameMode mode) {
    gameMode = mode;
    setAllowFlight(mode == GameMode.CREATIVE || mode == GameMode.SPECTATOR);
  }

  public boolean getAllowFlight() { return allowFlight; }

  public void setAllowFlight(boolean flight) {
    allowFlight = flight;
    if (!flight) {
      flying = false;
    }
  }

  public boolean isFlying() { return flying; }

  public void setFlying(boolean value) {
    if (value && !allowFlight) {
      throw new IllegalArgumentException("Cannot make player fly if getAllowFlight() is false");
    }
    flying = value;
  }

  @Override public boolean isOnGround() { return !flying && super.isOnGround(); }
  public int getFoodLevel() { return foodLevel; }
  public void setFoodLevel(int value) { foodLevel = value; }

  /**
   * Volume and pitch are ignored; the sound is only shown as a line.
   */
  public void playSound(Location location, Sound sound, float volume, float pitch) {
    show("(sound " + sound + " at " + Text.loc(location) + ")");
  }

  /**
   * The data value is ignored.
   */
  public void playEffect(Location loc, Effect effect, int data) {
    show("(effect " + effect + " at " + Text.loc(loc) + ")");
  }

  public Spigot spigot() { return spigot; }

  /** Refused (IllegalArgumentException) unless the plug-in registered the outgoing channel. */
  public void sendPluginMessage(Plugin source, String channel, byte[] message) {
    // Bukkit throws ChannelNotRegisteredException here and also rejects oversized messages; this
    // stub throws IllegalArgumentException and has no size limit.
    if (!server.getMessenger().isOutgoingChannelRegistered(source, channel)) {
      throw new IllegalArgumentException("Plugin " + source.getName() + " is not registered to send on channel " + channel);
    }
    String text = message.length + " bytes";
    if (channel.equals("BungeeCord")) {
      StringBuilder sb = new StringBuilder();
      DataInputStream in = new DataInputStream(new ByteArrayInputStream(message));
      try {
        while (in.available() > 0) {
          sb.append(sb.length() == 0 ? "" : " ").append(in.readUTF());
        }
        text = sb.toString();
      } catch (IOException e) {
        text += " (not a sequence of UTF strings)";
      }
    }
    show("(plugin message on " + channel + ": " + text + ")");
  }

  @Override public PlayerInventory getInventory() { return inventory; }
  @Override public ItemStack getItemInHand() { return inventory.getItemInHand(); }
  @Override public void setItemInHand(ItemStack item) { inventory.setItemInHand(item); }
  /**
   * Does nothing here; Bukkit resends the inventory to the client.
   */
  public void updateInventory() {}

  /**
   * No InventoryOpenEvent is fired, so this never returns null; Bukkit fires one and returns null
   * when it is cancelled.
   */
  @Override
  public InventoryView openInventory(Inventory inv) {
    open = inv;
    server.print("* " + name + " opened inventory \"" + inv.getTitle() + "\"");
    return getOpenInventory();
  }

  /**
   * Fires no InventoryCloseEvent, unlike Bukkit.
   */
  @Override
  public void closeInventory() {
    if (open != null) {
      server.print("* " + name + " closed inventory \"" + open.getTitle() + "\"");
    }
    open = null;
  }

  /** With nothing open this is the player's own view (crafting grid above the inventory). */
  @Override
  public InventoryView getOpenInventory() { return new InventoryView(this, open == null ? crafting : open, inventory); }

  @Override public ItemStack getItemOnCursor() { return cursor == null ? new ItemStack(Material.AIR, 0) : cursor; }

  @Override
  public void setItemOnCursor(ItemStack item) {
    cursor = item == null || item.getType() == Material.AIR ? null : item.clone();
  }

  public void hidePlayer(Player player) { hidden.add(player.getName().toLowerCase(Locale.ROOT)); }
  public void showPlayer(Player player) { hidden.remove(player.getName().toLowerCase(Locale.ROOT)); }
  public boolean canSee(Player player) { return !hidden.contains(player.getName().toLowerCase(Locale.ROOT)); }

  /** "/..." runs a command, anything else is chat (AsyncPlayerChatEvent, then each recipient). */
  public void chat(String msg) {
    // Commands go straight to dispatchCommand without the PlayerCommandPreprocessEvent that Bukkit
    // fires first.
    if (msg.startsWith("/")) {
      server.dispatchCommand(this, msg.substring(1));
      return;
    }
    AsyncPlayerChatEvent e = new AsyncPlayerChatEvent(false, this, msg, new LinkedHashSet<Player>(server.getOnlinePlayers()));
    server.getPluginManager().callEvent(e);
    if (e.isCancelled()) {
      return;
    }
    String line = String.format(e.getFormat(), getDisplayName(), e.getMessage());
    for (Player p : e.getRecipients()) {
      p.sendMessage(line);
    }
  }

  public boolean performCommand(String command) { return server.dispatchCommand(this, command); }
  public Scoreboard getScoreboard() { return scoreboard; }

  public void setScoreboard(Scoreboard scoreboard) {
    if (scoreboard == null) {
      throw new IllegalArgumentException("Scoreboard cannot be null");
    }
    this.scoreboard = scoreboard;
  }

  /** Fires a PlayerTeleportEvent; unless cancelled the player (and any rider) moves there. */
  @Override
  public boolean teleport(Location location, TeleportCause cause) {
    if (!online) {
      return false;
    }
    if (location.getWorld() == null) {
      throw new IllegalArgumentException("location.world");
    }
    leaveVehicle();
    PlayerTeleportEvent e = new PlayerTeleportEvent(this, getLocation(), location.clone(), cause);
    server.getPluginManager().callEvent(e);
    if (e.isCancelled()) {
      server.print("* " + name + "'s teleport was cancelled");
      return false;
    }
    moveTo(e.getTo());
    server.print("* " + name + " teleported to " + Text.loc(getLocation()) + " (" + cause + ")");
    return true;
  }

  @Override public String toString() { return "Player{name=" + name + "}"; }

  public class Spigot {
    /** Prints one line to this player, e.g. "(particle FLAME x20 at world 1.0 65.0 2.0)". */
    public void playEffect(Location location, Effect effect, int id, int data, float offsetX, float offsetY, float offsetZ,
        float speed, int particleCount, int radius) {
      // Only the effect, count and place are used; id, data, offsets, speed and radius are
      // ignored.
      show("(particle " + effect + " x" + particleCount + " at " + Text.loc(location) + ")");
    }
  }

  // ---- host side ----

  public void setOnline(boolean online) {
    this.online = online;
    if (!online) {
      open = null;
      hidden.clear();
    }
  }

  public void grantPermission(String permission) { permissions.add(permission.toLowerCase(Locale.ROOT)); }
  public void revokePermission(String permission) { permissions.remove(permission.toLowerCase(Locale.ROOT)); }
  public Set<String> getGrantedPermissions() { return permissions; }

  /** Names (lower case) of the players this player has hidden. */
  public Set<String> getHiddenPlayers() { return hidden; }

  /** Every chat message sent to this player, § codes as sent. */
  public List<String> getReceivedMessages() { return messages; }

  /** Every line shown to this player: messages, sounds, effects, particles, plugin messages. */
  public List<String> getReceivedLines() { return lines; }

  /** Prints a line to this player (while online). */
  public void show(String text) {
    if (online) {
      lines.add(text);
      server.print("[" + name + "] " + text);
    }
  }
}
