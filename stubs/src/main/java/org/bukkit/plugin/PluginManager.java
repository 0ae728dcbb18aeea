// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPluginLoader;

/**
 * Plug-ins and event handlers. callEvent calls, in registration order (within one listener by
 * method name), every handler whose parameter type accepts the event and shares its handler
 * list (see Event); an exception in a handler is printed and the rest still run.
 */
public class PluginManager {
  private final Server server;
  private final List<Plugin> plugins = new ArrayList<Plugin>();
  private final List<Registered> handlers = new ArrayList<Registered>();

  private static final class Registered {
    final Plugin plugin;
    final Listener listener;
    final Method method;
    final Class<?> type;

    Registered(Plugin plugin, Listener listener, Method method) {
      this.plugin = plugin;
      this.listener = listener;
      this.method = method;
      this.type = method.getParameterTypes()[0];
    }
  }

  public PluginManager(Server server) { this.server = server; }

  public void registerEvents(Listener listener, Plugin plugin) {
    Method[] methods = listener.getClass().getDeclaredMethods();
    Arrays.sort(methods, new Comparator<Method>() {
      @Override public int compare(Method a, Method b) { return a.getName().compareTo(b.getName()); }
    });
    for (Method m : methods) {
      if (m.getAnnotation(EventHandler.class) == null || m.isBridge() || m.isSynthetic()) {
        continue;
      }
      if (m.getParameterTypes().length != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
        server.getLogger().severe(plugin.getName() + " attempted to register an invalid EventHandler method signature \"" + m + "\" in " + listener.getClass());
        continue;
      }
      m.setAccessible(true);
      handlers.add(new Registered(plugin, listener, m));
    }
  }

  /** The class whose handlers an event of this class goes to: the nearest declaring getHandlerList. */
  private static Class<?> handlerClass(Class<?> c) {
    for (Class<?> k = c; k != null && k != Event.class; k = k.getSuperclass()) {
      try {
        k.getDeclaredMethod("getHandlerList");
        return k;
      } catch (NoSuchMethodException e) {
        // look further up
      }
    }
    return c;
  }

  public void callEvent(Event event) {
    Class<?> list = handlerClass(event.getClass());
    for (Registered r : new ArrayList<Registered>(handlers)) {
      if (!r.plugin.isEnabled() || !r.type.isInstance(event) || handlerClass(r.type) != list) {
        continue;
      }
      try {
        r.method.invoke(r.listener, event);
      } catch (InvocationTargetException e) {
        server.printStackTrace("Could not pass event " + event.getEventName() + " to " + r.plugin.getDescription().getFullName(), e.getCause());
      } catch (IllegalAccessException e) {
        throw new IllegalStateException(e);
      }
    }
  }

  public Plugin getPlugin(String name) {
    for (Plugin p : plugins) {
      if (p.getName().equalsIgnoreCase(name)) {
        return p;
      }
    }
    return null;
  }

  public Plugin[] getPlugins() { return plugins.toArray(new Plugin[plugins.size()]); }
  public void enablePlugin(Plugin plugin) { JavaPluginLoader.enable(plugin); }

  /** Calls onDisable, cancels the plug-in's tasks and drops its handlers. */
  public void disablePlugin(Plugin plugin) {
    if (!plugin.isEnabled()) {
      return;
    }
    JavaPluginLoader.disable(plugin);
    server.getScheduler().cancelTasks(plugin);
    server.getMessenger().unregisterOutgoingPluginChannel(plugin);
    for (Registered r : new ArrayList<Registered>(handlers)) {
      if (r.plugin == plugin) {
        handlers.remove(r);
      }
    }
  }

  public void disablePlugins() {
    List<Plugin> list = new ArrayList<Plugin>(plugins);
    for (int i = list.size() - 1; i >= 0; i--) {
      disablePlugin(list.get(i));
    }
  }

  /** Host: adds a loaded plug-in. */
  public void addPlugin(Plugin plugin) { plugins.add(plugin); }
}
