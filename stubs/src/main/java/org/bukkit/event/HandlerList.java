// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.event;

/** Marks an event class with handlers of its own (see Event); the plug-in manager keeps the handlers. */
public class HandlerList {
}
