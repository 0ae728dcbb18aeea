// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

/** Fired after the block is set; cancelling puts the old block back and keeps the item. */
public class BlockPlaceEvent extends BlockEvent implements Cancellable {
  private static final HandlerList HANDLERS = new HandlerList();

  public static HandlerList getHandlerList() { return HANDLERS; }

  private boolean cancel;

  public boolean isCancelled() { return cancel; }
  public void setCancelled(boolean cancel) { this.cancel = cancel; }

  protected Block placedAgainst;
  protected ItemStack itemInHand;
  protected Player player;
  protected boolean canBuild;

  public BlockPlaceEvent(Block placedBlock, Block placedAgainst, ItemStack itemInHand, Player thePlayer, boolean canBuild) {
    super(placedBlock);
    this.placedAgainst = placedAgainst;
    this.itemInHand = itemInHand;
    this.player = thePlayer;
    this.canBuild = canBuild;
  }

  public Player getPlayer() { return player; }
  public Block getBlockPlaced() { return getBlock(); }
  public Block getBlockAgainst() { return placedAgainst; }
  public ItemStack getItemInHand() { return itemInHand; }
  public boolean canBuild() { return canBuild; }
}
