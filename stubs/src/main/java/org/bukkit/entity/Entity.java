// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.util.Vector;

/** An entity kept in its world with type, position, velocity and name until removed. */
public class Entity {
  protected Server server;
  private int id;
  private UUID uuid;
  private EntityType type;
  private Location location;
  private Vector velocity = new Vector();
  private String customName;
  private boolean customNameVisible;
  private boolean dead;
  private Entity passenger;
  private Entity vehicle;
  private int ticksLived;

  /** Host: gives a new entity its id, type and place, and adds it to the world. */
  public void setup(Server server, EntityType type, Location loc) {
    this.server = server;
    this.id = server.nextEntityId();
    this.uuid = UUID.randomUUID();
    this.type = type;
    this.location = loc.clone();
    loc.getWorld().addEntity(this);
  }

  public Server getServer() { return server; }
  public int getEntityId() { return id; }
  public UUID getUniqueId() { return uuid; }
  public EntityType getType() { return type; }
  public World getWorld() { return location.getWorld(); }
  public Location getLocation() { return location.clone(); }
  public Vector getVelocity() { return velocity.clone(); }
  public void setVelocity(Vector velocity) { this.velocity = velocity.clone(); }

  public boolean isOnGround() {
    Location l = location;
    return vehicle == null && l.getWorld().getBlockAt(l.getBlockX(), (int) Math.floor(l.getY() - 0.001), l.getBlockZ()).getType() != Material.AIR;
  }

  public boolean teleport(Location loc) { return teleport(loc, TeleportCause.PLUGIN); }

  public boolean teleport(Location loc, TeleportCause cause) {
    if (dead) {
      return false;
    }
    leaveVehicle();
    moveTo(loc);
    return true;
  }

  /**
   * Compares entity positions only; Bukkit uses bounding boxes around this entity, expanded by x,
   * y and z.
   */
  public List<Entity> getNearbyEntities(double x, double y, double z) {
    List<Entity> list = new ArrayList<Entity>();
    for (Entity e : getWorld().getEntities()) {
      Location o = e.location;
      if (e != this && Math.abs(o.getX() - location.getX()) <= x && Math.abs(o.getY() - location.getY()) <= y
          && Math.abs(o.getZ() - location.getZ()) <= z) {
        list.add(e);
      }
    }
    return list;
  }

  public String getCustomName() { return customName; }
  public void setCustomName(String name) { this.customName = name; }
  public boolean isCustomNameVisible() { return customNameVisible; }
  public void setCustomNameVisible(boolean flag) { this.customNameVisible = flag; }

  public void remove() {
    dead = true;
    eject();
    leaveVehicle();
    getWorld().removeEntity(this);
  }

  public boolean isDead() { return dead; }
  public boolean isValid() { return !dead; }
  public Entity getPassenger() { return passenger; }

  /** Seats the entity on this one (refused if that would make a loop). */
  public boolean setPassenger(Entity p) {
    if (p == null) {
      return eject();
    }
    for (Entity v = this; v != null; v = v.vehicle) {
      if (v == p) {
        return false;
      }
    }
    eject();
    p.leaveVehicle();
    passenger = p;
    p.vehicle = this;
    moveTo(location);
    return true;
  }

  public boolean eject() { return passenger != null && passenger.leaveVehicle(); }

  public boolean leaveVehicle() {
    if (vehicle == null) {
      return false;
    }
    vehicle.passenger = null;
    vehicle = null;
    return true;
  }

  public Entity getVehicle() { return vehicle; }
  public int getTicksLived() { return ticksLived; }
  public void setTicksLived(int value) { ticksLived = value; }

  /** Host: moves the entity (and whoever rides it) without any event. */
  public void moveTo(Location loc) {
    World from = getWorld();
    location = loc.clone();
    if (location.getWorld() == null) {
      location.setWorld(from);
    }
    if (from != getWorld()) {
      from.removeEntity(this);
      if (!dead) {
        getWorld().addEntity(this);
      }
    }
    if (passenger != null) {
      Location seat = location.clone().add(0, this instanceof Player ? 1.8 : 1, 0);
      seat.setYaw(passenger.location.getYaw());
      seat.setPitch(passenger.location.getPitch());
      passenger.moveTo(seat);
    }
  }

  @Override public String toString() { return getClass().getSimpleName() + "{id=" + id + ",type=" + type + "}"; }
}
