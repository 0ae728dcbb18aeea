// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.configuration;

import java.util.List;
import java.util.Map;
import java.util.Set;

/** Values under dotted paths ("hub.location.x"); a nested map is a section. */
public interface ConfigurationSection {
  Set<String> getKeys(boolean deep);
  boolean contains(String path);
  boolean isSet(String path);
  String getName();
  Object get(String path);
  Object get(String path, Object def);
  void set(String path, Object value);
  ConfigurationSection createSection(String path);
  ConfigurationSection createSection(String path, Map<?, ?> map);
  String getString(String path);
  String getString(String path, String def);
  int getInt(String path);
  int getInt(String path, int def);
  boolean getBoolean(String path);
  boolean getBoolean(String path, boolean def);
  double getDouble(String path);
  double getDouble(String path, double def);
  long getLong(String path);
  long getLong(String path, long def);
  List<?> getList(String path);
  List<?> getList(String path, List<?> def);
  List<String> getStringList(String path);
  ConfigurationSection getConfigurationSection(String path);
  boolean isConfigurationSection(String path);
}
