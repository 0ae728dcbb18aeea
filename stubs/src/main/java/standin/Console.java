// Part of the stand-in server host (not a real Minecraft server).
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;

/** The console words (see HELP); errors print as "! ...", host notes as "* ...". */
public class Console {
  static final String[] HELP = {
    "help                                          this list",
    "join <player>                                 a player joins (PlayerJoinEvent)",
    "quit <player>                                 a player leaves (PlayerQuitEvent)",
    "op <player> | deop <player>                   give or take operator status",
    "perm <player> <permission> | unperm <player> <permission>  grant or take away a permission",
    "gamemode <player> <SURVIVAL|CREATIVE|ADVENTURE|SPECTATOR>  set the game mode (creative and spectator may fly)",
    "chat <player> <text...>                       the player types chat, or a /command",
    "/<command> [args...]                          the console runs a command",
    "wait <ticks>                                  advance the scheduler and entities (20 ticks = 1 s)",
    "move <player> <x> <y> <z> [<yaw> <pitch>]     walk there (PlayerMoveEvent)",
    "tp <player> <world> [<x> <y> <z>]             teleport (cause COMMAND) to the world's spawn or x y z",
    "hold <player> <MATERIAL>[:<data>] [<name...>]  a new item in the held slot (& colour codes)",
    "slot <player> <0-8>                           select the held hotbar slot",
    "rightclick <player> [<x> <y> <z>]             right-click air or a block with the held item (PlayerInteractEvent)",
    "leftclick <player> [<x> <y> <z>]              left-click air or a block",
    "click <player> [own] <slot>|outside           click a slot of the open inventory (own: of the player's inventory)",
    "close <player>                                close the open inventory",
    "fly <player>                                  press the flight (double-jump) key (PlayerToggleFlightEvent)",
    "interact <player> <player|#entityId>          right-click a player or entity (PlayerInteractEntityEvent)",
    "damage <player> <CAUSE> [<amount>] [by <player|#entityId>]  hurt (EntityDamage(ByEntity)Event), default 2",
    "hunger <player> [<food level>]                food level change (FoodLevelChangeEvent), default one less",
    "drop <player>                                 drop one held item (PlayerDropItemEvent)",
    "place <player> <x> <y> <z>                    place the held block (BlockPlaceEvent)",
    "break <player> <x> <y> <z>                    break a block (BlockBreakEvent)",
    "kill <player>                                 the player dies (PlayerDeathEvent) and respawns",
    "setblock <world> <x> <y> <z> <MATERIAL>[:<data>]  change a block (no event)",
    "spawn <world> <TYPE> <x> <y> <z> [<name...>]  spawn an entity, e.g. SHEEP",
    "weather <world> <storm|clear>                 natural weather (WeatherChangeEvent)",
    "time <world> <ticks>                          set the time of day (no event)",
    "show <player>                                 a player's state",
    "showworld <world> [<x> <y> <z>]...            a world's state, with the blocks asked for",
    "list                                          online players",
    "stop                                          disable the plug-ins and stop",
  };

  private final StandInServer server;

  public Console(StandInServer server) { this.server = server; }

  private static final class Usage extends RuntimeException {
    Usage(String msg) {
      super(msg);
    }
  }

  public void execute(String line) {
    line = line.trim();
    if (line.isEmpty() || line.startsWith("#")) {
      return;
    }
    if (line.startsWith("/")) {
      server.dispatchCommand(server.getConsoleSender(), line.substring(1));
      return;
    }
    String[] a = line.split("\\s+");
    try {
      run(a[0].toLowerCase(Locale.ROOT), a, line);
    } catch (Usage u) {
      server.print("! " + u.getMessage());
    }
  }

