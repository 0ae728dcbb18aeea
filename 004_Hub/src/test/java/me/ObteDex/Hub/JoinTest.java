/*
 * Checks what the Hub plug-in does when players join and quit: the welcome message, the teleport
 * to the hub, flight, the item kit in the first hotbar slots, and join and leave messages. It also
 * covers custom items added with /shub additem that run a command on right click, and the Magic
 * Clock that hides other players. Tests boot through HubServer.withHub, so the op Admin is online
 * with the hub set at the world spawn. A quit followed by a join makes the plug-in hand the kit
 * out again after a change.
 */
package me.ObteDex.Hub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

class JoinTest {

	StandInServer server;

	@AfterEach
	void stop() {
		server.stop();
	}

	private Player player(String name) {
		return server.getPlayerExact(name);
	}

	/**
	 * Lists the first four inventory slots in order, with empty ones as null; the default kit
	 * gives WATCH, BLAZE_ROD, CHEST and null.
	 */
	private String firstSlots(String name) {
		return Arrays.asList(player(name).getInventory().getContents()).subList(0, 4).toString();
	}

	@Test
	void customItemIsGivenOnJoinAndRunsItsCommand() throws Exception {
		server = HubServer.withHub();
		// Admin selects slot 5 and holds a compass, so additem registers the compass under the
		// name &aSpawn, stored as §aSpawn, for slot 5 with the command hub.
		server.run("slot Admin 5");
		server.run("hold Admin COMPASS");
		server.run("chat Admin /shub additem &aSpawn hub");
		server.run("join Steve");
		server.run("perm Steve hub.teleport");
		// The permission carries the translated § code, matching the name as it is stored.
		server.run("perm Steve hub.customitems.§aSpawn");
		assertEquals("COMPASS \"§aSpawn\"", player("Steve").getInventory().getItem(5).toString());
		server.run("slot Steve 5");
		server.run("move Steve 20 64 20");
		// Right-clicking the item in the selected slot runs hub, which brings Steve from x 20 back
		// to x 0.5.
		server.run("rightclick Steve");
		assertEquals(0.5, player("Steve").getLocation().getX());
		// an item the joiner already holds does not keep the later ones from being given
		server.run("slot Admin 6");
		server.run("hold Admin FEATHER");
		server.run("chat Admin /shub additem fly hub");
		server.run("quit Steve");
		server.run("join Steve");
		assertEquals("FEATHER \"fly\"", player("Steve").getInventory().getItem(6).toString());
	}

	@Test
	void customItemNeedsItsPermissionAndKeepsAWrittenSlash() throws Exception {
		server = HubServer.withHub();
		server.run("hold Admin COMPASS");
		server.run("chat Admin /shub additem spawn /hub");
		server.run("join Steve");
		server.run("perm Steve hub.teleport");
		server.run("move Steve 20 64 20");
		server.run("rightclick Steve");
		assertEquals(20, player("Steve").getLocation().getX());
		server.run("perm Steve hub.customitems.spawn");
		server.run("rightclick Steve");
		assertEquals(0.5, player("Steve").getLocation().getX());
	}

	@Test
	void deletedItemStaysDeletedAfterARestart() throws Exception {
		server = HubServer.withHub();
		server.run("hold Admin COMPASS");
		server.run("chat Admin /shub additem spawn hub");
		server.run("chat Admin /shub delitem spawn");
		// The restart boots again from the same folder, so only what was saved survives: after
		// delitem, the kit is back to the three default items.
		server.stop();
		server = StandInServer.boot(new File("."), System.out);
		server.run("join Steve");
		assertEquals("[WATCH \"§6Magic Clock\", BLAZE_ROD \"§cTrails\", CHEST \"§bHub Gadgets\", null]", firstSlots("Steve"));
	}

	@Test
	void joinerIsGreetedTeleportedAndEquipped() throws Exception {
		server = HubServer.withHub();
		// The hub is moved to 5.5 64 5.5 so that the join teleport can be told apart from the
		// world spawn at x 5.0.
		server.run("move Admin 5.5 64 5.5");
		server.run("chat Admin /sethub");
		server.run("chat Admin /shub joinmessage &e%player% arrived");
		server.run("chat Admin /shub joinmessage on");
		server.run("chat Admin /shub leavemessage %player% left");
		server.run("chat Admin /shub leavemessage on");
		server.run("join Steve");
		Player steve = player("Steve");
		assertTrue(steve.getReceivedMessages().contains("Welcome to our server!"));
		assertEquals(5.5, steve.getLocation().getX());
		assertTrue(steve.getAllowFlight());
		// %player% becomes the joiner's name and & becomes §, and the shown message ends in a
		// space.
		assertEquals("§eSteve arrived ", HubServer.last(player("Admin")));
		assertEquals("[WATCH \"§6Magic Clock\", BLAZE_ROD \"§cTrails\", CHEST \"§bHub Gadgets\", null]", firstSlots("Steve"));
		server.run("quit Steve");
		assertEquals("Steve left ", HubServer.last(player("Admin")));
		// with the hub world gone the joiner is greeted and stays where they are
		HubServer.hub(server).getConfig().set("hub.location.world", "gone");
		assertFalse(server.run("join Bob").contains("Could not pass event"));
		assertTrue(player("Bob").getReceivedMessages().contains("Welcome to our server!"));
	}

