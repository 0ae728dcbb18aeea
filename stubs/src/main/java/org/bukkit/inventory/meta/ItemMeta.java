// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

public class ItemMeta implements Cloneable {
  private String displayName;
  private List<String> lore;

  public boolean hasDisplayName() { return displayName != null && !displayName.isEmpty(); }

  /** Null when there is none. */
  public String getDisplayName() { return displayName; }
  public void setDisplayName(String name) { displayName = name; }
  public boolean hasLore() { return lore != null && !lore.isEmpty(); }

  /** A copy; null when there is none. */
  public List<String> getLore() { return lore == null ? null : new ArrayList<String>(lore); }
  public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<String>(lore); }

  /** Host: nothing set, so an item with this meta is plain. */
  public boolean isEmpty() { return !hasDisplayName() && !hasLore(); }

  @Override
  public ItemMeta clone() {
    try {
      ItemMeta m = (ItemMeta) super.clone();
      m.lore = lore == null ? null : new ArrayList<String>(lore);
      return m;
    } catch (CloneNotSupportedException e) {
      throw new Error(e);
    }
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof ItemMeta) || obj.getClass() != getClass()) {
      return false;
    }
    ItemMeta o = (ItemMeta) obj;
    return (hasDisplayName() ? displayName.equals(o.displayName) : !o.hasDisplayName())
        && (hasLore() ? lore.equals(o.lore) : !o.hasLore());
  }

  @Override
  public int hashCode() {
    return (hasDisplayName() ? displayName.hashCode() : 0) * 31 + (hasLore() ? lore.hashCode() : 0);
  }
}
