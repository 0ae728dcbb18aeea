// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection {
  private final FileConfigurationOptions options = new FileConfigurationOptions();

  public FileConfigurationOptions options() { return options; }

  /** Writes the file (UTF-8), creating its folders. */
  public void save(File file) throws IOException {
    File dir = file.getAbsoluteFile().getParentFile();
    if (dir != null) {
      dir.mkdirs();
    }
    Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
  }

  public void load(File file) throws IOException {
    loadFromString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
  }

  public abstract String saveToString();

  /** Replaces the contents; IllegalArgumentException if the text is not a YAML map. */
  public abstract void loadFromString(String contents);
}
