package me.ObteDex.Hub;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.bukkit.Location;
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
}
