// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.inventory.meta;

import org.bukkit.Color;

public class LeatherArmorMeta extends ItemMeta {
  /** The undyed leather colour. */
  public static final Color DEFAULT_COLOR = Color.fromRGB(0xA0, 0x65, 0x40);
  private Color color = DEFAULT_COLOR;

  public Color getColor() { return color; }
  public void setColor(Color color) { this.color = color == null ? DEFAULT_COLOR : color; }
  @Override public boolean isEmpty() { return super.isEmpty() && color.equals(DEFAULT_COLOR); }
  @Override public LeatherArmorMeta clone() { return (LeatherArmorMeta) super.clone(); }
  @Override
  public boolean equals(Object obj) { return super.equals(obj) && color.equals(((LeatherArmorMeta) obj).color); }

  @Override public int hashCode() { return super.hashCode() * 31 + color.hashCode(); }
}
