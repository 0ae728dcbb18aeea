// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.inventory;

public interface InventoryHolder {
  Inventory getInventory();
}
