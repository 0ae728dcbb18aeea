// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit;

public final class Color {

  private final int red;
  private final int green;
  private final int blue;

  private Color(int red, int green, int blue) {
    if ((red | green | blue) < 0 || red > 255 || green > 255 || blue > 255) {
      throw new IllegalArgumentException("Colour values must be 0 to 255: " + red + " " + green + " " + blue);
    }
    this.red = red;
    this.green = green;
    this.blue = blue;
  }

  public static Color fromRGB(int red, int green, int blue) { return new Color(red, green, blue); }
  public static Color fromBGR(int blue, int green, int red) { return new Color(red, green, blue); }
  public int getRed() { return red; }
  public int getGreen() { return green; }
  public int getBlue() { return blue; }
  public int asRGB() { return red << 16 | green << 8 | blue; }
  @Override public boolean equals(Object o) { return o instanceof Color && ((Color) o).asRGB() == asRGB(); }
  @Override public int hashCode() { return asRGB(); }
  /**
   * Gives a lower-case "#rrggbb" string, such as #ff0000 for red; real Bukkit prints a
   * "Color:[rgb0x...]" form instead.
   */
  @Override public String toString() { return String.format("#%06x", asRGB()); }
}
