// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;

/** Type, amount, durability (data) and meta; equal stacks match in all four. */
public class ItemStack implements Cloneable {
  private Material type;
  private int amount;
  private short durability;
  private ItemMeta meta;

  public ItemStack(Material type) { this(type, 1); }
  public ItemStack(Material type, int amount) { this(type, amount, (short) 0); }

  public ItemStack(Material type, int amount, short damage) {
    if (type == null) {
      throw new IllegalArgumentException("Material cannot be null");
    }
    this.type = type;
    this.amount = amount;
    this.durability = damage;
  }

  public ItemStack(ItemStack stack) {
    this(stack.type, stack.amount, stack.durability);
    this.meta = stack.meta == null ? null : stack.meta.clone();
  }

  public Material getType() { return type; }
  public void setType(Material type) { this.type = type; }
  public int getAmount() { return amount; }
  public void setAmount(int amount) { this.amount = amount; }
  public short getDurability() { return durability; }
  public void setDurability(short durability) { this.durability = durability; }
  public int getMaxStackSize() { return type.getMaxStackSize(); }

  /** A copy of the meta (a fresh one if none); null for AIR. */
  public ItemMeta getItemMeta() {
    if (type == Material.AIR) {
      return null;
    }
    if (meta != null) {
      return meta.clone();
    }
    switch (type) {
      case LEATHER_HELMET:
      case LEATHER_CHESTPLATE:
      case LEATHER_LEGGINGS:
      case LEATHER_BOOTS:
        return new LeatherArmorMeta();
      case FIREWORK:
        return new FireworkMeta();
      default:
        return new ItemMeta();
    }
  }

  public boolean hasItemMeta() { return meta != null && !meta.isEmpty(); }

  /** Stores a copy; null or an empty meta clears it. */
  public boolean setItemMeta(ItemMeta itemMeta) {
    meta = itemMeta == null || itemMeta.isEmpty() ? null : itemMeta.clone();
    return true;
  }

  /** Same type, durability and meta; the amount may differ. */
  public boolean isSimilar(ItemStack o) {
    if (o == null) {
      return false;
    }
    if (o == this) {
      return true;
    }
    return type == o.type && durability == o.durability && (hasItemMeta() ? meta.equals(o.meta) : !o.hasItemMeta());
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof ItemStack && ((ItemStack) obj).amount == amount && isSimilar((ItemStack) obj);
  }

  @Override
  public int hashCode() {
    return ((type.hashCode() * 31 + amount) * 31 + durability) * 31 + (hasItemMeta() ? meta.hashCode() : 0);
  }

  @Override public ItemStack clone() { return new ItemStack(this); }
  @Override public String toString() { return standin.Text.item(this); }
}
