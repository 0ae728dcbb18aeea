// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

/** A dropped item. */
public class Item extends Entity {
  private ItemStack item;

  public ItemStack getItemStack() { return item == null ? null : item.clone(); }
  public void setItemStack(ItemStack stack) { item = stack == null ? null : stack.clone(); }
}
