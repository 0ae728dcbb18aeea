// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
  private boolean copyDefaults;

  public boolean copyDefaults() { return copyDefaults; }

  public FileConfigurationOptions copyDefaults(boolean value) {
    copyDefaults = value;
    return this;
  }
}
