/*
 * Tests the hub's fun items (trail rod, gadget chest and guns, TNT bomb and stacker) on a
 * StandInServer. Players join with chosen permissions, pick hotbar slots, right-click and click
 * menu slots. Outcomes are read back from the open inventory title, the lines and messages each
 * player received (particle and sound lines among them), block types and the entity list printed
 * by showworld. Each test builds a server with a hub through HubServer.withHub, and the @AfterEach
 * method stops it.
 */
package me.ObteDex.Hub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

class FunItemsTest {

	static final String TRAILS = "§c§lTrails!";
	static final String GADGETS = "§f§lHub Gadgets!";
	/**
	 * The title reported when no menu is open, so a check against it means a menu closed or never
	 * opened.
	 */
	static final String NONE = "container.crafting";
	static final String DENIED = "§cYou dont have premission!";

	StandInServer server;

	@AfterEach
	void stop() {
		server.stop();
	}

	private Player join(String name, String... perms) {
		server.run("join " + name);
		for (String perm : perms) {
			server.run("perm " + name + " " + perm);
		}
		return server.getPlayerExact(name);
	}

	private static String title(Player p) {
		return p.getOpenInventory().getTitle();
	}

	/**
	 * Counts received lines that start with "(particle " plus the effect. An empty effect
	 * therefore counts particles of any kind.
	 */
	private static long particles(Player p, String effect) {
		return p.getReceivedLines().stream().filter(l -> l.startsWith("(particle " + effect)).count();
	}

	/**
	 * Counts blocks in the 7 by 2 by 7 box from x -3 to 3, y 62 to 63 and z 2 to 8 that are not
	 * stone. The paint test reads 0 as every block restored.
	 */
	private int painted() {
		World w = server.getWorld("world");
		int n = 0;
		for (int x = -3; x <= 3; x++) {
			for (int y = 62; y <= 63; y++) {
				for (int z = 2; z <= 8; z++) {
					n += w.getBlockAt(x, y, z).getType() == Material.STONE ? 0 : 1;
				}
			}
		}
		return n;
	}

	@Test
	void trailsRodOpensTheMenuAndThePickedTrailIsDrawnWhileWalking() throws Exception {
		server = HubServer.withHub();
		Player steve = join("Steve", "hub.trail");
		server.run("slot Steve 1");
		server.run("rightclick Steve");
		assertEquals(TRAILS, title(steve));
		assertFalse(server.run("click Steve outside").contains("Could not pass event"));
		// menu slots: 1 Water, 3 Fire, 35 No Trail
		server.run("click Steve 3");
		assertEquals(NONE, title(steve));
		server.run("move Steve 2 64 0.5");
		assertEquals(1, particles(steve, "FLAME"));
	}

	@Test
	void trailIsDrawnOnlyOnBlockChangesUntilNoTrail() throws Exception {
		server = HubServer.withHub();
		Player steve = join("Steve", "hub.trail");
		server.run("slot Steve 1");
		server.run("rightclick Steve");
		server.run("click Steve 1");
		server.run("move Steve 0.9 64 0.9");
		assertEquals(0, particles(steve, ""));
		server.run("move Steve 1.5 64 0.9");
		assertEquals(1, particles(steve, "SPLASH"));
		server.run("rightclick Steve");
		server.run("click Steve 35");
		server.run("move Steve 3.5 64 3.5");
		assertEquals(1, particles(steve, ""));
	}

	@Test
	void trailsNeedThePermissionOfTheTrail() throws Exception {
		server = HubServer.withHub();
		Player steve = join("Steve");
		server.run("slot Steve 1");
		server.run("rightclick Steve");
		assertEquals(DENIED, HubServer.last(steve));
		assertEquals(NONE, title(steve));
		server.run("perm Steve hub.trail.heart");
		server.run("rightclick Steve");
		steve.getReceivedMessages().clear();
		server.run("click Steve 1");
		assertEquals(DENIED, HubServer.last(steve));
		assertEquals(NONE, title(steve));
		steve.getReceivedMessages().clear();
		server.run("rightclick Steve");
		server.run("click Steve 7");
		assertEquals(NONE, title(steve));
		assertTrue(steve.getReceivedMessages().isEmpty());
		server.run("move Steve 2 64 0.5");
		assertEquals(1, particles(steve, "HEART"));
	}