  private void run(String cmd, String[] a, String line) {
    if (cmd.equals("help")) {
      for (String h : HELP) {
        server.print(h);
      }
    } else if (cmd.equals("join")) {
      need(a, 2);
      server.join(a[1]);
    } else if (cmd.equals("stop")) {
      server.stop();
    } else if (cmd.equals("wait")) {
      need(a, 2);
      server.tick(integer(a[1]));
    } else if (cmd.equals("list")) {
      List<String> names = new ArrayList<String>();
      for (Player p : server.getOnlinePlayers()) {
        names.add(p.getName());
      }
      server.print("Online (" + names.size() + "): " + Text.join(names, ", "));
    } else if (cmd.equals("setblock")) {
      need(a, 6);
      ItemStack i = item(a[5]);
      Block b = world(a[1]).getBlockAt(integer(a[2]), integer(a[3]), integer(a[4]));
      b.setType(i.getType());
      b.setData((byte) i.getDurability());
    } else if (cmd.equals("spawn")) {
      need(a, 6);
      EntityType t = named(EntityType.class, a[2]);
      Entity e = world(a[1]).spawnEntity(new Location(world(a[1]), number(a[3]), number(a[4]), number(a[5])), t);
      if (a.length > 6) {
        e.setCustomName(ChatColor.translateAlternateColorCodes('&', rest(line, 6)));
      }
      server.print("* spawned " + Text.entity(e));
    } else if (cmd.equals("weather")) {
      need(a, 3);
      World w = world(a[1]);
      w.setStorm(a[2].equalsIgnoreCase("storm") || a[2].equalsIgnoreCase("rain"));
      server.print("* " + w.getName() + " is " + (w.hasStorm() ? "stormy" : "clear"));
    } else if (cmd.equals("time")) {
      need(a, 3);
      world(a[1]).setTime(integer(a[2]));
    } else if (cmd.equals("showworld")) {
      need(a, 2);
      showWorld(world(a[1]), a);
    } else {
      playerCommand(cmd, a, line);
    }
  }

