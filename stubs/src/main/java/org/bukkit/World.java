// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.inventory.ItemStack;

/** A flat world: STONE from y=0 up to y=63, AIR elsewhere, unless set. */
public class World {
  private final Server server;
  private final String name;
  private final Map<String, Block> blocks = new HashMap<String, Block>();
  private final List<Entity> entities = new ArrayList<Entity>();
  private Location spawn;
  private boolean storm;
  private long time;

  public World(Server server, String name) {
    this.server = server;
    this.name = name;
    this.spawn = new Location(this, 0.5, 64, 0.5);
  }

  public String getName() { return name; }

  public Block getBlockAt(int x, int y, int z) {
    String key = x + "," + y + "," + z;
    // Each position is created once and then cached, so two lookups of the same position give the
    // same Block object and share its type and data; on a real server each lookup may give a new
    // object, so only equals is reliable there.
    Block b = blocks.get(key);
    if (b == null) {
      b = new Block(this, x, y, z, y >= 0 && y < 64 ? Material.STONE : Material.AIR);
      blocks.put(key, b);
    }
    return b;
  }

  public Block getBlockAt(Location loc) { return getBlockAt(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ()); }
  public Location getSpawnLocation() { return spawn.clone(); }

  public boolean setSpawnLocation(int x, int y, int z) {
    spawn = new Location(this, x, y, z);
    return true;
  }

  public boolean hasStorm() { return storm; }

  /** As on a real server, a WeatherChangeEvent comes first; cancelled, the storm stays as it is. */
  public void setStorm(boolean storm) {
    WeatherChangeEvent e = new WeatherChangeEvent(this, storm);
    server.getPluginManager().callEvent(e);
    if (!e.isCancelled()) {
      this.storm = storm;
    }
  }

  public long getTime() { return time; }
  public void setTime(long time) { this.time = ((time % 24000) + 24000) % 24000; }

  public List<Player> getPlayers() {
    List<Player> list = new ArrayList<Player>();
    for (Player p : server.getOnlinePlayers()) {
      if (p.getWorld() == this) {
        list.add(p);
      }
    }
    return list;
  }

  /** The players of this world, then the other entities. */
  public List<Entity> getEntities() {
    List<Entity> list = new ArrayList<Entity>(getPlayers());
    list.addAll(entities);
    return list;
  }

  @SuppressWarnings("unchecked")
  public <T extends Entity> T spawn(Location location, Class<T> clazz) {
    EntityType type = EntityType.fromClass(clazz);
    if (type == null || type == EntityType.PLAYER) {
      throw new IllegalArgumentException("Cannot spawn an entity for " + clazz.getName());
    }
    return (T) spawnEntity(location, type);
  }

  public Entity spawnEntity(Location loc, EntityType type) {
    if (type == null || type == EntityType.PLAYER) {
      throw new IllegalArgumentException("Cannot spawn " + type);
    }
    Entity e;
    try {
      e = type.getEntityClass().getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException ex) {
      throw new IllegalStateException(ex);
    }
    e.setup(server, type, loc.getWorld() == null ? new Location(this, loc.getX(), loc.getY(), loc.getZ()) : loc);
    return e;
  }

  public Item dropItem(Location loc, ItemStack item) {
    Item i = (Item) spawnEntity(loc, EntityType.DROPPED_ITEM);
    i.setItemStack(item);
    return i;
  }

  /** Prints the sound to the players of this world within 16 blocks (times the volume, if louder). */
  public void playSound(Location loc, Sound sound, float volume, float pitch) {
    double range = 16 * Math.max(1, volume);
    for (Player p : getPlayers()) {
      if (p.getLocation().distanceSquared(loc) <= range * range) {
        p.playSound(loc, sound, volume, pitch);
      }
    }
  }

  public void playEffect(Location loc, Effect effect, int data) { playEffect(loc, effect, data, 64); }

  /** Prints the effect to the players of this world within the radius. */
  public void playEffect(Location loc, Effect effect, int data, int radius) {
    for (Player p : getPlayers()) {
      if (p.getLocation().distanceSquared(loc) <= (double) radius * radius) {
        p.playEffect(loc, effect, data);
      }
    }
  }

  // ---- host side: entity membership ----

  public void addEntity(Entity e) {
    if (!(e instanceof Player) && !entities.contains(e)) {
      entities.add(e);
    }
  }

  public void removeEntity(Entity e) { entities.remove(e); }
  @Override public String toString() { return "World{name=" + name + "}"; }
}
