// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;

public class PlayerInteractEvent extends PlayerEvent implements Cancellable {
  private static final HandlerList HANDLERS = new HandlerList();

  public static HandlerList getHandlerList() { return HANDLERS; }

  private boolean cancel;

  public boolean isCancelled() { return cancel; }
  public void setCancelled(boolean cancel) { this.cancel = cancel; }

  protected ItemStack item;
  protected Action action;
  protected Block blockClicked;
  protected BlockFace blockFace;

  /**
   * This stub starts the event uncancelled even with no clicked block, unlike Bukkit, where an air
   * click's event already reports isCancelled() true.
   */
  public PlayerInteractEvent(Player who, Action action, ItemStack item, Block clickedBlock, BlockFace clickedFace) {
    super(who);
    this.action = action;
    this.item = item;
    this.blockClicked = clickedBlock;
    this.blockFace = clickedFace;
  }

  public Action getAction() { return action; }

  /** The held item, or null for an empty hand. */
  public ItemStack getItem() { return item; }
  public Block getClickedBlock() { return blockClicked; }
  public BlockFace getBlockFace() { return blockFace; }
}