  private void playerCommand(String cmd, String[] a, String line) {
    if (!known(cmd)) {
      throw new Usage("unknown console word '" + cmd + "' (type help)");
    }
    need(a, 2);
    Player p = player(a[1]);
    if (cmd.equals("quit")) {
      server.quit(p);
    } else if (cmd.equals("op") || cmd.equals("deop")) {
      p.setOp(cmd.equals("op"));
      server.print("* " + p.getName() + (p.isOp() ? " is now op" : " is no longer op"));
    } else if (cmd.equals("perm") || cmd.equals("unperm")) {
      need(a, 3);
      if (cmd.equals("perm")) {
        p.grantPermission(a[2]);
      } else {
        p.revokePermission(a[2]);
      }
      server.print("* " + p.getName() + " permissions: " + p.getGrantedPermissions());
    } else if (cmd.equals("gamemode")) {
      need(a, 3);
      p.setGameMode(named(GameMode.class, a[2]));
    } else if (cmd.equals("chat")) {
      need(a, 3);
      p.chat(rest(line, 2));
    } else if (cmd.equals("move")) {
      need(a, 5);
      Location l = p.getLocation();
      Location to = new Location(l.getWorld(), number(a[2]), number(a[3]), number(a[4]), l.getYaw(), l.getPitch());
      if (a.length >= 7) {
        to.setYaw((float) number(a[5]));
        to.setPitch((float) number(a[6]));
      }
      server.move(p, to);
    } else if (cmd.equals("tp")) {
      need(a, 3);
      World w = world(a[2]);
      Location to = w.getSpawnLocation();
      if (a.length >= 6) {
        to = new Location(w, number(a[3]), number(a[4]), number(a[5]));
      }
      to.setYaw(p.getLocation().getYaw());
      to.setPitch(p.getLocation().getPitch());
      p.teleport(to, TeleportCause.COMMAND);
    } else if (cmd.equals("hold")) {
      need(a, 3);
      ItemStack i = item(a[2]);
      if (a.length > 3) {
        ItemMeta m = i.getItemMeta();
        m.setDisplayName(ChatColor.translateAlternateColorCodes('&', rest(line, 3)));
        i.setItemMeta(m);
      }
      p.setItemInHand(i);
      server.print("* " + p.getName() + " holds " + Text.item(p.getInventory().getItem(p.getInventory().getHeldItemSlot())));
    } else if (cmd.equals("slot")) {
      need(a, 3);
      p.getInventory().setHeldItemSlot(integer(a[2]));
      server.print("* " + p.getName() + " holds " + Text.item(p.getInventory().getItem(p.getInventory().getHeldItemSlot())));
    } else if (cmd.equals("rightclick") || cmd.equals("leftclick")) {
      boolean right = cmd.equals("rightclick");
      Block b = a.length >= 5 ? p.getWorld().getBlockAt(integer(a[2]), integer(a[3]), integer(a[4])) : null;
      Action action = b == null ? (right ? Action.RIGHT_CLICK_AIR : Action.LEFT_CLICK_AIR) : (right ? Action.RIGHT_CLICK_BLOCK : Action.LEFT_CLICK_BLOCK);
      ItemStack held = p.getInventory().getItem(p.getInventory().getHeldItemSlot());
      // The clicked face is always UP here, whereas a real client reports the face it actually
      // clicked, so a handler that reads getBlockFace() on a block click sees UP every time.
      PlayerInteractEvent e = new PlayerInteractEvent(p, action, held, b, b == null ? null : BlockFace.UP);
      server.getPluginManager().callEvent(e);
      if (e.isCancelled()) {
        server.print("* " + p.getName() + "'s interaction was cancelled");
      }
    } else if (cmd.equals("click")) {
      click(p, a);
    } else if (cmd.equals("close")) {
      p.closeInventory();
    } else if (cmd.equals("fly")) {
      if (!p.getAllowFlight()) {
        server.print("* " + p.getName() + " may not fly, so the key does nothing");
        return;
      }
      PlayerToggleFlightEvent e = new PlayerToggleFlightEvent(p, !p.isFlying());
      server.getPluginManager().callEvent(e);
      if (e.isCancelled()) {
        server.print("* " + p.getName() + "'s flight toggle was cancelled");
      } else {
        p.setFlying(e.isFlying());
        server.print("* " + p.getName() + (p.isFlying() ? " is flying" : " stopped flying"));
      }
    } else if (cmd.equals("interact")) {
      need(a, 3);
      server.getPluginManager().callEvent(new PlayerInteractEntityEvent(p, entity(a[2])));
    } else if (cmd.equals("damage")) {
      need(a, 3);
      DamageCause cause = named(DamageCause.class, a[2]);
      int i = 3;
      double amount = 2;
      if (a.length > i && !a[i].equalsIgnoreCase("by")) {
        amount = number(a[i++]);
      }
      Entity by = null;
      if (a.length > i + 1 && a[i].equalsIgnoreCase("by")) {
        by = entity(a[i + 1]);
      }
      server.damage(p, cause, amount, by);
    } else if (cmd.equals("hunger")) {
      FoodLevelChangeEvent e = new FoodLevelChangeEvent(p, a.length > 2 ? integer(a[2]) : Math.max(0, p.getFoodLevel() - 1));
      server.getPluginManager().callEvent(e);
      if (e.isCancelled()) {
        server.print("* " + p.getName() + "'s food level change was cancelled");
      } else {
        p.setFoodLevel(e.getFoodLevel());
        server.print("* " + p.getName() + "'s food level is " + p.getFoodLevel());
      }
    } else if (cmd.equals("drop")) {
      drop(p);
    } else if (cmd.equals("place")) {
      need(a, 5);
      place(p, p.getWorld().getBlockAt(integer(a[2]), integer(a[3]), integer(a[4])));
    } else if (cmd.equals("break")) {
      need(a, 5);
      Block b = p.getWorld().getBlockAt(integer(a[2]), integer(a[3]), integer(a[4]));
      // Breaking only turns the block to AIR after the event passes. Nothing drops and no
      // experience is given, whatever the game mode or tool, unlike a real survival-mode break,
      // which drops the block's items.
      BlockBreakEvent e = new BlockBreakEvent(b, p);
      server.getPluginManager().callEvent(e);
      if (e.isCancelled()) {
        server.print("* " + p.getName() + "'s block break was cancelled");
      } else {
        server.print("* " + p.getName() + " broke " + b.getType() + " at " + b.getX() + " " + b.getY() + " " + b.getZ());
        b.setType(Material.AIR);
      }
    } else if (cmd.equals("kill")) {
      server.die(p, p.getName() + " died");
    } else if (cmd.equals("show")) {
      showPlayer(p);
    }
  }

