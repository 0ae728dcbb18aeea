// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

public class Objective {
  private final Scoreboard board;
  private final String name;
  private final String criteria;
  private String displayName;
  private DisplaySlot slot;
  private boolean registered = true;
  private final Map<String, Integer> scores = new LinkedHashMap<String, Integer>();

  Objective(Scoreboard board, String name, String criteria) {
    this.board = board;
    this.name = name;
    this.criteria = criteria;
    this.displayName = name;
  }

  private void check() {
    if (!registered) {
      throw new IllegalStateException("Unregistered scoreboard component");
    }
  }

  public String getName() { return name; }
  public String getDisplayName() { return displayName; }

  /** At most 32 characters, as on a 1.8 server. */
  public void setDisplayName(String displayName) {
    check();
    if (displayName == null) {
      throw new IllegalArgumentException("Display name cannot be null");
    }
    if (displayName.length() > 32) {
      throw new IllegalArgumentException("Display name '" + displayName + "' is longer than the limit of 32 characters");
    }
    this.displayName = displayName;
  }

  public DisplaySlot getDisplaySlot() { return slot; }

  /** Takes the slot from any other objective of the board. */
  public void setDisplaySlot(DisplaySlot slot) {
    check();
    if (slot != null) {
      for (Objective o : board.getObjectives()) {
        if (o != this && o.slot == slot) {
          o.slot = null;
        }
      }
    }
    this.slot = slot;
  }

  public Scoreboard getScoreboard() { return registered ? board : null; }

  /** At most 40 characters, as on a 1.8 server. */
  public Score getScore(String entry) {
    check();
    if (entry == null) {
      throw new IllegalArgumentException("Entry cannot be null");
    }
    if (entry.length() > 40) {
      throw new IllegalArgumentException("Score '" + entry + "' is longer than the limit of 40 characters");
    }
    return new Score(this, entry);
  }

  /** Host: the set scores by entry. */
  public Map<String, Integer> scores() { return scores; }
}
