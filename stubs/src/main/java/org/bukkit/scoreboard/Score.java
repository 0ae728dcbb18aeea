// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.scoreboard;

public class Score {
  private final Objective objective;
  private final String entry;

  Score(Objective objective, String entry) {
    this.objective = objective;
    this.entry = entry;
  }

  public String getEntry() { return entry; }
  public Objective getObjective() { return objective; }

  public int getScore() {
    Integer s = objective.scores().get(entry);
    return s == null ? 0 : s;
  }

  public void setScore(int score) { objective.scores().put(entry, score); }
  public boolean isScoreSet() { return objective.scores().containsKey(entry); }
}
