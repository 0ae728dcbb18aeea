// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * An abstract class here, unlike Bukkit, where HumanEntity is an interface, so implementations
 * must extend it.
 */
public abstract class HumanEntity extends LivingEntity implements InventoryHolder {
  public abstract String getName();

  @Override
  public abstract PlayerInventory getInventory();
  public abstract ItemStack getItemInHand();
  public abstract void setItemInHand(ItemStack item);
  public abstract InventoryView openInventory(Inventory inventory);
  public abstract void closeInventory();
  public abstract InventoryView getOpenInventory();
  public abstract ItemStack getItemOnCursor();
  public abstract void setItemOnCursor(ItemStack item);
  public abstract GameMode getGameMode();
  public abstract void setGameMode(GameMode mode);
}
