/*
 * Lets players pick a movement trail from a menu and draws it while they walk in the hub world. A
 * right-click with the item whose display name matches the trailName message opens the menu built
 * by createInventoryGUI. A click in that menu stores a ParticleEffects constant name under the
 * player's name in plugin.trailtrue, or removes the entry for No Trail. onPlayerMove reads that
 * map each time the player's truncated block coordinates change, then draws particles, schedules a
 * firework, lays short-lived snow or plays a note. Opening the menu and drawing trails only happen
 * in the world named by hub.location.world, and drawing also needs the config flag keyed by
 * plugin.trailEnable.
 */
package me.ObteDex.Hub.trails;

import java.util.Random;

import me.ObteDex.Hub.Hub;
import me.ObteDex.Hub.UtilLib.ParticleEffects;
import me.ObteDex.Hub.messages.MessageManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * One instance serves every player, so its fields are shared. The menu inventory is rebuilt and
 * replaced on each open, and a single task id gates firework spawns for everyone at once.
 */
public class TrailListener implements Listener {

    /**
     * Stays null until the first menu open; click() relies on its title to recognise the menu.
     */
    Inventory inv = null;
    Hub plugin;
    Random rand = new Random();
    /**
     * Scheduler id of the most recently scheduled firework task. It starts at 0 and is overwritten
     * each time a firework is scheduled.
     */
    int id = 0;

    public TrailListener(Hub plugin) {
        this.plugin = plugin;
    }

