/*
 * Checks the /hub command of the Hub plug-in: the return to the position stored by /sethub, the
 * reply when no hub exists, the delayed teleport when the cooldown is on together with its walking
 * rule, and the BungeeCord Connect message sent when a server name is stored. Each test boots a
 * fresh server through HubServer and steers it with text commands, where wait N advances N ticks,
 * so a two-second delay is reached after 40.
 */
package me.ObteDex.Hub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

class HubTeleportTest {

	StandInServer server;

	@AfterEach
	void stop() {
		server.stop();
	}

	@Test
	void hubBringsThePlayerBackToTheStoredPosition() throws Exception {
		// start rather than withHub, so no hub is stored until Steve, made op, runs /sethub at
		// 10.5 64 -3.5.
		server = HubServer.start();
		server.run("join Steve");
		server.run("op Steve");
		server.run("move Steve 10.5 64 -3.5");
		server.run("chat Steve /sethub");
		server.run("move Steve 40 70 40");
		server.run("chat Steve /hub");
		Location at = server.getPlayerExact("Steve").getLocation();
		assertEquals(10.5, at.getX());
		assertEquals(64, at.getY());
		assertEquals(-3.5, at.getZ());
	}

	@Test
	void hubWithoutAHubSaysNoHub() throws Exception {
		server = HubServer.start();
		server.run("join Steve");
		server.run("join Bob");
		server.run("perm Steve hub.teleport");
		server.run("chat Steve /hub");
		server.run("chat Bob /hub");
		assertEquals("§cHub Does not exist!", HubServer.last(server.getPlayerExact("Steve")));
		// Bob, without hub.teleport, gets no reply at all; his only message is the join line.
		assertEquals(Arrays.asList("§eBob joined the game"), server.getPlayerExact("Bob").getReceivedMessages());
		// a stored hub whose world is not loaded counts as no hub
		HubServer.hub(server).getConfig().set("hub.location.world", "gone");
		// run returns what the server printed, where a message sent to Steve appears after
		// [Steve].
		assertTrue(server.run("chat Steve /hub").contains("[Steve] §cHub Does not exist!"));
	}

	@Test
	void hubWaitsTheCooldownDelayWhileWalkingIsAllowed() throws Exception {
		server = HubServer.withHub();
		Player admin = server.getPlayerExact("Admin");
		server.run("chat Admin /shub cooldown on");
		// A cooldown of 2 is two seconds, so the teleport fires on tick 40. After 39 ticks Admin
		// is still at x 21, where walking was allowed to take him, and one tick later he is at the
		// hub's x 0.5.
		server.run("chat Admin /shub cooldown 2");
		server.run("move Admin 20 64 20");
		server.run("chat Admin /hub");
		assertEquals("§cYou will teleport in a few secs!", HubServer.last(admin));
		server.run("move Admin 21 64 20");
		server.run("wait 39");
		assertEquals(21, admin.getLocation().getX());
		server.run("wait 1");
		assertEquals(0.5, admin.getLocation().getX());
	}

	@Test
	void walkingCancelsTheDelayedHubWhenNotAllowed() throws Exception {
		server = HubServer.withHub();
		Player admin = server.getPlayerExact("Admin");
		server.run("chat Admin /shub cooldown on");
		server.run("chat Admin /shub allowwalk off");
		server.run("join Steve");
		server.run("perm Steve hub.teleport");
		server.run("move Steve 30 64 30");
		// Admin asks twice and Steve once while the cooldown is on; then Admin takes a single
		// step.
		server.run("chat Admin /hub");
		server.run("chat Admin /hub");
		server.run("chat Steve /hub");
		server.run("move Admin 20 64 20");
		assertEquals("§cThe teleport has been canceled! because you moved!", HubServer.last(admin));
		// Sixty ticks give any surviving request time to fire, yet Admin stays where he stepped.
		server.run("wait 60");
		assertEquals(20, admin.getLocation().getX());
		// the step cancels only the walker's own delayed hub, however often it was asked for
		assertEquals(0.5, server.getPlayerExact("Steve").getLocation().getX());
	}

	@Test
	void aStepAfterArrivingFromTheDelayedHubIsNotCanceled() throws Exception {
		server = HubServer.withHub();
		Player admin = server.getPlayerExact("Admin");
		server.run("chat Admin /shub cooldown on");
		server.run("chat Admin /shub allowwalk off");
		server.run("move Admin 20 64 20");
		server.run("chat Admin /hub");
		// The delayed teleport completes first, so the later step has no pending request to cancel
		// and must not produce the cancel message.
		server.run("wait 60");
		assertEquals(0.5, admin.getLocation().getX());
		server.run("move Admin 2 64 2");
		assertFalse(admin.getReceivedMessages().contains("§cThe teleport has been canceled! because you moved!"));
	}

	@Test
	void hubWithAServerSendsBungeeConnect() throws Exception {
		server = HubServer.withHub();
		Player admin = server.getPlayerExact("Admin");
		// The test reads this same list after later commands, so it relies on the list growing as
		// lines arrive, with plugin messages written as text next to chat lines such as Teleport!.
		List<String> lines = admin.getReceivedLines();
		String connect = "(plugin message on BungeeCord: Connect lobby)";
		HubServer.hub(server).getConfig().set("hub.location.server", "lobby");
		server.run("move Admin 20 64 20");
		// With the cooldown off, /hub moves Admin locally to x 0.5 and sends no Connect, even
		// though a server is stored.
		server.run("chat Admin /hub");
		assertEquals(0.5, admin.getLocation().getX());
		assertFalse(lines.contains(connect));
		server.run("chat Admin /shub cooldown on");
		// With the cooldown on and a delay of 0, /hub sends Teleport! and the Connect at once, and
		// Admin is not moved locally.
		HubServer.hub(server).getConfig().set("hub.cooldown.delay", 0);
		HubServer.hub(server).saveConfig();
		server.run("move Admin 20 64 20");
		server.run("chat Admin /hub");
		assertEquals(Arrays.asList("Teleport!", connect), lines.subList(lines.size() - 2, lines.size()));
		assertEquals(20, admin.getLocation().getX());
		// With a delay of 1 second, the Connect follows after 20 ticks, and this time Admin also
		// lands at x 0.5.
		HubServer.hub(server).getConfig().set("hub.cooldown.delay", 1);
		server.run("chat Admin /hub");
		server.run("wait 20");
		assertEquals(connect, lines.get(lines.size() - 1));
		assertEquals(0.5, admin.getLocation().getX());
	}
}
