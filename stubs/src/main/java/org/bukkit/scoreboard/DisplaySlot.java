// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.scoreboard;

public enum DisplaySlot {
  BELOW_NAME, PLAYER_LIST, SIDEBAR
}
