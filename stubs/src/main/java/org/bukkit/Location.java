// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.util.Vector;

public class Location implements Cloneable {
  private World world;
  private double x;
  private double y;
  private double z;
  private float yaw;
  private float pitch;

  public Location(World world, double x, double y, double z) { this(world, x, y, z, 0, 0); }

  public Location(World world, double x, double y, double z, float yaw, float pitch) {
    this.world = world;
    this.x = x;
    this.y = y;
    this.z = z;
    this.yaw = yaw;
    this.pitch = pitch;
  }

  public World getWorld() { return world; }
  public void setWorld(World world) { this.world = world; }
  public Block getBlock() { return world.getBlockAt(this); }
  public double getX() { return x; }
  public double getY() { return y; }
  public double getZ() { return z; }
  public void setX(double x) { this.x = x; }
  public void setY(double y) { this.y = y; }
  public void setZ(double z) { this.z = z; }
  public int getBlockX() { return (int) Math.floor(x); }
  public int getBlockY() { return (int) Math.floor(y); }
  public int getBlockZ() { return (int) Math.floor(z); }
  public float getYaw() { return yaw; }
  public float getPitch() { return pitch; }
  public void setYaw(float yaw) { this.yaw = yaw; }
  public void setPitch(float pitch) { this.pitch = pitch; }

  /** The unit vector the yaw and pitch look along. */
  public Vector getDirection() {
    double yawRad = Math.toRadians(yaw);
    double pitchRad = Math.toRadians(pitch);
    double xz = Math.cos(pitchRad);
    return new Vector(-xz * Math.sin(yawRad), -Math.sin(pitchRad), xz * Math.cos(yawRad));
  }

  public Location add(double x, double y, double z) {
    this.x += x;
    this.y += y;
    this.z += z;
    return this;
  }

  public Location add(Vector v) { return add(v.getX(), v.getY(), v.getZ()); }
  public Location subtract(double x, double y, double z) { return add(-x, -y, -z); }

  public double distanceSquared(Location o) {
    if (o == null || o.world == null || world == null || o.world != world) {
      throw new IllegalArgumentException("Cannot measure distance between worlds " + name(world) + " and " + (o == null ? null : name(o.world)));
    }
    double dx = x - o.x;
    double dy = y - o.y;
    double dz = z - o.z;
    return dx * dx + dy * dy + dz * dz;
  }

  public double distance(Location o) { return Math.sqrt(distanceSquared(o)); }
  @Override public Location clone() { return new Location(world, x, y, z, yaw, pitch); }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof Location)) {
      return false;
    }
    Location o = (Location) obj;
    // Coordinates compare with == here, so 0.0 equals -0.0 and a NaN coordinate never equals
    // itself; real Bukkit compares bit patterns with Double.doubleToLongBits, which gives the
    // opposite result in both cases. Worlds compare by identity only.
    return o.world == world && o.x == x && o.y == y && o.z == z && o.yaw == yaw && o.pitch == pitch;
  }

  @Override
  public int hashCode() {
    int h = world == null ? 0 : world.hashCode();
    h = 31 * h + Double.valueOf(x).hashCode();
    h = 31 * h + Double.valueOf(y).hashCode();
    h = 31 * h + Double.valueOf(z).hashCode();
    return 31 * (31 * h + Float.floatToIntBits(yaw)) + Float.floatToIntBits(pitch);
  }

  private static String name(World w) { return w == null ? null : w.getName(); }

  @Override
  public String toString() {
    return "Location{world=" + name(world) + ",x=" + x + ",y=" + y + ",z=" + z + ",pitch=" + pitch + ",yaw=" + yaw + "}";
  }
}
