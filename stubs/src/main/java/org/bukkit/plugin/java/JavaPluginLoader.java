// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.jar.JarFile;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/** Host: loads a plug-in from a jar or classes folder holding plugin.yml, enables and disables it. */
public final class JavaPluginLoader {
  private JavaPluginLoader() {}

  /** Loads the plug-in with a URLClassLoader below parent, registers its commands and calls onLoad. */
  public static JavaPlugin load(Server server, File file, ClassLoader parent) throws Exception {
    PluginDescriptionFile d;
    if (file.isDirectory()) {
      InputStream in = new FileInputStream(new File(file, "plugin.yml"));
      try {
        d = new PluginDescriptionFile(in);
      } finally {
        in.close();
      }
    } else {
      JarFile jar = new JarFile(file);
      try {
        if (jar.getEntry("plugin.yml") == null) {
          throw new IllegalArgumentException(file + " has no plugin.yml");
        }
        d = new PluginDescriptionFile(jar.getInputStream(jar.getEntry("plugin.yml")));
      } finally {
        jar.close();
      }
    }
    URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, parent);
    Class<? extends JavaPlugin> main = Class.forName(d.getMain(), true, loader).asSubclass(JavaPlugin.class);
    JavaPlugin plugin = main.getDeclaredConstructor().newInstance();
    // The data folder always goes under the server folder's plugins directory; Bukkit puts it next
    // to the jar, in the jar's parent folder, wherever that is.
    plugin.init(server, d, new File(new File(server.getServerFolder(), "plugins"), d.getName()), file, loader);
    Map<String, PluginCommand> known = server.getKnownCommands();
    for (Map.Entry<String, Map<String, Object>> e : d.getCommands().entrySet()) {
      PluginCommand c = new PluginCommand(e.getKey(), plugin);
      Map<String, Object> m = e.getValue();
      if (m.get("description") != null) {
        c.setDescription(m.get("description").toString());
      }
      if (m.get("usage") != null) {
        c.setUsage(m.get("usage").toString());
      }
      List<String> aliases = new ArrayList<String>();
      if (m.get("aliases") instanceof List) {
        for (Object a : (List<?>) m.get("aliases")) {
          aliases.add(String.valueOf(a));
        }
      } else if (m.get("aliases") != null) {
        aliases.add(m.get("aliases").toString());
      }
      c.setAliases(aliases);
      String name = e.getKey().toLowerCase(Locale.ROOT);
      known.put(name, c);
      known.put(d.getName().toLowerCase(Locale.ROOT) + ":" + name, c);
      for (String a : aliases) {
        if (!known.containsKey(a.toLowerCase(Locale.ROOT))) {
          known.put(a.toLowerCase(Locale.ROOT), c);
        }
      }
    }
    server.getPluginManager().addPlugin(plugin);
    plugin.onLoad();
    return plugin;
  }

  /** Prints "[name] Enabling name vX" and calls onEnable; a failure is printed and disables it. */
  public static void enable(Plugin plugin) {
    if (!(plugin instanceof JavaPlugin) || plugin.isEnabled()) {
      return;
    }
    JavaPlugin p = (JavaPlugin) plugin;
    p.getServer().print("[" + p.getName() + "] Enabling " + p.getDescription().getFullName());
    try {
      // No PluginEnableEvent is called here, unlike Bukkit, which calls one after onEnable.
      p.setEnabled(true);
    } catch (Throwable t) {
      p.getServer().printStackTrace("Error occurred while enabling " + p.getDescription().getFullName() + " (Is it up to date?)", t);
      p.getServer().getPluginManager().disablePlugin(p);
    }
  }

  public static void disable(Plugin plugin) {
    if (!(plugin instanceof JavaPlugin) || !plugin.isEnabled()) {
      return;
    }
    JavaPlugin p = (JavaPlugin) plugin;
    p.getServer().print("[" + p.getName() + "] Disabling " + p.getDescription().getFullName());
    try {
      // No PluginDisableEvent is called either, unlike Bukkit.
      p.setEnabled(false);
    } catch (Throwable t) {
      p.getServer().printStackTrace("Error occurred while disabling " + p.getDescription().getFullName(), t);
    }
  }
}
