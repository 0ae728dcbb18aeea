// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

/** One block position of a world; the world hands out one instance per position. */
public class Block {
  private final World world;
  private final int x;
  private final int y;
  private final int z;
  private Material type;
  private byte data;

  public Block(World world, int x, int y, int z, Material type) {
    this.world = world;
    this.x = x;
    this.y = y;
    this.z = z;
    this.type = type;
  }

  public World getWorld() { return world; }
  public int getX() { return x; }
  public int getY() { return y; }
  public int getZ() { return z; }
  public Location getLocation() { return new Location(world, x, y, z); }
  public Material getType() { return type; }

  public void setType(Material type) {
    // A null type gives AIR here; real Bukkit reads the material's id and fails with
    // NullPointerException.
    this.type = type == null ? Material.AIR : type;
    this.data = 0;
  }

  @Deprecated
  public byte getData() { return data; }

  @Deprecated
  public void setData(byte data) { this.data = data; }
  public boolean isEmpty() { return type == Material.AIR; }
  public Block getRelative(int modX, int modY, int modZ) { return world.getBlockAt(x + modX, y + modY, z + modZ); }
  public Block getRelative(BlockFace face) { return getRelative(face.getModX(), face.getModY(), face.getModZ()); }

  public Block getRelative(BlockFace face, int distance) {
    return getRelative(face.getModX() * distance, face.getModY() * distance, face.getModZ() * distance);
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof Block)) {
      return false;
    }
    Block o = (Block) obj;
    return o.world == world && o.x == x && o.y == y && o.z == z;
  }

  @Override public int hashCode() { return ((y * 31 + x) * 31 + z) * 31 + (world == null ? 0 : world.hashCode()); }

  @Override
  public String toString() {
    return "Block{" + world.getName() + " " + x + " " + y + " " + z + " " + type + (data != 0 ? ":" + data : "") + "}";
  }
}