  private static boolean known(String cmd) {
    for (String h : HELP) {
      if (h.startsWith(cmd + " ") || h.contains("| " + cmd + " ")) {
        return true;
      }
    }
    return false;
  }

  private void click(Player p, String[] a) {
    boolean own = a.length > 3 && a[2].equalsIgnoreCase("own");
    need(a, own ? 4 : 3);
    InventoryView view = p.getOpenInventory();
    if (a[2].equalsIgnoreCase("outside")) {
      InventoryClickEvent e = new InventoryClickEvent(view, -999);
      server.getPluginManager().callEvent(e);
      server.print("* " + p.getName() + (e.isCancelled() ? "'s click was cancelled" : " clicked outside the window"));
      return;
    }
    int slot = integer(a[own ? 3 : 2]);
    int raw = own ? view.rawSlotOfPlayerSlot(slot) : slot;
    if (raw < 0 || raw >= view.countSlots() || (own && slot >= 36)) {
      throw new Usage("no slot " + slot + " there");
    }
    InventoryClickEvent e = new InventoryClickEvent(view, raw);
    server.getPluginManager().callEvent(e);
    if (e.isCancelled()) {
      server.print("* " + p.getName() + "'s click was cancelled");
    } else {
      // A click that is not cancelled always swaps the cursor item with the slot item. A real
      // server merges stacks of the same item on a left-click and moves one item or half a stack
      // on a right-click, so stack counts can differ from what a real client would get.
      ItemStack clicked = e.getClickedInventory().getItem(e.getSlot());
      e.getClickedInventory().setItem(e.getSlot(), p.getItemOnCursor());
      p.setItemOnCursor(clicked);
      server.print("* " + p.getName() + " now has " + Text.item(clicked) + " on the cursor");
    }
  }

  private void drop(Player p) {
    int slot = p.getInventory().getHeldItemSlot();
    ItemStack held = p.getInventory().getItem(slot);
    if (held == null) {
      throw new Usage(p.getName() + " holds nothing");
    }
    ItemStack one = held.clone();
    one.setAmount(1);
    // The single item spawns at the eye location with no throwing velocity, unlike a real drop,
    // which is thrown forward. The held stack is reduced only after the event passes, and a
    // cancelled drop removes the spawned entity, so listeners already see the item entity in the
    // world.
    Item drop = p.getWorld().dropItem(p.getEyeLocation(), one);
    PlayerDropItemEvent e = new PlayerDropItemEvent(p, drop);
    server.getPluginManager().callEvent(e);
    if (e.isCancelled()) {
      drop.remove();
      server.print("* " + p.getName() + "'s drop was cancelled");
      return;
    }
    if (held.getAmount() > 1) {
      held.setAmount(held.getAmount() - 1);
    } else {
      p.getInventory().clear(slot);
    }
    server.print("* " + p.getName() + " dropped " + Text.entity(drop));
  }

  private void place(Player p, Block b) {
    ItemStack held = p.getInventory().getItem(p.getInventory().getHeldItemSlot());
    if (held == null || !held.getType().isBlock()) {
      throw new Usage(p.getName() + " holds no block (" + Text.item(held) + ")");
    }
    Material oldType = b.getType();
    byte oldData = b.getData();
    b.setType(held.getType());
    b.setData((byte) held.getDurability());
    // The block below is always passed as the placed-against block, and canBuild is passed as
    // true. A real server uses the block actually clicked and works canBuild out from spawn
    // protection. The new type and data are set before the event, so listeners see the placed
    // block, and a refusal puts the old ones back.
    BlockPlaceEvent e = new BlockPlaceEvent(b, b.getRelative(BlockFace.DOWN), held, p, true);
    server.getPluginManager().callEvent(e);
    if (e.isCancelled() || !e.canBuild()) {
      b.setType(oldType);
      b.setData(oldData);
      server.print("* " + p.getName() + "'s block place was cancelled");
      return;
    }
    server.print("* " + p.getName() + " placed " + b.getType() + " at " + b.getX() + " " + b.getY() + " " + b.getZ());
    if (p.getGameMode() != GameMode.CREATIVE) {
      if (held.getAmount() > 1) {
        held.setAmount(held.getAmount() - 1);
      } else {
        p.getInventory().clear(p.getInventory().getHeldItemSlot());
      }
    }
  }

