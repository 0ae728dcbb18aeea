// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;

/** 36 slots (0-8 the hotbar) plus four armour slots. */
public class PlayerInventory extends Inventory {
  /** Boots, leggings, chestplate, helmet. */
  private final ItemStack[] armor = new ItemStack[4];
  private int heldSlot;

  public PlayerInventory(HumanEntity owner) { super(owner, 36, "container.inventory"); }
  @Override public HumanEntity getHolder() { return (HumanEntity) super.getHolder(); }
  public int getHeldItemSlot() { return heldSlot; }

  public void setHeldItemSlot(int slot) {
    if (slot < 0 || slot > 8) {
      throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
    }
    heldSlot = slot;
  }

  /** The stack in the held slot; an empty hand gives an AIR stack. */
  public ItemStack getItemInHand() {
    ItemStack i = getItem(heldSlot);
    return i == null ? new ItemStack(Material.AIR, 0) : i;
  }

  public void setItemInHand(ItemStack stack) { setItem(heldSlot, stack); }
  public ItemStack[] getArmorContents() { return armor.clone(); }

  public void setArmorContents(ItemStack[] items) {
    for (int i = 0; i < 4; i++) {
      armor[i] = items == null || i >= items.length || items[i] == null || items[i].getType() == Material.AIR ? null : items[i].clone();
    }
  }

  private void setArmor(int i, ItemStack item) {
    armor[i] = item == null || item.getType() == Material.AIR ? null : item.clone();
  }

  /** Empties the 36 slots and the armour. */
  @Override
  public void clear() {
    super.clear();
    java.util.Arrays.fill(armor, null);
  }

  public ItemStack getHelmet() { return armor[3]; }
  public void setHelmet(ItemStack helmet) { setArmor(3, helmet); }
  public ItemStack getChestplate() { return armor[2]; }
  public void setChestplate(ItemStack chestplate) { setArmor(2, chestplate); }
  public ItemStack getLeggings() { return armor[1]; }
  public void setLeggings(ItemStack leggings) { setArmor(1, leggings); }
  public ItemStack getBoots() { return armor[0]; }
  public void setBoots(ItemStack boots) { setArmor(0, boots); }
}
