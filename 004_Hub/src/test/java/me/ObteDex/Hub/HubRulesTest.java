/*
 * Checks the hub rules of the Hub plug-in by booting a server with HubServer.withHub, driving it
 * with text commands through server.run and then asserting on players, blocks and worlds. The
 * rules hold in the world that holds the hub (world) and are lifted in world_nether, so many tests
 * run the same steps again after a tp there. Admin, an op, switches settings with /shub chat
 * commands before the behaviour they govern is tried, so the order of the run calls is part of
 * each test.
 */
package me.ObteDex.Hub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

class HubRulesTest {

	/**
	 * Assigned at the start of every test; stop shuts it down after each test so that no server
	 * outlives its test.
	 */
	StandInServer server;

	@AfterEach
	void stop() {
		server.stop();
	}

	private Player player(String name) {
		return server.getPlayerExact(name);
	}

	/**
	 * Reads the material of one block in a named world, used to see whether a break or a place
	 * went through.
	 */
	private Material block(String world, int x, int y, int z) {
		return server.getWorld(world).getBlockAt(x, y, z).getType();
	}

	/**
	 * Counts exact copies of a message, so a line that reached a player twice shows up as 2 where
	 * a contains check would still pass.
	 */
	private int count(String name, String message) {
		return Collections.frequency(player(name).getReceivedMessages(), message);
	}

	/**
	 * Writes each active effect as TYPE amplifier N inside brackets, with no separator between
	 * them: no effects gives [] and /shub speed 2 gives [SPEED amplifier 1], because Bukkit
	 * amplifiers count from zero.
	 */
	private String speed(String name) {
		StringBuilder s = new StringBuilder("[");
		player(name).getActivePotionEffects().forEach(e -> s.append(e.getType().getName() + " amplifier " + e.getAmplifier()));
		return s.append("]").toString();
	}

	@Test
	void flightKeyInTheHubIsADoubleJump() throws Exception {
		// Steve joins in the hub, where the plug-in allows flight; the fly command turns his
		// flight key into a push of (0, 0, 3) and takes the permission away instead of letting him
		// fly.
		server = HubServer.withHub();
		server.run("join Steve");
		server.run("fly Steve");
		Player steve = player("Steve");
		assertEquals(new Vector(0, 0, 3), steve.getVelocity());
		assertFalse(steve.isFlying());
		assertFalse(steve.getAllowFlight());
		// A move onto y 64 inside the hub gives the permission back, so the next press can jump
		// again.
		server.run("move Steve 0.5 64 1.5");
		assertTrue(steve.getAllowFlight());
	}

	@Test
	void fallsHurtAndFlightKeyFliesOnlyOutsideTheHub() throws Exception {
		server = HubServer.withHub();
		server.run("join Steve");
		Player steve = player("Steve");
		// Fall damage is cancelled in the hub, so Steve keeps the full 20 health.
		server.run("damage Steve FALL 4");
		assertEquals(20, steve.getHealth());
		server.run("tp Steve world_nether");
		// leaving the hub takes the double-jump flight away; flight given otherwise is plain flight
		assertFalse(steve.getAllowFlight());
		// Flight granted by hand outside the hub is left as real flight, with no push.
		steve.setAllowFlight(true);
		server.run("fly Steve");
		assertTrue(steve.isFlying());
		assertEquals(new Vector(), steve.getVelocity());
		server.run("damage Steve FALL 4");
		// Outside the hub the same 4 points of fall damage land: 20 - 4 = 16.
		assertEquals(16, steve.getHealth());
	}

	@Test
	void stonePlateLaunchesTheWalker() throws Exception {
		server = HubServer.withHub();
		server.run("join Steve");
		// A stone plate in the hub throws whoever steps onto it with velocity (0, 0.4, 2).
		server.run("setblock world 3 64 3 STONE_PLATE");
		server.run("move Steve 3.5 64 3.5");
		assertEquals(new Vector(0, 0.4, 2), player("Steve").getVelocity());
	}

	@Test
	void stonePlateOutsideTheHubDoesNothing() throws Exception {
		server = HubServer.withHub();
		server.run("join Steve");
		server.run("tp Steve world_nether");
		server.run("setblock world_nether 3 64 3 STONE_PLATE");
		server.run("move Steve 3.5 64 3.5");
		assertEquals(new Vector(), player("Steve").getVelocity());
	}