  private void showPlayer(Player p) {
    Location l = p.getLocation();
    server.print(p.getName() + (p.isOp() ? " (op)" : "") + " in " + Text.loc(l) + " yaw " + Text.num(l.getYaw()) + " pitch "
        + Text.num(l.getPitch()) + (p.isOnGround() ? ", on ground" : ", not on ground"));
    server.print("  game mode " + p.getGameMode() + ", health " + Text.num(p.getHealth()) + "/" + Text.num(p.getMaxHealth())
        + ", food " + p.getFoodLevel() + ", display name " + p.getDisplayName() + (p.getCustomName() == null ? "" : ", custom name " + p.getCustomName()));
    server.print("  flight " + (p.getAllowFlight() ? "allowed" : "not allowed") + (p.isFlying() ? ", flying" : ", not flying")
        + ", velocity " + Text.vec(p.getVelocity()));
    server.print("  permissions: " + (p.getGrantedPermissions().isEmpty() ? "none" : Text.join(new ArrayList<String>(p.getGrantedPermissions()), ", ")));
    server.print("  held slot " + p.getInventory().getHeldItemSlot() + ": " + Text.item(p.getInventory().getItem(p.getInventory().getHeldItemSlot())));
    server.print("  inventory: " + Text.slots(p.getInventory()));
    ItemStack[] armor = p.getInventory().getArmorContents();
    server.print("  armour: helmet " + Text.item(armor[3]) + " | chestplate " + Text.item(armor[2]) + " | leggings " + Text.item(armor[1])
        + " | boots " + Text.item(armor[0]));
    InventoryView v = p.getOpenInventory();
    server.print("  open inventory: " + (v.getTopInventory().getName().equals("container.crafting") ? "none"
        : "\"" + v.getTitle() + "\" (" + v.getTopInventory().getSize() + " slots) " + Text.slots(v.getTopInventory()))
        + (p.getItemOnCursor().getType() == Material.AIR ? "" : ", cursor " + Text.item(p.getItemOnCursor())));
    Objective side = p.getScoreboard().getObjective(DisplaySlot.SIDEBAR);
    if (side == null) {
      server.print("  sidebar: none");
    } else {
      server.print("  sidebar: \"" + side.getDisplayName() + "\"");
      List<Map.Entry<String, Integer>> lines = new ArrayList<Map.Entry<String, Integer>>(side.scores().entrySet());
      Collections.sort(lines, new Comparator<Map.Entry<String, Integer>>() {
        @Override
        public int compare(Map.Entry<String, Integer> x, Map.Entry<String, Integer> y) {
          int c = y.getValue().compareTo(x.getValue());
          return c != 0 ? c : x.getKey().compareTo(y.getKey());
        }
      });
      for (Map.Entry<String, Integer> e : lines) {
        server.print("    " + e.getValue() + " " + e.getKey());
      }
    }
    server.print("  hidden players: " + (p.getHiddenPlayers().isEmpty() ? "none" : Text.join(new ArrayList<String>(p.getHiddenPlayers()), ", ")));
    List<String> effects = new ArrayList<String>();
    for (PotionEffect e : p.getActivePotionEffects()) {
      effects.add(e.getType().getName() + " amplifier " + e.getAmplifier() + " for " + e.getDuration() + " ticks");
    }
    server.print("  potion effects: " + (effects.isEmpty() ? "none" : Text.join(effects, ", ")));
    server.print("  passenger: " + (p.getPassenger() == null ? "none" : Text.entity(p.getPassenger())) + "; vehicle: "
        + (p.getVehicle() == null ? "none" : Text.entity(p.getVehicle())));
  }

