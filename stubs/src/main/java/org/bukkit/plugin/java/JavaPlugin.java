// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/** Base of a plug-in's main class; the host's JavaPluginLoader sets it up. */
public abstract class JavaPlugin implements Plugin {
  private Server server;
  private PluginDescriptionFile description;
  private File dataFolder;
  private File file;
  private ClassLoader classLoader;
  private File configFile;
  private FileConfiguration config;
  private boolean enabled;
  private Logger logger;

  public JavaPlugin() {}

  final void init(Server server, PluginDescriptionFile description, File dataFolder, File file, ClassLoader classLoader) {
    if (this.server != null) {
      throw new IllegalStateException("Plugin already initialized");
    }
    this.server = server;
    this.description = description;
    this.dataFolder = dataFolder;
    this.file = file;
    this.classLoader = classLoader;
    this.configFile = new File(dataFolder, "config.yml");
    this.logger = Logger.getAnonymousLogger();
    logger.setUseParentHandlers(false);
    logger.addHandler(Server.logHandler(server, description.getName()));
  }

  /** plugins/<name>/config.yml, loaded on first use. */
  @Override
  public FileConfiguration getConfig() {
    if (config == null) {
      reloadConfig();
    }
    return config;
  }

  /**
   * Only the data folder's config.yml is read; Bukkit also sets the config.yml packed in the
   * plug-in's jar as defaults, so a key found only in the jar's copy reads as unset here.
   */
  @Override public void reloadConfig() { config = YamlConfiguration.loadConfiguration(configFile); }

  @Override
  public void saveConfig() {
    try {
      getConfig().save(configFile);
    } catch (IOException e) {
      logger.log(Level.SEVERE, "Could not save config to " + configFile, e);
    }
  }

  @Override public final File getDataFolder() { return dataFolder; }
  @Override public final PluginDescriptionFile getDescription() { return description; }
  @Override public final String getName() { return description.getName(); }
  @Override public final Server getServer() { return server; }
  @Override public Logger getLogger() { return logger; }

  /** The jar (or classes folder) the plug-in was loaded from. */
  protected File getFile() { return file; }
  protected final ClassLoader getClassLoader() { return classLoader; }
  @Override public final boolean isEnabled() { return enabled; }

  protected final void setEnabled(boolean enabled) {
    if (this.enabled != enabled) {
      this.enabled = enabled;
      if (enabled) {
        onEnable();
      } else {
        onDisable();
      }
    }
  }

  /** The plugin.yml command of this plug-in with that name or alias, else null. */
  public PluginCommand getCommand(String name) {
    // Only the bare lower-cased name is looked up; Bukkit also tries the plugin-prefixed form,
    // plugin:command, when the bare name is missing or belongs to another plug-in.
    PluginCommand c = server.getPluginCommand(name.toLowerCase(Locale.ROOT));
    return c != null && c.getPlugin() == this ? c : null;
  }

  @Override
  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }

  @Override public void onLoad() {}
  @Override public void onEnable() {}
  @Override public void onDisable() {}
  @Override public String toString() { return description.getFullName(); }
}
