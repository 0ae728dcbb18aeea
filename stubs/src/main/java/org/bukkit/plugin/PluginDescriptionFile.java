// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.plugin;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

/** plugin.yml: name, main, version, description, authors, commands. */
public final class PluginDescriptionFile {
  private final String name;
  private final String main;
  private final String version;
  private final String description;
  private final List<String> authors = new ArrayList<String>();
  private final Map<String, Map<String, Object>> commands = new LinkedHashMap<String, Map<String, Object>>();

  @SuppressWarnings("unchecked")
  public PluginDescriptionFile(InputStream stream) {
    Object o = new Yaml(new SafeConstructor(new LoaderOptions())).load(new InputStreamReader(stream, StandardCharsets.UTF_8));
    if (!(o instanceof Map)) {
      throw new IllegalArgumentException("plugin.yml is not a map");
    }
    Map<String, Object> map = (Map<String, Object>) o;
    // A non-map document or a missing name, main or version throws IllegalArgumentException here,
    // whereas Bukkit throws the checked InvalidDescriptionException; Bukkit also rejects names
    // with characters other than letters, digits, space, underscore, dot and dash and turns spaces
    // into underscores, which this stub does not.
    if (map.get("name") == null || map.get("main") == null || map.get("version") == null) {
      throw new IllegalArgumentException("plugin.yml needs name, main and version");
    }
    name = map.get("name").toString();
    main = map.get("main").toString();
    version = map.get("version").toString();
    description = map.get("description") == null ? null : map.get("description").toString();
    if (map.get("author") != null) {
      authors.add(map.get("author").toString());
    }
    if (map.get("authors") instanceof List) {
      for (Object a : (List<?>) map.get("authors")) {
        authors.add(String.valueOf(a));
      }
    }
    if (map.get("commands") instanceof Map) {
      for (Map.Entry<?, ?> e : ((Map<?, ?>) map.get("commands")).entrySet()) {
        Map<String, Object> c = new LinkedHashMap<String, Object>();
        if (e.getValue() instanceof Map) {
          for (Map.Entry<?, ?> f : ((Map<?, ?>) e.getValue()).entrySet()) {
            c.put(String.valueOf(f.getKey()), f.getValue());
          }
        }
        commands.put(String.valueOf(e.getKey()), c);
      }
    }
  }

  public String getName() { return name; }
  public String getMain() { return main; }
  public String getVersion() { return version; }
  public String getFullName() { return name + " v" + version; }
  public String getDescription() { return description; }
  public Map<String, Map<String, Object>> getCommands() { return commands; }
}
