// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

/**
 * Slots of item stacks. getItem returns the stored stack itself (changes to it show in the
 * inventory, as with the real server's item mirrors); setItem and addItem store copies.
 */
public class Inventory {
  protected final ItemStack[] items;
  private final InventoryHolder holder;
  private final String title;

  public Inventory(InventoryHolder holder, int size, String title) {
    this.items = new ItemStack[size];
    this.holder = holder;
    this.title = title;
  }

  public int getSize() { return items.length; }
  public String getName() { return title; }
  public String getTitle() { return title; }
  public InventoryHolder getHolder() { return holder; }
  public ItemStack getItem(int index) { return items[index]; }

  public void setItem(int index, ItemStack item) {
    items[index] = item == null || item.getType() == Material.AIR ? null : item.clone();
  }

  public ItemStack[] getContents() { return items.clone(); }

  public void setContents(ItemStack[] contents) {
    if (contents.length > items.length) {
      throw new IllegalArgumentException("Invalid inventory size; expected " + items.length + " or less");
    }
    for (int i = 0; i < items.length; i++) {
      setItem(i, i < contents.length ? contents[i] : null);
    }
  }

  /** Tops up similar stacks first, then fills empty slots; returns what did not fit by argument index. */
  public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
    HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
    for (int i = 0; i < stacks.length; i++) {
      ItemStack s = stacks[i];
      if (s == null) {
        throw new IllegalArgumentException("Item cannot be null");
      }
      int amount = s.getAmount();
      int max = s.getMaxStackSize();
      for (int slot = 0; slot < items.length && amount > 0; slot++) {
        ItemStack c = items[slot];
        if (c != null && c.isSimilar(s) && c.getAmount() < max) {
          int add = Math.min(amount, max - c.getAmount());
          c.setAmount(c.getAmount() + add);
          amount -= add;
        }
      }
      for (int slot = 0; slot < items.length && amount > 0; slot++) {
        if (items[slot] == null) {
          ItemStack n = s.clone();
          n.setAmount(Math.min(amount, max));
          items[slot] = n;
          amount -= n.getAmount();
        }
      }
      if (amount > 0) {
        ItemStack l = s.clone();
        l.setAmount(amount);
        left.put(i, l);
      }
    }
    return left;
  }

  /** Takes the amounts from similar stacks; returns what could not be taken by argument index. */
  public HashMap<Integer, ItemStack> removeItem(ItemStack... stacks) {
    HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
    for (int i = 0; i < stacks.length; i++) {
      ItemStack s = stacks[i];
      int amount = s.getAmount();
      for (int slot = 0; slot < items.length && amount > 0; slot++) {
        ItemStack c = items[slot];
        if (c != null && c.isSimilar(s)) {
          int take = Math.min(amount, c.getAmount());
          amount -= take;
          if (take == c.getAmount()) {
            items[slot] = null;
          } else {
            c.setAmount(c.getAmount() - take);
          }
        }
      }
      if (amount > 0) {
        ItemStack l = s.clone();
        l.setAmount(amount);
        left.put(i, l);
      }
    }
    return left;
  }

  /** True if a slot holds a stack equal to item (same amount too). */
  public boolean contains(ItemStack item) {
    if (item == null) {
      return false;
    }
    for (ItemStack i : items) {
      if (item.equals(i)) {
        return true;
      }
    }
    return false;
  }

  public boolean contains(Material material) {
    for (ItemStack i : items) {
      if (i != null && i.getType() == material) {
        return true;
      }
    }
    return false;
  }

  /** Empties every slot holding a stack equal to item. */
  public void remove(ItemStack item) {
    for (int i = 0; i < items.length; i++) {
      if (item.equals(items[i])) {
        items[i] = null;
      }
    }
  }

  public void clear(int index) { items[index] = null; }
  public void clear() { java.util.Arrays.fill(items, null); }
}
