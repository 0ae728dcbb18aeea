// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

/**
 * Ticks only advance when the host calls tick() (console "wait", or a test). Task ids start at 1;
 * a delay under 1 tick runs on the next tick. Async tasks run on the tick like sync ones.
 */
public class BukkitScheduler {
  private final Server server;
  private final Map<Integer, Task> tasks = new TreeMap<Integer, Task>();
  private int nextId = 1;
  private long currentTick;
  private Task running;

  private final class Task implements BukkitTask {
    final int id;
    final Plugin owner;
    final Runnable runnable;
    final long period;
    final boolean sync;
    long next;

    Task(Plugin owner, Runnable runnable, long delay, long period, boolean sync) {
      this.id = nextId++;
      this.owner = owner;
      this.runnable = runnable;
      this.period = period;
      this.sync = sync;
      this.next = currentTick + Math.max(1, delay);
    }

    @Override public int getTaskId() { return id; }
    @Override public Plugin getOwner() { return owner; }
    @Override public boolean isSync() { return sync; }
    @Override public void cancel() { cancelTask(id); }
  }

  public BukkitScheduler(Server server) { this.server = server; }

  private synchronized Task add(Plugin plugin, Runnable task, long delay, long period, boolean sync) {
    // Only null is checked; Bukkit also refuses a task from a disabled plug-in with
    // IllegalPluginAccessException.
    if (plugin == null || task == null) {
      throw new IllegalArgumentException("Plugin and task cannot be null");
    }
    Task t = new Task(plugin, task, delay, period, sync);
    tasks.put(t.id, t);
    return t;
  }

  public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
    return add(plugin, task, delay, -1, true).id;
  }

  public int scheduleSyncDelayedTask(Plugin plugin, Runnable task) { return scheduleSyncDelayedTask(plugin, task, 0); }

  public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
    // A negative period becomes 1 here, so the task repeats every tick; Bukkit turns a period of 0
    // into 1 but treats -1 or less as no repeat, so it runs once.
    return add(plugin, task, delay, Math.max(1, period), true).id;
  }

  public BukkitTask runTask(Plugin plugin, Runnable task) { return add(plugin, task, 0, -1, true); }

  public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
    return add(plugin, task, delay, -1, true);
  }

  public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
    return add(plugin, task, delay, Math.max(1, period), true);
  }

  public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) { return add(plugin, task, 0, -1, false); }
  public synchronized void cancelTask(int taskId) { tasks.remove(taskId); }

  public synchronized void cancelTasks(Plugin plugin) {
    for (Task t : new ArrayList<Task>(tasks.values())) {
      if (t.owner == plugin) {
        tasks.remove(t.id);
      }
    }
  }

  /** Waiting to run (a repeating task until cancelled). */
  public synchronized boolean isQueued(int taskId) { return tasks.containsKey(taskId); }
  public synchronized boolean isCurrentlyRunning(int taskId) { return running != null && running.id == taskId; }

  // ---- host side ----

  public synchronized long getCurrentTick() { return currentTick; }

  /** Host: advances one tick and runs the tasks due, by due tick then id. */
  public void tick() {
    List<Task> due = new ArrayList<Task>();
    synchronized (this) {
      currentTick++;
      for (Task t : tasks.values()) {
        if (t.next <= currentTick) {
          due.add(t);
        }
      }
    }
    java.util.Collections.sort(due, new java.util.Comparator<Task>() {
      @Override
      public int compare(Task a, Task b) {
        return a.next != b.next ? Long.compare(a.next, b.next) : Integer.compare(a.id, b.id);
      }
    });
    for (Task t : due) {
      synchronized (this) {
        if (tasks.get(t.id) != t) {
          continue;
        }
        if (t.period < 0) {
          tasks.remove(t.id);
        } else {
          t.next = currentTick + t.period;
        }
        running = t;
      }
      try {
        t.runnable.run();
      } catch (Throwable e) {
        server.printStackTrace("[" + t.owner.getName() + "] WARNING: Task #" + t.id + " for " + t.owner.getDescription().getFullName() + " generated an exception", e);
      } finally {
        synchronized (this) { running = null; }
      }
    }
  }
}
