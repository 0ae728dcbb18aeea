// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.util;

import org.bukkit.Location;
import org.bukkit.World;

public class Vector implements Cloneable {
  protected double x;
  protected double y;
  protected double z;

  public Vector() {}

  public Vector(double x, double y, double z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public double getX() { return x; }
  public double getY() { return y; }
  public double getZ() { return z; }

  public Vector setX(double x) {
    this.x = x;
    return this;
  }

  public Vector setY(double y) {
    this.y = y;
    return this;
  }

  public Vector setZ(double z) {
    this.z = z;
    return this;
  }

  public Vector add(Vector v) {
    x += v.x;
    y += v.y;
    z += v.z;
    return this;
  }

  public Vector subtract(Vector v) {
    x -= v.x;
    y -= v.y;
    z -= v.z;
    return this;
  }

  public Vector multiply(double m) {
    x *= m;
    y *= m;
    z *= m;
    return this;
  }

  public double length() { return Math.sqrt(lengthSquared()); }
  public double lengthSquared() { return x * x + y * y + z * z; }

  /**
   * A zero vector comes back unchanged here, unlike Bukkit, which divides by the zero length and
   * gives NaN components.
   */
  public Vector normalize() {
    double l = length();
    return l == 0 ? this : multiply(1 / l);
  }

  @Override public Vector clone() { return new Vector(x, y, z); }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof Vector)) {
      return false;
    }
    Vector o = (Vector) obj;
    return Math.abs(x - o.x) < 1e-6 && Math.abs(y - o.y) < 1e-6 && Math.abs(z - o.z) < 1e-6;
  }

  @Override public int hashCode() { return (int) (x * 1000) * 31 * 31 + (int) (y * 1000) * 31 + (int) (z * 1000); }
  @Override public String toString() { return x + "," + y + "," + z; }
}
