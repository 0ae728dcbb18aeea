// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.scoreboard;

public class ScoreboardManager {
  private final Scoreboard main = new Scoreboard();

  public Scoreboard getMainScoreboard() { return main; }
  public Scoreboard getNewScoreboard() { return new Scoreboard(); }
}
