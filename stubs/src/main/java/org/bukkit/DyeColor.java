// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit;

public enum DyeColor {
  WHITE(0, 15), ORANGE(1, 14), MAGENTA(2, 13), LIGHT_BLUE(3, 12), YELLOW(4, 11), LIME(5, 10), PINK(6, 9),
  GRAY(7, 8), SILVER(8, 7), CYAN(9, 6), PURPLE(10, 5), BLUE(11, 4), BROWN(12, 3), GREEN(13, 2), RED(14, 1),
  BLACK(15, 0);

  private final byte woolData;
  /**
   * Stored but not readable here: this stub has no getDyeData, which real Bukkit offers.
   */
  private final byte dyeData;

  DyeColor(int woolData, int dyeData) {
    this.woolData = (byte) woolData;
    this.dyeData = (byte) dyeData;
  }

  @Deprecated
  public byte getData() { return woolData; }

  @Deprecated
  public static DyeColor getByData(byte data) {
    for (DyeColor c : values()) {
      if (c.woolData == data) {
        return c;
      }
    }
    return null;
  }
}
