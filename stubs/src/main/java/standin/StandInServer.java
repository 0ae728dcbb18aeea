// Part of the stand-in server host (not a real Minecraft server).
package standin;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Firework;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.util.Vector;

/**
 * The stand-in server in one process. For tests:
 * <pre>
 *   StandInServer s = new StandInServer(new File("."), System.out); // folder = working dir
 *   Plugin hub = s.loadPlugin(new File("plugins/Hub.jar"));          // jar or classes folder
 *   s.enablePlugins();
 *   String out = s.run("join Steve");   // one console line; returns what it printed
 *   s.tick(20);                         // advance 20 ticks (same as "wait 20")
 *   Player steve = s.getPlayerExact("Steve"); steve.getReceivedMessages();
 *   s.stop();                           // onDisable; a new StandInServer may follow in the same JVM
 * </pre>
 * StandInServer.boot(folder, out) does what java -jar does: applies plugins/update, loads and
 * enables plugins/*.jar. The plug-in's class loader has the caller's (context) class loader as
 * parent, so classes on the caller's class path are shared with it.
 */
public class StandInServer extends Server {
  private final Map<String, Player> offline = new HashMap<String, Player>();
  private final Console console = new Console(this);
  private boolean stopped;

  public StandInServer(File folder, PrintStream out) { super(folder, out); }

  /** Applies plugins/update, loads every plugins/*.jar (by name) and enables them. */
  public static StandInServer boot(File folder, PrintStream out) {
    StandInServer s = new StandInServer(folder, out);
    s.applyUpdates();
    File[] jars = new File(folder, "plugins").listFiles();
    if (jars != null) {
      Arrays.sort(jars);
      for (File jar : jars) {
        if (jar.isFile() && jar.getName().endsWith(".jar")) {
          try {
            s.loadPlugin(jar);
          } catch (Exception e) {
            s.printStackTrace("Could not load '" + jar + "'", e);
          }
        }
      }
    }
    s.enablePlugins();
    s.print("Done: stand-in server ready (type help)");
    return s;
  }

