// Part of the stand-in server host (not a real Minecraft server).
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Sheep;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.util.Vector;

/** How the host prints numbers, places, items and entities. */
public final class Text {
  private Text() {}

  /** Rounded to 2 decimals, e.g. 64.0, 0.5, -3.33. */
  public static String num(double d) {
    double r = Math.round(d * 100) / 100.0;
    return Double.toString(r == 0 ? 0.0 : r);
  }

  public static String xyz(double x, double y, double z) { return num(x) + " " + num(y) + " " + num(z); }

  /** "world 0.5 64.0 0.5" */
  public static String loc(Location l) {
    return (l.getWorld() == null ? "?" : l.getWorld().getName()) + " " + xyz(l.getX(), l.getY(), l.getZ());
  }

  public static String vec(Vector v) { return xyz(v.getX(), v.getY(), v.getZ()); }

  /** TYPE[:data][ xN][ "display name"][ lore [...]][ #colour][ effects...], or "nothing". */
  public static String item(ItemStack i) {
    if (i == null) {
      return "nothing";
    }
    StringBuilder sb = new StringBuilder(i.getType().name());
    if (i.getDurability() != 0) {
      sb.append(':').append(i.getDurability());
    }
    if (i.getAmount() != 1) {
      sb.append(" x").append(i.getAmount());
    }
    if (i.hasItemMeta()) {
      ItemMeta m = i.getItemMeta();
      if (m.hasDisplayName()) {
        sb.append(" \"").append(m.getDisplayName()).append('"');
      }
      if (m.hasLore()) {
        sb.append(" lore ").append(m.getLore());
      }
      if (m instanceof LeatherArmorMeta) {
        sb.append(' ').append(((LeatherArmorMeta) m).getColor());
      }
      if (m instanceof FireworkMeta && ((FireworkMeta) m).hasEffects()) {
        sb.append(" effects ").append(((FireworkMeta) m).getEffects());
      }
    }
    return sb.toString();
  }

  /** "slot ITEM | slot ITEM ..." for the filled slots, or "empty". */
  public static String slots(Inventory inv) {
    List<String> parts = new ArrayList<String>();
    for (int s = 0; s < inv.getSize(); s++) {
      if (inv.getItem(s) != null) {
        parts.add(s + " " + item(inv.getItem(s)));
      }
    }
    return parts.isEmpty() ? "empty" : join(parts, " | ");
  }

  public static String join(List<String> parts, String sep) {
    StringBuilder sb = new StringBuilder();
    for (String p : parts) {
      sb.append(sb.length() == 0 ? "" : sep).append(p);
    }
    return sb.toString();
  }

  /** "#id TYPE "name" health h/max at x y z ..." */
  public static String entity(Entity e) {
    StringBuilder sb = new StringBuilder("#" + e.getEntityId() + " " + e.getType());
    if (e instanceof Player) {
      sb.append(' ').append(((Player) e).getName());
    }
    if (e.getCustomName() != null) {
      sb.append(" \"").append(e.getCustomName()).append('"');
    }
    if (e instanceof LivingEntity) {
      sb.append(" health ").append(num(((LivingEntity) e).getHealth())).append('/').append(num(((LivingEntity) e).getMaxHealth()));
    }
    sb.append(" at ").append(xyz(e.getLocation().getX(), e.getLocation().getY(), e.getLocation().getZ()));
    if (e.getVelocity().lengthSquared() > 0) {
      sb.append(" velocity ").append(vec(e.getVelocity()));
    }
    if (e instanceof TNTPrimed) {
      sb.append(" fuse ").append(((TNTPrimed) e).getFuseTicks());
    }
    if (e instanceof Sheep) {
      sb.append(" colour ").append(((Sheep) e).getColor());
    }
    if (e instanceof Villager) {
      sb.append(' ').append(((Villager) e).getProfession());
    }
    if (e instanceof Item) {
      sb.append(" item ").append(item(((Item) e).getItemStack()));
    }
    if (e instanceof Firework && ((Firework) e).getFireworkMeta().hasEffects()) {
      sb.append(" effects ").append(((Firework) e).getFireworkMeta().getEffects());
    }
    if (e instanceof Projectile && ((Projectile) e).getShooter() instanceof Player) {
      sb.append(" shot by ").append(((Player) ((Projectile) e).getShooter()).getName());
    }
    return sb.toString();
  }
}