	@Test
	void stackerDyeOnlyForHubStackerHolders() throws Exception {
		server = HubServer.withHub();
		server.run("join Steve");
		// The kit is built on join, so hub.stacker given while Steve is online only shows after a
		// quit and a join, as a dye in the fourth slot.
		server.run("perm Steve hub.stacker");
		server.run("quit Steve");
		server.run("join Steve");
		assertEquals("[WATCH \"§6Magic Clock\", BLAZE_ROD \"§cTrails\", CHEST \"§bHub Gadgets\", INK_SACK:8 \"§aEnable stacking\"]", firstSlots("Steve"));
	}

	@Test
	void joinAndLeaveMessagesOffAreSilent() throws Exception {
		server = HubServer.withHub();
		// The count is taken before, so any join or leave line sent to Admin would raise it.
		int before = player("Admin").getReceivedMessages().size();
		server.run("join Steve");
		server.run("quit Steve");
		assertEquals(before, player("Admin").getReceivedMessages().size());
	}

	@Test
	void withJoinTeleportOffTheJoinerOnlyGetsTheMotd() throws Exception {
		server = HubServer.withHub();
		server.run("move Admin 5.5 64 5.5");
		server.run("chat Admin /sethub");
		server.run("chat Admin /shub onjoin off");
		// With onjoin off, Steve gets no teleport, no flight and no kit, only the welcome message.
		server.run("join Steve");
		Player steve = player("Steve");
		assertTrue(steve.getReceivedMessages().contains("Welcome to our server!"));
		// the world spawn /sethub set, not the hub's 5.5
		assertEquals(5.0, steve.getLocation().getX());
		assertFalse(steve.getAllowFlight());
		assertEquals("[null, null, null, null]", firstSlots("Steve"));
	}

	@Test
	void opJoinAfterTheFirstSethubGetsTheJoinMessage() throws Exception {
		server = HubServer.withHub();
		server.run("chat Admin /shub joinmessage %player% is here");
		server.run("chat Admin /shub joinmessage on");
		// The op's rejoin gets the join message, and no update notice arrives, since no newer
		// version is offered.
		server.run("quit Admin");
		server.run("join Admin");
		assertEquals("Admin is here ", HubServer.last(player("Admin")));
		assertFalse(player("Admin").getReceivedMessages().toString().contains("A new Hub version"));
	}

	@Test
	void magicClockHidesAndShowsPlayers() throws Exception {
		server = HubServer.withHub();
		server.run("join Steve");
		server.run("join Bob");
		// Right-clicking with the Magic Clock hides Bob; getHiddenPlayers lists names in lower
		// case.
		server.run("rightclick Steve");
		assertEquals("§6All players are now invisible!", HubServer.last(player("Steve")));
		assertTrue(player("Steve").getHiddenPlayers().contains("bob"));
		// After 40 ticks the spam delay is over, so the second click shows everyone again.
		server.run("wait 40");
		server.run("rightclick Steve");
		assertEquals("§6All players are now visible!", HubServer.last(player("Steve")));
		assertTrue(player("Steve").getHiddenPlayers().isEmpty());
	}

	@Test
	void magicClockSparesBypassHoldersAndHasASpamDelay() throws Exception {
		server = HubServer.withHub();
		server.run("join Steve");
		server.run("join Bob");
		server.run("perm Bob hub.bypassclock");
		// Bob, with hub.bypassclock, and the op Admin both stay visible when Steve uses the clock.
		server.run("rightclick Steve");
		assertFalse(player("Steve").getHiddenPlayers().contains("bob"));
		assertFalse(player("Steve").getHiddenPlayers().contains("admin"));
		server.run("rightclick Steve");
		assertEquals("§6Dont spam the clock!", HubServer.last(player("Steve")));
		assertFalse(player("Steve").getHiddenPlayers().isEmpty());
		// The second click comes inside the 40-tick delay and is refused, leaving the others
		// hidden; exactly on tick 40 the clock announces that it can be used again.
		server.run("wait 39");
		assertEquals("§6Dont spam the clock!", HubServer.last(player("Steve")));
		server.run("wait 1");
		assertEquals("§6You can use the clock now.", HubServer.last(player("Steve")));
	}

	@Test
	void magicClockDoesNothingOutsideTheHub() throws Exception {
		server = HubServer.withHub();
		server.run("join Steve");
		server.run("tp Steve world_nether");
		// In world_nether the clock hides no one.
		server.run("rightclick Steve");
		assertTrue(player("Steve").getHiddenPlayers().isEmpty());
	}
}