	@Test
	void trailsWorkOnlyInTheHubWorld() throws Exception {
		server = HubServer.withHub();
		Player steve = join("Steve", "hub.trail");
		server.run("slot Steve 1");
		server.run("rightclick Steve");
		server.run("click Steve 3");
		server.run("tp Steve world_nether");
		server.run("move Steve 3.5 64 3.5");
		server.run("rightclick Steve");
		assertEquals(0, particles(steve, ""));
		assertEquals(NONE, title(steve));
	}

	@Test
	void gadgetsChestGivesTheBatGunWhichFiresBatsThatGo() throws Exception {
		server = HubServer.withHub();
		Player steve = join("Steve", "hub.gadgets");
		server.run("slot Steve 2");
		server.run("rightclick Steve");
		assertEquals(GADGETS, title(steve));
		assertFalse(server.run("click Steve outside").contains("Could not pass event"));
		// menu slots: 1 bat gun, 4 paint gun, 7 particle gun
		server.run("click Steve 1");
		assertEquals(Material.DIAMOND_BARDING, steve.getInventory().getItem(3).getType());
		server.run("slot Steve 3");
		server.run("rightclick Steve");
		// Splitting on " BAT " gives one more piece than there are bats, hence the minus one.
		assertEquals(9, server.run("showworld world").split(" BAT ").length - 1);
		server.run("wait 20");
		assertFalse(server.run("showworld world").contains(" BAT "));
	}

	@Test
	void paintGunPaintsBlocksAsWoolThenRestoresThem() throws Exception {
		server = HubServer.withHub();
		join("Steve", "hub.gadgets");
		server.run("slot Steve 2");
		server.run("rightclick Steve");
		server.run("click Steve 4");
		server.run("slot Steve 3");
		server.run("rightclick Steve");
		server.run("wait 1");
		assertTrue(painted() > 0);
		server.run("wait 40");
		assertEquals(0, painted());
	}

	@Test
	void particleGunFiresAPearlThatShowsParticlesWhereItLands() throws Exception {
		server = HubServer.withHub();
		Player steve = join("Steve", "hub.gadgets");
		server.run("slot Steve 2");
		server.run("rightclick Steve");
		server.run("click Steve 7");
		server.run("slot Steve 3");
		server.run("rightclick Steve");
		server.run("wait 1");
		assertTrue(steve.getReceivedLines().contains("(particle FIREWORKS_SPARK x50 at world 0.5 64.0 5.5)"));
		assertTrue(steve.getReceivedLines().contains("(sound CAT_MEOW at world 0.5 64.0 0.5)"));
		assertEquals(0.5, steve.getLocation().getZ());
	}

	@Test
	void gadgetsNeedTheirPermission() throws Exception {
		server = HubServer.withHub();
		Player steve = join("Steve");
		server.run("slot Steve 2");
		server.run("rightclick Steve");
		assertEquals(DENIED, HubServer.last(steve));
		assertEquals(NONE, title(steve));
		server.run("perm Steve hub.gadgets.bat");
		server.run("rightclick Steve");
		server.run("click Steve 4");
		assertEquals("§cYou dont have permission for that gadget!", HubServer.last(steve));
		assertEquals(NONE, title(steve));
		assertNull(steve.getInventory().getItem(3));
	}

	@Test
	void gadgetsWorkOnlyInTheHubWorld() throws Exception {
		server = HubServer.withHub();
		Player steve = join("Steve", "hub.gadgets");
		server.run("slot Steve 2");
		server.run("rightclick Steve");
		server.run("click Steve 1");
		// Printed when an interaction is cancelled, so its absence means the plugin left the click
		// alone.
		String cancelled = "* Steve's interaction was cancelled";
		server.run("hold Steve DIRT");
		assertFalse(server.run("rightclick Steve").contains(cancelled));
		server.run("tp Steve world_nether");
		server.run("rightclick Steve");
		server.run("slot Steve 3");
		assertFalse(server.run("rightclick Steve").contains(cancelled));
		assertEquals(NONE, title(steve));
		assertFalse(server.run("showworld world_nether").contains(" BAT "));
		// switched off, the guns leave every interaction alone
		for (String gun : new String[] {"batgun", "paintgun", "particlegun"}) {
			server.run("chat Admin /shub " + gun + " off");
		}
		assertFalse(server.run("rightclick Steve").contains(cancelled));
	}

