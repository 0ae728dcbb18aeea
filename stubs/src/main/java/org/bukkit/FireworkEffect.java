// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class FireworkEffect {
  public enum Type {
    BALL, BALL_LARGE, STAR, BURST, CREEPER
  }

  private final List<Color> colors;
  private final Type type;

  private FireworkEffect(List<Color> colors, Type type) {
    this.colors = Collections.unmodifiableList(colors);
    this.type = type;
  }

  public static Builder builder() { return new Builder(); }
  public List<Color> getColors() { return colors; }
  public Type getType() { return type; }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof FireworkEffect && type == ((FireworkEffect) obj).type && colors.equals(((FireworkEffect) obj).colors);
  }

  @Override public int hashCode() { return colors.hashCode() * 31 + type.hashCode(); }
  @Override public String toString() { return type + " " + colors; }

  public static final class Builder {
    private final List<Color> colors = new ArrayList<Color>();
    private Type type = Type.BALL;

    Builder() {
    }

    public Builder with(Type type) {
      this.type = type;
      return this;
    }

    public Builder withColor(Color... colors) {
      this.colors.addAll(Arrays.asList(colors));
      return this;
    }

    public FireworkEffect build() {
      if (colors.isEmpty()) {
        // This stub rejects an empty colour list with IllegalStateException; real Bukkit rejects
        // it with IllegalArgumentException.
        throw new IllegalStateException("Firework effect must have at least one color");
      }
      return new FireworkEffect(new ArrayList<Color>(colors), type);
    }
  }
}