	@Test
	void hubIsProtectedFromPlayers() throws Exception {
		server = HubServer.withHub();
		server.run("join Steve");
		// Steve, with no permissions, tries each protected action in turn: breaking the block
		// under the spawn, placing stone, taking lava damage, dropping and clicking in his own
		// inventory. Every one of them is refused.
		server.run("break Steve 2 63 2");
		server.run("hold Steve STONE");
		server.run("place Steve 2 64 2");
		server.run("damage Steve LAVA 4");
		server.run("drop Steve");
		server.run("click Steve own 0");
		Player steve = player("Steve");
		assertEquals(Material.STONE, block("world", 2, 63, 2));
		assertEquals(Material.AIR, block("world", 2, 64, 2));
		assertEquals(20, steve.getHealth());
		assertEquals("§cYou cant drop items in the hub!", HubServer.last(steve));
		// The refused drop leaves the stone in his hand, and the refused click leaves nothing on
		// the cursor.
		assertEquals(Material.STONE, steve.getItemInHand().getType());
		assertEquals(Material.AIR, steve.getItemOnCursor().getType());
	}

	@Test
	void opsAndBuildersMayBuildAndOnlyAdminsMayClick() throws Exception {
		server = HubServer.withHub();
		server.run("join Steve");
		// hub.builder lets Steve place blocks, while the op Admin may break without extra
		// permissions.
		server.run("perm Steve hub.builder");
		server.run("break Admin 2 63 2");
		server.run("hold Steve STONE");
		server.run("place Steve 3 64 3");
		assertEquals(Material.AIR, block("world", 2, 63, 2));
		assertEquals(Material.STONE, block("world", 3, 64, 3));
		server.run("hold Steve STONE");
		// A builder may also drop items, so the held stone leaves his hand.
		server.run("drop Steve");
		assertEquals(Material.AIR, player("Steve").getItemInHand().getType());
		server.run("hold Steve STONE");
		// Clicking in his inventory is refused until he also holds hub.admin; after that, slot 0's
		// stone lands on the cursor.
		server.run("click Steve own 0");
		assertEquals(Material.AIR, player("Steve").getItemOnCursor().getType());
		server.run("perm Steve hub.admin");
		server.run("click Steve own 0");
		assertEquals(Material.STONE, player("Steve").getItemOnCursor().getType());
	}

	@Test
	void outsideTheHubNothingIsProtected() throws Exception {
		server = HubServer.withHub();
		server.run("join Steve");
		server.run("tp Steve world_nether");
		server.run("break Steve 2 63 2");
		server.run("hold Steve STONE");
		server.run("place Steve 3 64 3");
		server.run("damage Steve LAVA 4");
		server.run("hunger Steve");
		// Below the void outside the hub, Steve is left at y -70 rather than being sent back.
		server.run("move Steve 0.5 -70 0.5");
		Player steve = player("Steve");
		assertEquals(Material.AIR, block("world_nether", 2, 63, 2));
		assertEquals(Material.STONE, block("world_nether", 3, 64, 3));
		assertEquals(12, steve.getHealth());
		// Hunger applies outside the hub: one hunger step lowers food from 20 to 19.
		assertEquals(19, steve.getFoodLevel());
		assertEquals(-70, steve.getLocation().getY());
		server.run("hold Steve STONE");
		server.run("drop Steve");
		server.run("click Steve own 1");
		assertEquals(Material.AIR, steve.getItemInHand().getType());
		// The click in slot 1 picks up the BLAZE_ROD that the join kit put there.
		assertEquals(Material.BLAZE_ROD, steve.getItemOnCursor().getType());
	}

	@Test
	void voidSendsBackToTheHub() throws Exception {
		server = HubServer.withHub();
		server.run("join Steve");
		// A fall to y -70 in the hub brings Steve back to the hub height of 64, with no damage
		// taken.
		server.run("move Steve 0.5 -70 0.5");
		assertEquals(64, player("Steve").getLocation().getY());
		assertEquals(20, player("Steve").getHealth());
	}

	@Test
	void pvpAndHungerFollowTheirSettings() throws Exception {
		server = HubServer.withHub();
		server.run("join Steve");
		server.run("join Bob");
		// Hunger and pvp are off by default, so a hunger step and Bob's 4-point attack both leave
		// Steve at 20.
		server.run("hunger Steve");
		server.run("damage Steve ENTITY_ATTACK 4 by Bob");
		assertEquals(20, player("Steve").getFoodLevel());
		assertEquals(20, player("Steve").getHealth());
		server.run("chat Admin /shub hunger on");
		server.run("chat Admin /shub pvp on");
		server.run("hunger Steve");
		server.run("damage Steve ENTITY_ATTACK 4 by Bob");
		// Once both are switched on, the same steps bring food to 19 and health to 20 - 4 = 16.
		assertEquals(19, player("Steve").getFoodLevel());
		assertEquals(16, player("Steve").getHealth());
	}

