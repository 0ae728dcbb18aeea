// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.plugin.messaging;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.plugin.Plugin;

/** Outgoing plugin channels by plug-in. */
public class Messenger {
  private final Set<String> outgoing = new HashSet<String>();

  private static String key(Plugin plugin, String channel) {
    if (plugin == null || channel == null) {
      throw new IllegalArgumentException("Plugin and channel cannot be null");
    }
    return plugin.getName() + "\u0000" + channel;
  }

  public void registerOutgoingPluginChannel(Plugin plugin, String channel) { outgoing.add(key(plugin, channel)); }
  public void unregisterOutgoingPluginChannel(Plugin plugin, String channel) { outgoing.remove(key(plugin, channel)); }

  public void unregisterOutgoingPluginChannel(Plugin plugin) {
    String prefix = key(plugin, "");
    for (String k : new HashSet<String>(outgoing)) {
      if (k.startsWith(prefix)) {
        outgoing.remove(k);
      }
    }
  }

  public boolean isOutgoingChannelRegistered(Plugin plugin, String channel) {
    return outgoing.contains(key(plugin, channel));
  }
}
