// Part of the stand-in for the Bukkit server API (not the real Bukkit).
package org.bukkit;

/** A selection of the 1.8 materials with their numeric ids (ids below 256 are blocks). */
public enum Material {
  AIR(0), STONE(1), GRASS(2), DIRT(3), COBBLESTONE(4), WOOD(5), SAPLING(6), BEDROCK(7), WATER(8),
  STATIONARY_WATER(9), LAVA(10), STATIONARY_LAVA(11), SAND(12), GRAVEL(13), GOLD_ORE(14), IRON_ORE(15),
  COAL_ORE(16), LOG(17), LEAVES(18), SPONGE(19), GLASS(20), LAPIS_BLOCK(22), NOTE_BLOCK(25), WEB(30),
  LONG_GRASS(31), DEAD_BUSH(32), WOOL(35), YELLOW_FLOWER(37), RED_ROSE(38), GOLD_BLOCK(41), IRON_BLOCK(42),
  STEP(44), BRICK(45), TNT(46), BOOKSHELF(47), MOSSY_COBBLESTONE(48), OBSIDIAN(49), TORCH(50), FIRE(51),
  MOB_SPAWNER(52), WOOD_STAIRS(53), CHEST(54), DIAMOND_ORE(56), DIAMOND_BLOCK(57), WORKBENCH(58),
  /**
   * SIGN_POST and WALL_SIGN report a stack size of 16 here; real 1.8 Bukkit gives these two blocks
   * 64, and only the SIGN item stacks to 16.
   */
  FURNACE(61), SIGN_POST(63, 16), WOODEN_DOOR(64), LADDER(65), WALL_SIGN(68, 16), LEVER(69), STONE_PLATE(70),
  WOOD_PLATE(72), REDSTONE_ORE(73), SNOW(78), ICE(79), SNOW_BLOCK(80), CACTUS(81), JUKEBOX(84), FENCE(85),
  PUMPKIN(86), NETHERRACK(87), SOUL_SAND(88), GLOWSTONE(89), PORTAL(90), STAINED_GLASS(95), VINE(106),
  ENCHANTMENT_TABLE(116), ENDER_STONE(121), EMERALD_ORE(129), EMERALD_BLOCK(133), COMMAND(137), BEACON(138),
  GOLD_PLATE(147), IRON_PLATE(148), REDSTONE_BLOCK(152), QUARTZ_BLOCK(155), STAINED_CLAY(159),
  SLIME_BLOCK(165), BARRIER(166), SEA_LANTERN(169), HAY_BLOCK(170), CARPET(171),
  IRON_SPADE(256, 1), IRON_PICKAXE(257, 1), IRON_AXE(258, 1), FLINT_AND_STEEL(259, 1), APPLE(260),
  BOW(261, 1), ARROW(262), COAL(263), DIAMOND(264), IRON_INGOT(265), GOLD_INGOT(266), IRON_SWORD(267, 1),
  WOOD_SWORD(268, 1), STONE_SWORD(272, 1), DIAMOND_SWORD(276, 1), DIAMOND_PICKAXE(278, 1), STICK(280),
  BOWL(281), MUSHROOM_SOUP(282, 1), GOLD_SWORD(283, 1), STRING(287), FEATHER(288), SULPHUR(289), WHEAT(296),
  BREAD(297), LEATHER_HELMET(298, 1), LEATHER_CHESTPLATE(299, 1), LEATHER_LEGGINGS(300, 1),
  LEATHER_BOOTS(301, 1), CHAINMAIL_HELMET(302, 1), CHAINMAIL_CHESTPLATE(303, 1), CHAINMAIL_LEGGINGS(304, 1),
  CHAINMAIL_BOOTS(305, 1), IRON_HELMET(306, 1), IRON_CHESTPLATE(307, 1), IRON_LEGGINGS(308, 1),
  IRON_BOOTS(309, 1), DIAMOND_HELMET(310, 1), DIAMOND_CHESTPLATE(311, 1), DIAMOND_LEGGINGS(312, 1),
  DIAMOND_BOOTS(313, 1), GOLD_HELMET(314, 1), GOLD_CHESTPLATE(315, 1), GOLD_LEGGINGS(316, 1), GOLD_BOOTS(317, 1),
  FLINT(318), PORK(319), GOLDEN_APPLE(322), SIGN(323, 16), WOOD_DOOR(324), BUCKET(325, 16),
  WATER_BUCKET(326, 1), LAVA_BUCKET(327, 1), MINECART(328, 1), SADDLE(329, 1), REDSTONE(331), SNOW_BALL(332, 16),
  BOAT(333, 1), LEATHER(334), MILK_BUCKET(335, 1), PAPER(339), BOOK(340), SLIME_BALL(341), EGG(344, 16),
  COMPASS(345), FISHING_ROD(346, 1), WATCH(347), GLOWSTONE_DUST(348), RAW_FISH(349), INK_SACK(351), BONE(352),
  SUGAR(353), CAKE(354, 1), BED(355, 1), COOKIE(357), MAP(358), SHEARS(359, 1), MELON(360), ENDER_PEARL(368, 16),
  BLAZE_ROD(369), GHAST_TEAR(370), GOLD_NUGGET(371), POTION(373, 1), GLASS_BOTTLE(374), BLAZE_POWDER(377),
  MAGMA_CREAM(378), EYE_OF_ENDER(381), MONSTER_EGG(383), EXP_BOTTLE(384), FIREBALL(385),
  BOOK_AND_QUILL(386, 1), WRITTEN_BOOK(387, 16), EMERALD(388), ITEM_FRAME(389), SKULL_ITEM(397),
  NETHER_STAR(399), FIREWORK(401), FIREWORK_CHARGE(402), ENCHANTED_BOOK(403, 1), IRON_BARDING(417, 1),
  GOLD_BARDING(418, 1), DIAMOND_BARDING(419, 1), LEASH(420), NAME_TAG(421), GOLD_RECORD(2256, 1);

  private final int id;
  private final int maxStack;

  Material(int id) {
    this(id, 64);
  }

  Material(int id, int maxStack) {
    this.id = id;
    this.maxStack = maxStack;
  }

  @Deprecated
  public int getId() { return id; }
  public int getMaxStackSize() { return maxStack; }
  public boolean isBlock() { return id < 256; }

  @Deprecated
  public static Material getMaterial(int id) {
    for (Material m : values()) {
      if (m.id == id) {
        return m;
      }
    }
    return null;
  }

  public static Material getMaterial(String name) {
    try {
      // A null name makes valueOf throw NullPointerException here; real Bukkit looks the name up
      // in a map and returns null.
      return valueOf(name);
    } catch (IllegalArgumentException e) {
      return null;
    }
  }

  /** By name (any case, spaces or dashes for underscores) or by id. */
  public static Material matchMaterial(String name) {
    String n = name.trim().toUpperCase(java.util.Locale.ROOT).replaceAll("[ -]", "_");
    // A digit string too large for an int makes parseInt throw NumberFormatException here, while
    // real Bukkit catches it. Dashes become underscores and a MINECRAFT: prefix is dropped here,
    // so "minecraft:stone" gives STONE; real 1.8 Bukkit strips all non-word characters instead.
    if (n.matches("[0-9]+")) {
      return getMaterial(Integer.parseInt(n));
    }
    return getMaterial(n.startsWith("MINECRAFT:") ? n.substring(10) : n);
  }
}
