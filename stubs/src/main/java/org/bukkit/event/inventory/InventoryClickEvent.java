// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.event.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * A click on a raw slot of a view: below the top inventory's size it is the top, else the player's;
 * -999 is outside the window.
 */
public class InventoryClickEvent extends Event implements Cancellable {
  private static final HandlerList HANDLERS = new HandlerList();

  public static HandlerList getHandlerList() { return HANDLERS; }

  private boolean cancel;

  public boolean isCancelled() { return cancel; }
  public void setCancelled(boolean cancel) { this.cancel = cancel; }

  private final InventoryView view;
  private final int rawSlot;
  private final Inventory clicked;
  private final int slot;

  public InventoryClickEvent(InventoryView view, int rawSlot) {
    this.view = view;
    this.rawSlot = rawSlot;
    this.clicked = rawSlot < 0 ? null : view.getInventory(rawSlot);
    this.slot = rawSlot < 0 ? rawSlot : view.convertSlot(rawSlot);
  }

  public HumanEntity getWhoClicked() { return view.getPlayer(); }

  /** The top inventory of the view. */
  public Inventory getInventory() { return view.getTopInventory(); }
  public Inventory getClickedInventory() { return clicked; }
  public int getRawSlot() { return rawSlot; }
  public int getSlot() { return slot; }

  /** The clicked item; an empty slot gives an AIR stack, a click outside the window null. */
  public ItemStack getCurrentItem() {
    if (clicked == null) {
      return null;
    }
    ItemStack item = clicked.getItem(slot);
    return item == null ? new ItemStack(Material.AIR, 0) : item;
  }
}
