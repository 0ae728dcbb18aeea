// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

/**
 * What a player has open: the top inventory above the player's own. Raw slots count the top
 * first, then the player's main slots 9-35, then the hotbar 0-8.
 */
public class InventoryView {
  private final HumanEntity player;
  private final Inventory top;
  private final Inventory bottom;

  public InventoryView(HumanEntity player, Inventory top, Inventory bottom) {
    this.player = player;
    this.top = top;
    this.bottom = bottom;
  }

  public HumanEntity getPlayer() { return player; }
  public Inventory getTopInventory() { return top; }
  public Inventory getBottomInventory() { return bottom; }
  public String getTitle() { return top.getTitle(); }
  public int countSlots() { return top.getSize() + 36; }
  public Inventory getInventory(int rawSlot) { return rawSlot < top.getSize() ? top : bottom; }

  public int convertSlot(int rawSlot) {
    int s = rawSlot - top.getSize();
    return s < 0 ? rawSlot : s < 27 ? s + 9 : s - 27;
  }

  /** The raw slot of a slot (0-35) of the player's own inventory. */
  public int rawSlotOfPlayerSlot(int slot) { return top.getSize() + (slot >= 9 ? slot - 9 : 27 + slot); }
  public ItemStack getItem(int rawSlot) { return getInventory(rawSlot).getItem(convertSlot(rawSlot)); }
  public void setItem(int rawSlot, ItemStack item) { getInventory(rawSlot).setItem(convertSlot(rawSlot), item); }
}