    /**
     * Draws the selected trail for a player who moved within the hub world while trails are
     * enabled; a failure to read the hub world from config ends the handler silently.
     */
    @EventHandler
    public void onPlayerMove(PlayerMoveEvent e) {
        final Player p = e.getPlayer();
        World hub = null;
        try {
            hub = Bukkit.getWorld(plugin.getConfig().getString("hub.location.world"));
        } catch (Exception ex) {
            return;
        }
        if (p.getWorld() == hub) {

            if (plugin.getConfig().getBoolean(plugin.trailEnable)) {

                // The casts truncate toward zero, so for example x = -0.4 and x = 0.4 both give 0.
                // Only a change in these truncated values counts as movement, so head turns and
                // steps inside the same cell draw nothing.
                int fromX = (int) e.getFrom().getX();
                int fromY = (int) e.getFrom().getY();
                int fromZ = (int) e.getFrom().getZ();
                int toX = (int) e.getTo().getX();
                int toY = (int) e.getTo().getY();
                int toZ = (int) e.getTo().getZ();
                if (fromX != toX || fromZ != toZ || fromY != toY) {
                    // Players with no entry in the map have no trail selected, which is also the
                    // state No Trail leaves behind.
                    if (plugin.trailtrue.get(p.getName()) == null) {
                        return;
                    }
                    try {
                        // valueOf throws for a stored name that is not a ParticleEffects constant;
                        // that lands in the catch at the end of this block.
                        if (ParticleEffects.valueOf(plugin.trailtrue.get(p.getName())) == ParticleEffects.FIREWORKS_SPARK) {
                            // Because id is shared, while any player's firework task is queued or
                            // running, no other firework is scheduled. Across the whole server
                            // this allows at most one pending firework, spawned 20 ticks after
                            // scheduling.
                            if (Bukkit.getServer().getScheduler().isCurrentlyRunning(id)) {
                                return;
                            }
                            if (Bukkit.getServer().getScheduler().isQueued(id)) {
                                return;
                            }
                            id = Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                                public void run() {
                                    // Uses the player's location when the task runs, one delay
                                    // after the move, not the spot where the move happened.
                                    Firework firework = p.getWorld().spawn(p.getLocation(), Firework.class);
                                    FireworkMeta meta = firework.getFireworkMeta();
                                    // rand.nextInt(255) yields 0 to 254 for each of the blue,
                                    // green and red channels, so every firework gets one random
                                    // colour.
                                    meta.addEffects(new FireworkEffect[]{
                                        FireworkEffect.builder().withColor(Color.fromBGR(rand.nextInt(255), rand.nextInt(255), rand.nextInt(255))).build()
                                    });
                                    firework.setFireworkMeta(meta);
                                }
                            }, 20);
                            return;
                        }
                        if (ParticleEffects.valueOf(plugin.trailtrue.get(p.getName())) == ParticleEffects.SNOWBALL) {
                            // Particles are centred on the block the player just left, raised by
                            // one block.
                            ParticleEffects.valueOf(plugin.trailtrue.get(p.getName())).display(1, 1, 1, 0, 40, e.getFrom().getBlock().getLocation().add(0, 1, 0), 50);
                            if (p.isOnGround()) {
                                // temporarily place snow on the air blocks around the player's feet
                                for (int l = 0; l < 4; l++) {
                                    // Offsets come out as -0.25, +0.25, -0.25, +0.25 on X and
                                    // -0.25, -0.25, +0.25, +0.25 on Z. With block X = 10 this
                                    // gives floor(9.75) = 9 or floor(10.25) = 10, so the four
                                    // cells are the player's block and its neighbours on the
                                    // negative X and Z sides.
                                    double i = Math.floor(p.getLocation().getBlockX() + ((l % 2 * 2 - 1) * 0.25F));
                                    // The feet-level block is used, so snow only goes into air the
                                    // player is standing in.
                                    double j = Math.floor(p.getLocation().getBlockY());
                                    double k = Math.floor(p.getLocation().getBlockZ() + (((l / 2) % 2 * 2 - 1) * 0.25F));
                                    final Block b = p.getWorld().getBlockAt(new Location(p.getWorld(), i, j, k));
                                    // Both this return and the one for non-air blocks end the
                                    // whole handler, so corners after the first snow or solid
                                    // block are left untouched.
                                    if (b.getType() == Material.SNOW) {
                                        return;
                                    }

                                    if (b.getType() == Material.AIR) {
                                        // m is always AIR at this point. It is captured together
                                        // with the data byte so the delayed task can put the block
                                        // back exactly.
                                        final Material m = b.getType();
                                        final byte by = b.getData();
                                        b.setType(Material.SNOW);
                                        // After 40 ticks the block is reset to the captured type
                                        // and data, whatever has been placed there in the
                                        // meantime.
                                        Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                                            public void run() {
                                                b.setType(m);
                                                b.setData(by);
                                            }
                                        }, 40);
                                    } else {
                                        return;
                                    }

                                }
                            }
                            return;
                        }
                        if (ParticleEffects.valueOf(plugin.trailtrue.get(p.getName())) == ParticleEffects.NOTE) {
                            // NOTE is drawn with 10 in the fourth argument, unlike the common call
                            // below, and then returns so it is drawn only once.
                            ParticleEffects.valueOf(plugin.trailtrue.get(p.getName())).display(1, 1, 1, 10, 40, e.getFrom().getBlock().getLocation().add(0, 1, 0), 50);
                            // rand.nextFloat() gives a pitch between 0 and 1, so each step plays a
                            // different random note.
                            p.getWorld().playSound(p.getLocation(), Sound.NOTE_PIANO, 1, rand.nextFloat());
                            return;
                        }
                        // REDSTONE is drawn here with 10 in the fourth argument and then falls
                        // through, so the common call below draws it a second time with 0.
                        if (ParticleEffects.valueOf(plugin.trailtrue.get(p.getName())) == ParticleEffects.REDSTONE) {
                            ParticleEffects.valueOf(plugin.trailtrue.get(p.getName())).display(1, 1, 1, 10, 40, e.getFrom().getBlock().getLocation().add(0, 1, 0), 50);
                        }
                        // Every other stored name, such as FLAME, WATER_SPLASH, PORTAL or HEART,
                        // is drawn by this single call.
                        ParticleEffects.valueOf(plugin.trailtrue.get(p.getName())).display(1, 1, 1, 0, 40, e.getFrom().getBlock().getLocation().add(0, 1, 0), 50);

                    } catch (Exception exc) {
                        // Reached for unknown effect names and for any failure while drawing; the
                        // player gets a short chat message and the stack trace goes to the server
                        // log.
                        p.sendMessage("ues");
                        exc.printStackTrace();
                    }
                } else {

                    return;
                }
            }
        }
    }

    /**
     * Opens the trail menu when a permitted player right-clicks with the trail item in the hub
     * world; this handler does not check which trails the player may use.
     */
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent e) {
        final Player p = e.getPlayer();
        World hub = null;
        try {
            hub = Bukkit.getWorld(plugin.getConfig().getString("hub.location.world"));
        } catch (Exception ex) {
            return;
        }
        if (p.getWorld() == hub) {
            try {
                // A null item or an item without a display name throws here and is ignored by the
                // catch. The message's & codes are turned into § so it can match the coloured
                // display name on the item.
                if (!e.getItem().getItemMeta().getDisplayName().equals(MessageManager.getInstance().getMessage("trailName").replace("&", "§"))) {
                    return;
                }
            } catch (Exception exc) {
                return;
            }

            if (plugin.getConfig().getBoolean(plugin.trailEnable)) {

                // Only right-clicks open the menu; left-clicks with the item fall through
                // untouched.
                if (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
                    // Holding any one of these nodes opens the menu. Whether a particular trail
                    // may be chosen is checked later, per item, in click().
                    if (p.hasPermission("hub.trail") || p.hasPermission("hub.trail.fire") || p.hasPermission("hub.trail.water") || p.hasPermission("hub.trail.portal") || p.hasPermission("hub.trail.rainbow") || p.hasPermission("hub.trail.heart") || p.hasPermission("hub.trail.darkness") || p.hasPermission("hub.trail.notrail") || p.hasPermission("hub.trail.stars")) {

                    } else {
                        p.sendMessage(MessageManager.getInstance().getMessage("trailDenied"));
                        return;
                    }
                    // The menu is rebuilt before each open, replacing the shared inv field that
                    // click() compares titles against.
                    createInventoryGUI();
                    p.openInventory(inv);
                    // Cancelling stops the right-click from also using the held item or the
                    // clicked block.
                    e.setCancelled(true);

                }
            }
        }
    }

    /**
     * Creates a fresh menu of trail icons and stores it in inv. click() tells the icons apart by
     * material alone, so each material here must stay unique and keep matching its branch there.
     */
    public void createInventoryGUI() {

        // 36 slots make four rows of nine. The title comes from the GUITrailsTitle message and is
        // the only thing click() uses to recognise this menu.
        inv = Bukkit.createInventory(null, 36, MessageManager.getInstance().getMessage("GUITrailsTitle"));

        ItemStack fire = new ItemStack(Material.BLAZE_ROD, 1);
        ItemMeta firemeta = fire.getItemMeta();
        firemeta.setDisplayName(ChatColor.YELLOW
                + "Fire");
        fire.setItemMeta(firemeta);

        ItemStack water = new ItemStack(Material.WATER_BUCKET, 1);
        ItemMeta watermeta = water.getItemMeta();
        watermeta.setDisplayName(ChatColor.BLUE
                + "Water");
        water.setItemMeta(watermeta);

        ItemStack portal = new ItemStack(Material.EYE_OF_ENDER, 1);
        ItemMeta portalmeta = portal.getItemMeta();
        portalmeta.setDisplayName(ChatColor.LIGHT_PURPLE
                + "Portal");
        portal.setItemMeta(portalmeta);

        ItemStack bedrock = new ItemStack(Material.BEDROCK);
        ItemMeta bedrockmeta = bedrock.getItemMeta();
        bedrockmeta.setDisplayName(ChatColor.GRAY
                + "Darkness");
        bedrock.setItemMeta(bedrockmeta);

        ItemStack rainbow = new ItemStack(Material.YELLOW_FLOWER);
        ItemMeta rainbowmeta = bedrock.getItemMeta();
        rainbowmeta.setDisplayName(ChatColor.BLUE
                + "Rain" + ChatColor.LIGHT_PURPLE
                + "bow");
        rainbow.setItemMeta(rainbowmeta);

        ItemStack heart = new ItemStack(Material.MONSTER_EGG, 1);
        ItemMeta heartmeta = heart.getItemMeta();
        heartmeta.setDisplayName(ChatColor.RED
                + "Heart!");
        heart.setDurability((short) 90);
        heart.setItemMeta(heartmeta);

        ItemStack emerald = new ItemStack(Material.EMERALD);
        ItemMeta emeraldmeta = emerald.getItemMeta();
        emeraldmeta.setDisplayName(ChatColor.GREEN
                + "Green Stars!");
        emerald.setItemMeta(emeraldmeta);

        ItemStack firework = new ItemStack(Material.FIREWORK);
        ItemMeta fireworkmeta = firework.getItemMeta();
        fireworkmeta.setDisplayName(ChatColor.WHITE
                + "Firework!");
        firework.setItemMeta(fireworkmeta);

        ItemStack lava = new ItemStack(Material.LAVA_BUCKET);
        ItemMeta lavameta = lava.getItemMeta();
        lavameta.setDisplayName(ChatColor.RED
                + "Lava!");
        lava.setItemMeta(lavameta);

        ItemStack matrix = new ItemStack(Material.COMMAND, 1);
        ItemMeta matrixmeta = matrix.getItemMeta();
        matrixmeta.setDisplayName(ChatColor.GREEN
                + "Mat" + ChatColor.DARK_GREEN
                + "rix!");
        matrix.setItemMeta(matrixmeta);

        ItemStack snow = new ItemStack(Material.SNOW_BALL, 1);
        ItemMeta snowmeta = snow.getItemMeta();
        snowmeta.setDisplayName(ChatColor.WHITE
                + "Snow Man!");
        snow.setItemMeta(snowmeta);

        ItemStack note = new ItemStack(Material.NOTE_BLOCK, 1);
        ItemMeta notemeta = note.getItemMeta();
        notemeta.setDisplayName(ChatColor.LIGHT_PURPLE
                + "M" + ChatColor.GREEN
                + "U" + ChatColor.RED
                + "S" + ChatColor.BLUE + "I" + ChatColor.YELLOW + "C");
        note.setItemMeta(notemeta);

        ItemStack none = new ItemStack(Material.PAPER, 1);
        ItemMeta nonemeta = none.getItemMeta();
        nonemeta.setDisplayName(ChatColor.RED
                + "No Trail");
        none.setItemMeta(nonemeta);

        // The twelve trails sit at odd columns 1, 3, 5 and 7 of rows one to three, and No Trail
        // takes the last slot, 35.
        inv.setItem(1, water);
        inv.setItem(3, fire);
        inv.setItem(5, emerald);
        inv.setItem(7, heart);
        inv.setItem(10, rainbow);
        inv.setItem(12, portal);
        inv.setItem(14, bedrock);
        inv.setItem(16, firework);
        inv.setItem(19, lava);
        inv.setItem(21, matrix);
        inv.setItem(23, snow);
        inv.setItem(25, note);
        inv.setItem(35, none);

    }

    /**
     * Turns a click in the trail menu into a stored trail choice, checking the matching permission
     * first.
     */
    @EventHandler
    public void click(InventoryClickEvent event) {

        Player p = (Player) event.getWhoClicked();

        try {
            // Any inventory whose title equals the menu title is treated as the menu. Before the
            // first open inv is null, so the lookup throws and the click is ignored.
            if (!event.getInventory().getName().equals(this.inv.getName())) {
                return;
            }
        } catch (Exception e) {
            return;

        }

        // clicks outside the window have no item
        if (event.getCurrentItem() == null) {
            return;
        }
        // Each branch accepts either the trail's own node or hub.trail. It stores a
        // ParticleEffects constant name for onPlayerMove and cancels the click, so the item stays
        // in the menu. On denial the click is also cancelled and the menu is closed. A click on
        // anything else is cancelled too, so nothing moves into the menu.
        if (event.getCurrentItem().getType() == Material.BLAZE_ROD) {
            // Branches match on the clicked item's material only. A matching item clicked in the
            // player's own rows below the menu selects that trail too.
            if (!p.hasPermission("hub.trail.fire")) {
                if (!p.hasPermission("hub.trail")) {
                    event.setCancelled(true);
                    p.sendMessage(MessageManager.getInstance().getMessage("trailDenied"));
                    p.closeInventory();
                    return;
                }
            }
            plugin.trailtrue.put(p.getName(), "FLAME");
            p.closeInventory();
            event.setCancelled(true);
            return;
        }

        if (event.getCurrentItem().getType() == Material.WATER_BUCKET) {
            if (!p.hasPermission("hub.trail.water")) {
                if (!p.hasPermission("hub.trail")) {
                    event.setCancelled(true);
                    p.sendMessage(MessageManager.getInstance().getMessage("trailDenied"));
                    p.closeInventory();
                    return;
                }
            }
            plugin.trailtrue.put(p.getName(), "WATER_SPLASH");
            p.closeInventory();
            event.setCancelled(true);
            return;
        }

        if (event.getCurrentItem().getType() == Material.EYE_OF_ENDER) {
            if (!p.hasPermission("hub.trail.portal")) {
                if (!p.hasPermission("hub.trail")) {
                    event.setCancelled(true);
                    p.sendMessage(MessageManager.getInstance().getMessage("trailDenied"));
                    p.closeInventory();
                    return;
                }
            }
            plugin.trailtrue.put(p.getName(), "PORTAL");
            p.closeInventory();
            event.setCancelled(true);
            return;
        }

        if (event.getCurrentItem().getType() == Material.EMERALD) {
            if (!p.hasPermission("hub.trail.stars")) {
                if (!p.hasPermission("hub.trail")) {
                    event.setCancelled(true);
                    p.sendMessage(MessageManager.getInstance().getMessage("trailDenied"));
                    p.closeInventory();
                    return;
                }
            }
            // The emerald, shown as Green Stars, stores VILLAGER_HAPPY and is guarded by
            // hub.trail.stars.
            plugin.trailtrue.put(p.getName(), "VILLAGER_HAPPY");
            p.closeInventory();
            event.setCancelled(true);
            return;
        }

        if (event.getCurrentItem().getType() == Material.BEDROCK) {
            if (!p.hasPermission("hub.trail.darkness")) {
                if (!p.hasPermission("hub.trail")) {
                    event.setCancelled(true);
                    p.sendMessage(MessageManager.getInstance().getMessage("trailDenied"));
                    p.closeInventory();
                    return;
                }
            }
            // The bedrock, shown as Darkness, stores TOWN_AURA.
            plugin.trailtrue.put(p.getName(), "TOWN_AURA");
            p.closeInventory();
            event.setCancelled(true);
            return;
        }

        if (event.getCurrentItem().getType() == Material.NOTE_BLOCK) {
            // This node and the firework, lava, matrix and snow nodes below are not among the
            // nodes that let a player open the menu in onPlayerInteract.
            if (!p.hasPermission("hub.trail.note")) {
                if (!p.hasPermission("hub.trail")) {
                    event.setCancelled(true);
                    p.sendMessage(MessageManager.getInstance().getMessage("trailDenied"));
                    p.closeInventory();
                    return;
                }
            }
            plugin.trailtrue.put(p.getName(), "NOTE");
            p.closeInventory();
            event.setCancelled(true);
            return;
        }

        if (event.getCurrentItem().getType() == Material.YELLOW_FLOWER) {
            if (!p.hasPermission("hub.trail.rainbow")) {
                if (!p.hasPermission("hub.trail")) {
                    event.setCancelled(true);
                    p.sendMessage(MessageManager.getInstance().getMessage("trailDenied"));
                    p.closeInventory();
                    return;
                }
            }
            // The rainbow flower stores REDSTONE, which onPlayerMove draws twice per step.
            plugin.trailtrue.put(p.getName(), "REDSTONE");
            p.closeInventory();
            event.setCancelled(true);
            return;
        }

        if (event.getCurrentItem().getType() == Material.MONSTER_EGG) {
            if (!p.hasPermission("hub.trail.heart")) {
                if (!p.hasPermission("hub.trail")) {
                    event.setCancelled(true);
                    p.sendMessage(MessageManager.getInstance().getMessage("trailDenied"));
                    p.closeInventory();
                    return;
                }
            }
            plugin.trailtrue.put(p.getName(), "HEART");
            p.closeInventory();
            event.setCancelled(true);
            return;

        }

        if (event.getCurrentItem().getType() == Material.FIREWORK) {
            if (!p.hasPermission("hub.trail.firework")) {
                if (!p.hasPermission("hub.trail")) {
                    event.setCancelled(true);
                    p.sendMessage(MessageManager.getInstance().getMessage("trailDenied"));
                    p.closeInventory();
                    return;
                }
            }
            // FIREWORKS_SPARK is never drawn as particles; onPlayerMove spawns a delayed firework
            // instead.
            plugin.trailtrue.put(p.getName(), "FIREWORKS_SPARK");
            p.closeInventory();
            event.setCancelled(true);
            return;
        }

        if (event.getCurrentItem().getType() == Material.LAVA_BUCKET) {
            if (!p.hasPermission("hub.trail.lava")) {
                if (!p.hasPermission("hub.trail")) {
                    event.setCancelled(true);
                    p.sendMessage(MessageManager.getInstance().getMessage("trailDenied"));
                    p.closeInventory();
                    return;
                }
            }
            plugin.trailtrue.put(p.getName(), "LAVA");
            p.closeInventory();
            event.setCancelled(true);
            return;
        }

        if (event.getCurrentItem().getType() == Material.COMMAND) {
            if (!p.hasPermission("hub.trail.matrix")) {
                if (!p.hasPermission("hub.trail")) {
                    event.setCancelled(true);
                    p.sendMessage(MessageManager.getInstance().getMessage("trailDenied"));
                    p.closeInventory();
                    return;
                }
            }
            // The Matrix command block stores ENCHANTMENT_TABLE.
            plugin.trailtrue.put(p.getName(), "ENCHANTMENT_TABLE");
            p.closeInventory();
            event.setCancelled(true);
            return;
        }

        if (event.getCurrentItem().getType() == Material.SNOW_BALL) {
            if (!p.hasPermission("hub.trail.snow")) {
                if (!p.hasPermission("hub.trail")) {
                    event.setCancelled(true);
                    p.sendMessage(MessageManager.getInstance().getMessage("trailDenied"));
                    p.closeInventory();
                    return;
                }
            }
            // SNOWBALL draws particles and, while the player is on the ground, lays temporary snow
            // in onPlayerMove.
            plugin.trailtrue.put(p.getName(), "SNOWBALL");
            p.closeInventory();
            event.setCancelled(true);
            return;
        }

        if (event.getCurrentItem().getType() == Material.PAPER) {
            if (!p.hasPermission("hub.trail.notrail")) {
                if (!p.hasPermission("hub.trail")) {
                    event.setCancelled(true);
                    p.sendMessage(MessageManager.getInstance().getMessage("trailDenied"));
                    p.closeInventory();
                    return;
                }
            }
            // Removing the entry makes onPlayerMove return before drawing anything for this
            // player.
            plugin.trailtrue.remove(p.getName());
            p.closeInventory();
            event.setCancelled(true);
            return;
        }
        event.setCancelled(true);
    }
}