  private void showWorld(World w, String[] a) {
    Location s = w.getSpawnLocation();
    server.print(w.getName() + ": " + (w.hasStorm() ? "storm" : "clear") + ", time " + w.getTime() + ", spawn " + Text.xyz(s.getX(), s.getY(), s.getZ()));
    List<String> names = new ArrayList<String>();
    for (Player p : w.getPlayers()) {
      names.add(p.getName());
    }
    server.print("  players: " + (names.isEmpty() ? "none" : Text.join(names, ", ")));
    for (int i = 2; i + 2 < a.length; i += 3) {
      Block b = w.getBlockAt(integer(a[i]), integer(a[i + 1]), integer(a[i + 2]));
      server.print("  block " + b.getX() + " " + b.getY() + " " + b.getZ() + ": " + b.getType() + (b.getData() != 0 ? ":" + b.getData() : ""));
    }
    int count = 0;
    for (Entity e : w.getEntities()) {
      if (!(e instanceof Player)) {
        server.print("  entity " + Text.entity(e));
        count++;
      }
    }
    if (count == 0) {
      server.print("  entities: none");
    }
  }

  // ---- parsing ----

  /** Fails with the word's help line unless there are n words. */
  private static void need(String[] a, int n) {
    if (a.length < n) {
      for (String h : HELP) {
        if (h.startsWith(a[0].toLowerCase(Locale.ROOT) + " ") || h.contains("| " + a[0].toLowerCase(Locale.ROOT) + " ")) {
          throw new Usage("usage: " + h.replaceAll("\\s{2,}", ": "));
        }
      }
      throw new Usage("usage: see help");
    }
  }

  private static String rest(String line, int words) {
    String s = line.trim();
    for (int i = 0; i < words; i++) {
      s = s.replaceFirst("^\\S+\\s*", "");
    }
    return s;
  }

  private static int integer(String s) {
    try {
      return Integer.parseInt(s);
    } catch (NumberFormatException e) {
      throw new Usage("not a whole number: " + s);
    }
  }

  private static double number(String s) {
    try {
      return Double.parseDouble(s);
    } catch (NumberFormatException e) {
      throw new Usage("not a number: " + s);
    }
  }

  private static <E extends Enum<E>> E named(Class<E> type, String name) {
    try {
      return Enum.valueOf(type, name.toUpperCase(Locale.ROOT));
    } catch (IllegalArgumentException e) {
      throw new Usage("no " + type.getSimpleName() + " " + name + "; one of " + Arrays.toString(type.getEnumConstants()));
    }
  }

  /** MATERIAL[:data] as a one-item stack. */
  private static ItemStack item(String spec) {
    String[] parts = spec.split(":", 2);
    Material m = Material.matchMaterial(parts[0]);
    if (m == null) {
      throw new Usage("no material " + parts[0]);
    }
    return new ItemStack(m, 1, parts.length > 1 ? (short) integer(parts[1]) : 0);
  }

  private Player player(String name) {
    Player p = server.getPlayerExact(name);
    if (p == null) {
      throw new Usage("no player " + name + " online");
    }
    return p;
  }

  private World world(String name) {
    World w = server.getWorld(name);
    if (w == null) {
      // The hint always lists world and world_nether, whichever worlds the server really holds, so
      // it may not match getWorlds().
      throw new Usage("no world " + name + "; worlds: world, world_nether");
    }
    return w;
  }

  /** An online player by name, or any entity by #id. */
  private Entity entity(String ref) {
    if (ref.startsWith("#")) {
      int id = integer(ref.substring(1));
      for (World w : server.getWorlds()) {
        for (Entity e : w.getEntities()) {
          if (e.getEntityId() == id) {
            return e;
          }
        }
      }
      throw new Usage("no entity " + ref);
    }
    return player(ref);
  }
}