	@Test
	void bombGunTurnsPlacedTntIntoAHarmlessMagicVillager() throws Exception {
		server = HubServer.withHub();
		HubServer.hub(server).getConfig().set("hub.gadgets.bomb.enable", true);
		Player steve = join("Steve");
		server.run("hold Steve TNT");
		server.run("place Steve 2 64 2");
		assertTrue(server.run("showworld world").contains("PRIMED_TNT"));
		assertEquals(Material.AIR, server.getWorld("world").getBlockAt(2, 64, 2).getType());
		server.run("wait 40");
		String world = server.run("showworld world");
		assertTrue(world.contains("VILLAGER \"Magic!\""), world);
		assertFalse(world.contains("PRIMED_TNT"));
		assertEquals(20, steve.getHealth());
		server.run("wait 20");
		assertFalse(server.run("showworld world").contains("VILLAGER"));
	}

	@Test
	void stackerStacksAStackingPlayerAndLaunchesThem() throws Exception {
		server = HubServer.withHub();
		Player steve = join("Steve", "hub.stacker");
		Player bob = join("Bob", "hub.stacker");
		server.run("hold Steve INK_SACK:8 &aEnable stacking");
		server.run("rightclick Steve");
		assertEquals("§aYou turned stacking on!", HubServer.last(steve));
		assertEquals((short) 10, steve.getItemInHand().getDurability());
		server.run("hold Bob INK_SACK:8 &aEnable stacking");
		server.run("rightclick Bob");
		server.run("interact Steve Bob");
		assertSame(bob, steve.getPassenger());
		// alertPlayers, empty before the fix
		assertEquals("§7You stacked §eBob§7!", HubServer.last(steve));
		assertEquals("§eSteve§7 stacked you!", HubServer.last(bob));
		server.run("slot Steve 8");
		server.run("rightclick Steve");
		assertEquals("§bYou shoot your passengers!", HubServer.last(steve));
		assertNull(steve.getPassenger());
		assertEquals(1.4, bob.getVelocity().getY(), 1e-9);
		// right-clicking the passenger launches them too, and they are not stacked again
		server.run("interact Steve Bob");
		assertSame(bob, steve.getPassenger());
		server.run("interact Steve Bob");
		assertNull(steve.getPassenger());
	}

	@Test
	void stackerNeedsPermissionHubWorldAndBothPlayersStacking() throws Exception {
		server = HubServer.withHub();
		Player steve = join("Steve");
		join("Bob", "hub.stacker");
		server.run("hold Steve INK_SACK:8 &aEnable stacking");
		server.run("rightclick Steve");
		server.run("perm Steve hub.stacker");
		server.run("tp Steve world_nether");
		server.run("rightclick Steve");
		server.run("tp Steve world");
		server.run("interact Steve Bob");
		assertEquals("§7You do not have stacking on!", HubServer.last(steve));
		server.run("rightclick Steve");
		server.run("interact Steve Bob");
		assertEquals("§cBob is not playing stacker!", HubServer.last(steve));
		assertNull(steve.getPassenger());
	}

	@Test
	void stackingEndsOnQuitAndOnDeath() throws Exception {
		server = HubServer.withHub();
		Player steve = join("Steve", "hub.stacker");
		join("Bob", "hub.stacker");
		server.run("hold Steve INK_SACK:8 &aEnable stacking");
		server.run("rightclick Steve");
		server.run("hold Bob INK_SACK:8 &aEnable stacking");
		server.run("rightclick Bob");
		server.run("quit Bob");
		server.run("join Bob");
		server.run("interact Steve Bob");
		assertEquals("§cBob is not playing stacker!", HubServer.last(steve));
		server.run("kill Steve");
		server.run("interact Steve Bob");
		assertEquals("§7You do not have stacking on!", HubServer.last(steve));
	}
}
