// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class Scoreboard {
  private final Map<String, Objective> objectives = new LinkedHashMap<String, Objective>();

  public Objective registerNewObjective(String name, String criteria) {
    if (name == null || criteria == null) {
      throw new IllegalArgumentException("Objective name and criteria cannot be null");
    }
    if (name.length() > 16) {
      throw new IllegalArgumentException("The name '" + name + "' is longer than the limit of 16 characters");
    }
    if (objectives.containsKey(name)) {
      throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
    }
    Objective o = new Objective(this, name, criteria);
    objectives.put(name, o);
    return o;
  }

  public Objective getObjective(String name) { return objectives.get(name); }

  public Objective getObjective(DisplaySlot slot) {
    for (Objective o : objectives.values()) {
      if (o.getDisplaySlot() == slot) {
        return o;
      }
    }
    return null;
  }

  public Set<Objective> getObjectives() { return new LinkedHashSet<Objective>(objectives.values()); }

  public Set<String> getEntries() {
    Set<String> all = new LinkedHashSet<String>();
    for (Objective o : objectives.values()) {
      all.addAll(o.scores().keySet());
    }
    return all;
  }

  /**
   * A null entry is not rejected here and removes nothing, while Bukkit's resetScores throws
   * IllegalArgumentException for a null entry.
   */
  public void resetScores(String entry) {
    for (Objective o : objectives.values()) {
      o.scores().remove(entry);
    }
  }
}