  /** Moves each plugins/update/*.jar over the plugins/*.jar of the same name. */
  public void applyUpdates() {
    File[] updates = getUpdateFolderFile().listFiles();
    if (updates == null) {
      return;
    }
    for (File u : updates) {
      File target = new File(new File(getServerFolder(), "plugins"), u.getName());
      if (u.getName().endsWith(".jar") && target.isFile()) {
        try {
          Files.move(u.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
          print("Updated plugins/" + u.getName() + " from plugins/update");
        } catch (IOException e) {
          printStackTrace("Could not update " + target, e);
        }
      }
    }
  }

  public Plugin loadPlugin(File jarOrDirectory) throws Exception {
    ClassLoader parent = Thread.currentThread().getContextClassLoader();
    return loadPlugin(jarOrDirectory, parent != null ? parent : StandInServer.class.getClassLoader());
  }

  public Plugin loadPlugin(File jarOrDirectory, ClassLoader parent) throws Exception {
    return JavaPluginLoader.load(this, jarOrDirectory, parent);
  }

  public void enablePlugins() {
    for (Plugin p : getPluginManager().getPlugins()) {
      getPluginManager().enablePlugin(p);
    }
  }

  /** Runs one console line (see "help") and returns what it printed. */
  public String run(String consoleLine) {
    capture(true);
    try {
      console.execute(consoleLine);
    } catch (RuntimeException e) {
      printStackTrace("! " + consoleLine + " failed", e);
    }
    return capture(false);
  }

  /** Disables the plug-ins; players go offline without events (as when a server stops). */
  public void stop() {
    if (stopped) {
      return;
    }
    print("Stopping the server");
    getPluginManager().disablePlugins();
    for (Player p : new ArrayList<Player>(players)) {
      p.setOnline(false);
    }
    players.clear();
    stopped = true;
  }

  public boolean isStopped() { return stopped; }

  // ---- players ----

  /** A player joins at their last place (a new one at the spawn of "world"); PlayerJoinEvent. */
  public Player join(String name) {
    Player p = getPlayerExact(name);
    if (p != null) {
      print("! " + p.getName() + " is already online");
      return p;
    }
    p = new Player(this, name);
    Player before = offline.get(name.toLowerCase(Locale.ROOT));
    if (before != null) {
      p.setOp(before.isOp());
      p.getGrantedPermissions().addAll(before.getGrantedPermissions());
      p.setGameMode(before.getGameMode());
      p.setAllowFlight(before.getAllowFlight());
      p.setFoodLevel(before.getFoodLevel());
      p.setHealth(before.getHealth());
      p.addPotionEffects(before.getActivePotionEffects());
      p.getInventory().setContents(before.getInventory().getContents());
      p.getInventory().setArmorContents(before.getInventory().getArmorContents());
      p.getInventory().setHeldItemSlot(before.getInventory().getHeldItemSlot());
      p.moveTo(before.getLocation());
    }
    players.add(p);
    p.setOnline(true);
    print("* " + name + " joined at " + Text.loc(p.getLocation()));
    PlayerJoinEvent e = new PlayerJoinEvent(p, "\u00a7e" + name + " joined the game");
    getPluginManager().callEvent(e);
    if (e.getJoinMessage() != null && !e.getJoinMessage().isEmpty()) {
      broadcastMessage(e.getJoinMessage());
    }
    return p;
  }

  /** PlayerQuitEvent, then the player goes offline; the quit message goes to the others. */
  public void quit(Player p) {
    PlayerQuitEvent e = new PlayerQuitEvent(p, "\u00a7e" + p.getName() + " left the game");
    getPluginManager().callEvent(e);
    p.eject();
    p.leaveVehicle();
    players.remove(p);
    p.setOnline(false);
    offline.put(p.getName().toLowerCase(Locale.ROOT), p);
    print("* " + p.getName() + " left");
    if (e.getQuitMessage() != null && !e.getQuitMessage().isEmpty()) {
      broadcastMessage(e.getQuitMessage());
    }
  }

  /** PlayerMoveEvent; unless cancelled the player moves (to the event's "to"). Below y -64: VOID damage. */
  public boolean move(Player p, Location to) {
    PlayerMoveEvent e = new PlayerMoveEvent(p, p.getLocation(), to.clone());
    getPluginManager().callEvent(e);
    if (e.isCancelled()) {
      print("* " + p.getName() + "'s move was cancelled");
      return false;
    }
    p.moveTo(e.getTo());
    if (p.getLocation().getY() < -64) {
      damage(p, DamageCause.VOID, 4, null);
    }
    return true;
  }

  /**
   * EntityDamageEvent (EntityDamageByEntityEvent with a damager); unless cancelled the health
   * goes down, and at 0 the entity dies. Creative players take only VOID damage.
   */
  public boolean damage(Entity target, DamageCause cause, double amount, Entity damager) {
    if (target.isDead() || (target instanceof Player && !((Player) target).isOnline())) {
      return false;
    }
    String name = target instanceof Player ? ((Player) target).getName() : "#" + target.getEntityId() + " " + target.getType();
    if (target instanceof Player && ((Player) target).getGameMode() == GameMode.CREATIVE && cause != DamageCause.VOID) {
      print("* " + name + " is in creative mode and takes no " + cause + " damage");
      return false;
    }
    EntityDamageEvent e = damager == null ? new EntityDamageEvent(target, cause, amount)
        : new EntityDamageByEntityEvent(damager, target, cause, amount);
    getPluginManager().callEvent(e);
    if (e.isCancelled()) {
      print("* " + name + "'s " + cause + " damage was cancelled");
      return false;
    }
    if (target instanceof LivingEntity) {
      LivingEntity le = (LivingEntity) target;
      double health = Math.max(0, le.getHealth() - e.getDamage());
      print("* " + name + " took " + Text.num(e.getDamage()) + " " + cause + " damage, health " + Text.num(health));
      le.setHealth(health);
    }
    return true;
  }

  @Override
  public void entityDied(LivingEntity entity) {
    if (entity instanceof Player) {
      die((Player) entity, ((Player) entity).getName() + " died");
    } else {
      print("* #" + entity.getEntityId() + " " + entity.getType() + " died");
      super.entityDied(entity);
    }
  }

  /** PlayerDeathEvent (death message broadcast, inventory lost), then respawn at the spawn of "world". */
  public void die(Player p, String deathMessage) {
    List<ItemStack> drops = new ArrayList<ItemStack>();
    for (ItemStack i : p.getInventory().getContents()) {
      if (i != null) {
        drops.add(i);
      }
    }
    for (ItemStack i : p.getInventory().getArmorContents()) {
      if (i != null) {
        drops.add(i);
      }
    }
    PlayerDeathEvent e = new PlayerDeathEvent(p, drops, 0, deathMessage);
    getPluginManager().callEvent(e);
    if (e.getDeathMessage() != null && !e.getDeathMessage().isEmpty()) {
      broadcastMessage(e.getDeathMessage());
    }
    if (!e.getKeepInventory()) {
      p.getInventory().clear();
    }
    p.eject();
    p.leaveVehicle();
    p.closeInventory();
    p.resetHealth();
    p.setFoodLevel(20);
    p.setFlying(false);
    p.setVelocity(new Vector());
    p.moveTo(getWorld("world").getSpawnLocation());
    print("* " + p.getName() + " respawned at " + Text.loc(p.getLocation()));
  }

  // ---- ticks ----

  /** Advances n ticks: each runs the due tasks, then lands projectiles, counts fuses and effects down. */
  public void tick(int n) {
    for (int i = 0; i < n; i++) {
      getScheduler().tick();
      for (World w : getWorlds()) {
        for (Entity e : w.getEntities()) {
          if (!e.isDead()) {
            tickEntity(e);
          }
        }
      }
    }
  }

  private void tickEntity(Entity e) {
    e.setTicksLived(e.getTicksLived() + 1);
    if (e instanceof LivingEntity) {
      LivingEntity le = (LivingEntity) e;
      le.tickEffects();
      le.setNoDamageTicks(Math.max(0, le.getNoDamageTicks() - 1));
    }
    if (e instanceof Projectile) {
      land((Projectile) e);
    } else if (e instanceof TNTPrimed) {
      TNTPrimed t = (TNTPrimed) e;
      t.setFuseTicks(t.getFuseTicks() - 1);
      if (t.getFuseTicks() <= 0) {
        explode(t);
      }
    } else if (e instanceof Firework && e.getTicksLived() >= 10 * (((Firework) e).getFireworkMeta().getPower() + 1) + 10) {
      for (Player p : e.getWorld().getPlayers()) {
        if (p.getLocation().distance(e.getLocation()) <= 64) {
          p.show("(firework #" + e.getEntityId() + " explodes at " + Text.loc(e.getLocation()) + ")");
        }
      }
      e.remove();
    }
  }

  /**
   * Lands 5 blocks from where it was shot along its flight; the nearest living entity (not the
   * shooter) within 1.5 blocks gets an EntityDamageByEntityEvent; an ender pearl then teleports its
   * shooter there (ENDER_PEARL), then ProjectileHitEvent; the projectile is removed.
   */
  private void land(Projectile p) {
    Location at = p.getLocation().add(p.getVelocity().normalize().multiply(5));
    p.moveTo(at);
    Entity hit = null;
    double best = 1.5;
    for (Entity e : at.getWorld().getEntities()) {
      if (e instanceof LivingEntity && e != p.getShooter() && !e.isDead() && e.getLocation().distance(at) <= best) {
        hit = e;
        best = e.getLocation().distance(at);
      }
    }
    print("* " + p.getType() + " #" + p.getEntityId() + " landed at " + Text.loc(at)
        + (hit == null ? "" : " hitting " + (hit instanceof Player ? ((Player) hit).getName() : "#" + hit.getEntityId() + " " + hit.getType())));
    if (hit != null) {
      damage(hit, DamageCause.PROJECTILE, 0, p);
    }
    if (p instanceof EnderPearl && p.getShooter() instanceof Player) {
      Player s = (Player) p.getShooter();
      if (s.isOnline() && s.getWorld() == at.getWorld()) {
        Location to = at.clone();
        to.setYaw(s.getLocation().getYaw());
        to.setPitch(s.getLocation().getPitch());
        s.teleport(to, TeleportCause.ENDER_PEARL);
      }
    }
    getPluginManager().callEvent(new ProjectileHitEvent(p));
    p.remove();
  }

  /** EntityExplodeEvent; unless cancelled, players within 4 blocks get 4 damage from the TNT. */
  private void explode(TNTPrimed t) {
    Location at = t.getLocation();
    EntityExplodeEvent e = new EntityExplodeEvent(t, at, new ArrayList<Block>(), 1.0F / t.getYield());
    getPluginManager().callEvent(e);
    if (e.isCancelled()) {
      print("* PRIMED_TNT #" + t.getEntityId() + " explosion at " + Text.loc(at) + " was cancelled");
    } else {
      print("* PRIMED_TNT #" + t.getEntityId() + " explodes at " + Text.loc(at));
      at.getWorld().playSound(at, Sound.EXPLODE, 4, 1);
      for (Player p : at.getWorld().getPlayers()) {
        if (p.getLocation().distance(at) <= 4) {
          damage(p, DamageCause.ENTITY_EXPLOSION, 4, t);
        }
      }
    }
    t.remove();
  }
}
