// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.NoSuchFileException;
import java.util.Map;

import org.bukkit.Bukkit;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.representer.Representer;

/** A FileConfiguration read and written as YAML (block style) with SnakeYAML. */
public class YamlConfiguration extends FileConfiguration {

  private static Yaml yaml() {
    DumperOptions d = new DumperOptions();
    d.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
    d.setIndent(2);
    d.setAllowUnicode(true);
    d.setWidth(4096);
    return new Yaml(new SafeConstructor(new LoaderOptions()), new Representer(d), d);
  }

  @Override
  public String saveToString() {
    String dump = yaml().dump(toMap());
    return dump.equals("{}\n") ? "" : dump;
  }

  @Override
  public void loadFromString(String contents) {
    Object root = yaml().load(contents);
    map.clear();
    if (root == null) {
      return;
    }
    if (!(root instanceof Map)) {
      throw new IllegalArgumentException("Top level is not a Map.");
    }
    for (Map.Entry<?, ?> e : ((Map<?, ?>) root).entrySet()) {
      set(String.valueOf(e.getKey()), e.getValue());
    }
  }

  /** A missing file gives an empty configuration; an unreadable one is reported and empty. */
  public static YamlConfiguration loadConfiguration(File file) {
    YamlConfiguration config = new YamlConfiguration();
    try {
      config.load(file);
    } catch (FileNotFoundException | NoSuchFileException e) {
      // empty
    } catch (IOException | RuntimeException e) {
      report("Cannot load " + file, e);
    }
    return config;
  }

  private static void report(String msg, Exception e) {
    if (Bukkit.getServer() != null) {
      Bukkit.getServer().printStackTrace(msg, e);
    } else {
      e.printStackTrace();
    }
  }
}
