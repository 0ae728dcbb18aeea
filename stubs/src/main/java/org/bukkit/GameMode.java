// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit;

public enum GameMode {
  SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;
}
