// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemorySection implements ConfigurationSection {
  protected final Map<String, Object> map = new LinkedHashMap<String, Object>();
  private final MemorySection parent;
  private final String path;
  private final String name;

  /** A root section. */
  protected MemorySection() {
    this.parent = null;
    this.path = "";
    this.name = "";
  }

  protected MemorySection(MemorySection parent, String name) {
    this.parent = parent;
    this.name = name;
    this.path = parent.path.isEmpty() ? name : parent.path + "." + name;
  }

  @Override public Set<String> getKeys(boolean deep) { return getValues(deep).keySet(); }

  public Map<String, Object> getValues(boolean deep) {
    Map<String, Object> out = new LinkedHashMap<String, Object>();
    for (Map.Entry<String, Object> e : map.entrySet()) {
      out.put(e.getKey(), e.getValue());
      if (deep && e.getValue() instanceof MemorySection) {
        for (Map.Entry<String, Object> c : ((MemorySection) e.getValue()).getValues(true).entrySet()) {
          out.put(e.getKey() + "." + c.getKey(), c.getValue());
        }
      }
    }
    return out;
  }

  /**
   * This stub keeps no defaults, so contains and isSet agree and find only stored values; Bukkit's
   * contains and get also fall back to the root's default values.
   */
  @Override public boolean contains(String path) { return get(path) != null; }
  @Override public boolean isSet(String path) { return get(path) != null; }
  @Override public String getName() { return name; }
  @Override public Object get(String path) { return get(path, null); }

  @Override
  public Object get(String path, Object def) {
    if (path.isEmpty()) {
      return this;
    }
    // The separator is always '.' here, where Bukkit reads it from the root's options.
    String[] parts = path.split("\\.", -1);
    MemorySection s = this;
    for (int i = 0; i < parts.length - 1; i++) {
      Object o = s.map.get(parts[i]);
      if (!(o instanceof MemorySection)) {
        return def;
      }
      s = (MemorySection) o;
    }
    Object v = s.map.get(parts[parts.length - 1]);
    return v == null ? def : v;
  }

  /** Null removes the value; a Map becomes a section; missing sections on the way are created. */
  @Override
  public void set(String path, Object value) {
    String[] parts = path.split("\\.", -1);
    MemorySection s = parentOf(parts, value != null);
    if (s == null) {
      return;
    }
    String key = parts[parts.length - 1];
    if (value == null) {
      s.map.remove(key);
    } else if (value instanceof Map) {
      s.createSection(key, (Map<?, ?>) value);
    } else {
      s.map.put(key, value);
    }
  }

  /** The section holding the last part of the path (created on the way if asked, else null). */
  private MemorySection parentOf(String[] parts, boolean create) {
    MemorySection s = this;
    for (int i = 0; i < parts.length - 1; i++) {
      Object o = s.map.get(parts[i]);
      if (!(o instanceof MemorySection)) {
        if (!create) {
          return null;
        }
        o = new MemorySection(s, parts[i]);
        s.map.put(parts[i], o);
      }
      s = (MemorySection) o;
    }
    return s;
  }

  @Override
  public ConfigurationSection createSection(String path) {
    String[] parts = path.split("\\.", -1);
    MemorySection s = parentOf(parts, true);
    MemorySection n = new MemorySection(s, parts[parts.length - 1]);
    s.map.put(parts[parts.length - 1], n);
    return n;
  }

  @Override
  public ConfigurationSection createSection(String path, Map<?, ?> values) {
    ConfigurationSection s = createSection(path);
    for (Map.Entry<?, ?> e : values.entrySet()) {
      s.set(String.valueOf(e.getKey()), e.getValue());
    }
    return s;
  }

  @Override public String getString(String path) { return getString(path, null); }

  /** toString of whatever value is there. */
  @Override
  public String getString(String path, String def) {
    Object v = get(path);
    return v == null ? def : v.toString();
  }

  @Override public int getInt(String path) { return getInt(path, 0); }

  @Override
  public int getInt(String path, int def) {
    Object v = get(path);
    return v instanceof Number ? ((Number) v).intValue() : def;
  }

  @Override public boolean getBoolean(String path) { return getBoolean(path, false); }

  @Override
  public boolean getBoolean(String path, boolean def) {
    Object v = get(path);
    return v instanceof Boolean ? (Boolean) v : def;
  }

  @Override public double getDouble(String path) { return getDouble(path, 0); }

  @Override
  public double getDouble(String path, double def) {
    Object v = get(path);
    return v instanceof Number ? ((Number) v).doubleValue() : def;
  }

  @Override public long getLong(String path) { return getLong(path, 0); }

  @Override
  public long getLong(String path, long def) {
    Object v = get(path);
    return v instanceof Number ? ((Number) v).longValue() : def;
  }

  @Override public List<?> getList(String path) { return getList(path, null); }

  @Override
  public List<?> getList(String path, List<?> def) {
    Object v = get(path);
    return v instanceof List ? (List<?>) v : def;
  }

  /** The list's strings and numbers, booleans and characters as strings; empty if none. */
  @Override
  public List<String> getStringList(String path) {
    List<String> out = new ArrayList<String>();
    List<?> list = getList(path);
    if (list != null) {
      for (Object o : list) {
        if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character) {
          out.add(String.valueOf(o));
        }
      }
    }
    return out;
  }

  @Override
  public ConfigurationSection getConfigurationSection(String path) {
    Object v = get(path);
    return v instanceof ConfigurationSection ? (ConfigurationSection) v : null;
  }

  @Override public boolean isConfigurationSection(String path) { return get(path) instanceof ConfigurationSection; }

  /** Host: the values as plain nested maps (for saving). */
  public Map<String, Object> toMap() {
    Map<String, Object> out = new LinkedHashMap<String, Object>();
    for (Map.Entry<String, Object> e : map.entrySet()) {
      out.put(e.getKey(), e.getValue() instanceof MemorySection ? ((MemorySection) e.getValue()).toMap() : e.getValue());
    }
    return out;
  }

  /**
   * Root names this section's own class, so a nested section shows MemorySection; Bukkit names the
   * root configuration's class.
   */
  @Override
  public String toString() { return "MemorySection[path='" + path + "', root='" + getClass().getSimpleName() + "']"; }
}