	@Test
	void privateChatKeepsHubAndOutsideApart() throws Exception {
		server = HubServer.withHub();
		// With private chat on, Steve in the hub and Nora in the nether each hear only their own
		// side. The op Admin hears both, and hub lines reach him with a [Hub] prefix.
		server.run("chat Admin /shub chat on");
		server.run("join Steve");
		server.run("join Nora");
		server.run("tp Nora world_nether");
		server.run("chat Steve hi");
		server.run("chat Nora yo");
		assertEquals(1, count("Steve", "<Steve> hi"));
		assertEquals(1, count("Admin", "[Hub] <Steve> hi"));
		assertEquals(0, count("Nora", "<Steve> hi"));
		assertEquals(1, count("Nora", "<Nora> yo"));
		assertEquals(1, count("Admin", "<Nora> yo"));
		assertEquals(0, count("Steve", "<Nora> yo"));
		// bypass holders get a custom-named player's hub chat once, under the custom name
		player("Steve").setCustomName("Stevie");
		server.run("chat Steve hey");
		assertEquals(1, count("Admin", "[Hub] <Stevie> hey"));
		assertEquals(0, count("Admin", "<Stevie> hey"));
	}

	@Test
	void chatIsOpenWhenOffOrFromABypassHolder() throws Exception {
		server = HubServer.withHub();
		server.run("join Nora");
		server.run("tp Nora world_nether");
		// Line one is sent before private chat is on and line two after it, yet both reach Nora
		// outside the hub: the first because the setting was off, the second because Admin holds
		// the bypass.
		server.run("chat Admin one");
		server.run("chat Admin /shub chat on");
		server.run("chat Admin two");
		assertEquals(1, count("Nora", "<Admin> one"));
		assertEquals(1, count("Nora", "<Admin> two"));
	}

	@Test
	void walkingInTheHubGivesSpeed() throws Exception {
		server = HubServer.withHub();
		server.run("chat Admin /shub speed on");
		server.run("chat Admin /shub speed 2");
		server.run("join Steve");
		// With speed switched on at level 2, a move inside the hub gives amplifier 1.
		server.run("move Steve 2 64 2");
		assertEquals("[SPEED amplifier 1]", speed("Steve"));
	}

	@Test
	void noSpeedOutsideTheHubOrWhenOff() throws Exception {
		server = HubServer.withHub();
		// The level is set while speed is still off, so the first move in the hub gives nothing.
		// Once speed is on, the only move happens in world_nether, which gives none either.
		server.run("chat Admin /shub speed 2");
		server.run("join Steve");
		server.run("move Steve 2 64 2");
		server.run("chat Admin /shub speed on");
		server.run("tp Steve world_nether");
		server.run("move Steve 2 64 2");
		assertEquals("[]", speed("Steve"));
	}

	@Test
	void weatherAndTimeLocksAreReappliedEveryFiveSeconds() throws Exception {
		server = HubServer.withHub();
		server.run("chat Admin /shub weather rain");
		server.run("chat Admin /shub locktime night");
		server.run("weather world clear");
		server.run("time world 6000");
		// 100 ticks are five seconds, the period after which the locks are applied again: the rain
		// lock brings the storm back and the night lock sets the time to 16000.
		server.run("wait 100");
		World world = server.getWorld("world");
		assertTrue(world.hasStorm());
		assertEquals(16000, world.getTime());
		// with the clear lock, rain starting in the hub is stopped at once
		server.run("chat Admin /shub weather clear");
		server.run("weather world storm");
		assertFalse(world.hasStorm());
		// The clear lock governs only the hub's world, so a storm in world_nether stays.
		server.run("weather world_nether storm");
		assertTrue(server.getWorld("world_nether").hasStorm());
	}

	@Test
	void locksOffLeaveWeatherAndTimeAlone() throws Exception {
		server = HubServer.withHub();
		server.run("chat Admin /shub weather off");
		server.run("chat Admin /shub locktime off");
		// With both locks off, the storm and the time of 6000 set by hand survive the same 100
		// ticks.
		server.run("weather world storm");
		server.run("time world 6000");
		server.run("wait 100");
		World world = server.getWorld("world");
		assertTrue(world.hasStorm());
		assertEquals(6000, world.getTime());
	}
}
