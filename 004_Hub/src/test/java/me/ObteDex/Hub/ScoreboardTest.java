/*
 * Checks the sidebar scoreboard built from plugins/Hub/scoreboard.yml, its scrolling title and its
 * on and off switch, the Scroller text window on its own, and the boss bar shown to players in the
 * hub as an ender dragon carrying the title. Server tests boot through HubServer.withHub.
 * restarted saves the edited config, stops the server and boots again from the same folder, to see
 * whether the plug-in still enables with an unusual config.
 */
package me.ObteDex.Hub;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import me.ObteDex.Hub.UtilLib.Scroller;
import standin.StandInServer;

class ScoreboardTest {

	/**
	 * Written by the test between boot and a join, so the join reads the new lines; a staffcheck
	 * value turns into the staff line.
	 */
	static final File LINES = new File("plugins/Hub/scoreboard.yml");

	StandInServer server;

	@AfterEach
	void stop() {
		// The Scroller test never starts a server, so server can still be null here.
		if (server != null) {
			server.stop();
		}
	}

	@Test
	void joinerSeesTheLinesOfScoreboardYmlAndTheStaffLine() throws Exception {
		server = HubServer.withHub();
		writeLines("line1: staffcheck\nline2: Welcome\n");
		server.run("join Steve");
		Map<String, Integer> lines = sidebar("Steve").scores();
		// The staff line from line1 gets score 15 and Welcome from line2 gets 2. The plug-in also
		// fills line14 into the file with the text 14, shown with score 14.
		assertEquals(15, lines.get("§b§lIs Staff On: §a§lYes"));
		assertEquals(2, lines.get("Welcome"));
		assertEquals(14, lines.get("14"));
		assertTrue(new String(Files.readAllBytes(LINES.toPath()), UTF_8).contains("line14: 14"));
		// After deop no op is online, so Bob's staff line reads No.
		server.run("deop Admin");
		server.run("join Bob");
		assertEquals(15, sidebar("Bob").scores().get("§b§lIs Staff On: §c§lNo"));
	}

	@Test
	void anOpQuittingRebuildsTheBoardOfThoseStaying() throws Exception {
		server = HubServer.withHub();
		server.run("join Steve");
		writeLines("line1: staffcheck\nline2: Goodbye\n");
		server.run("quit Admin");
		// The op quitting makes the plug-in rebuild Steve's board a tick later, and the rebuild
		// rereads the file, so Goodbye appears.
		server.run("wait 1");
		Map<String, Integer> lines = sidebar("Steve").scores();
		assertEquals(2, lines.get("Goodbye"));
		assertEquals(15, lines.get("§b§lIs Staff On: §c§lNo"));
	}

	@Test
	void longTitleScrollsAndShortTitleShowsWholeWithColours() throws Exception {
		server = HubServer.withHub();
		server.run("chat Admin /shub scoreboard &aWelcome to the best hub server ever");
		// The title moves on one character every 10 ticks, showing 18 visible characters with the
		// colour code kept in front. A title shorter than that is shown whole, with a trailing
		// space.
		server.run("wait 10");
		assertEquals("§aWelcome to the bes", sidebar("Admin").getDisplayName());
		server.run("wait 10");
		assertEquals("§aelcome to the best", sidebar("Admin").getDisplayName());
		server.run("chat Admin /shub scoreboard &aHub");
		server.run("wait 20");
		assertEquals("§aHub ", sidebar("Admin").getDisplayName());
		// with no title in the config the plug-in still starts
		HubServer.hub(server).getConfig().set("hub.scoreboard.title", null);
		assertTrue(restarted().isEnabled());
	}

	@Test
	void scoreboardOffTakesItFromPlayersAndJoinersUntilOn() throws Exception {
		server = HubServer.withHub();
		server.run("chat Admin /shub scoreboard off");
		assertNull(sidebar("Admin"));
		server.run("join Steve");
		assertNull(sidebar("Steve"));
		server.run("chat Admin /shub scoreboard on");
		assertNotNull(sidebar("Admin"));
		server.run("join Bob");
		assertNotNull(sidebar("Bob"));
	}

	@Test
	void scrollerWrapsWithSpacesCountingVisibleCharactersAndKeepsColours() {
		// Hello with a width of 4 and 2 padding spaces loops over the 7 characters of "Hello  ",
		// one step per call to next, so the eighth window is Hell again.
		Scroller plain = new Scroller("Hello", 4, 2, '&');
		List<String> windows = new ArrayList<String>();
		for (int i = 0; i < 8; i++) {
			windows.add(plain.next());
		}
		assertEquals(Arrays.asList("Hell", "ello", "llo ", "lo  ", "o  H", "  He", " Hel", "Hell"), windows);
		// Colour codes take no width: each window holds 3 visible letters plus one space of
		// padding, and it starts with the colour in force at its first letter, as in §bD §aA.
		Scroller coloured = new Scroller("&aAB&bCD", 3, 1, '&');
		assertEquals("§aAB§bC", coloured.next());
		assertEquals("§aB§bCD", coloured.next());
		assertEquals("§bCD ", coloured.next());
		assertEquals("§bD §aA", coloured.next());
	}

	@Test
	void bossBarGivesPlayersInTheHubADragonWithTheTitle() throws Exception {
		server = HubServer.withHub();
		server.run("join Steve");
		server.run("tp Steve world_nether");
		server.run("chat Admin /shub bossbar &aWelcome");
		server.run("chat Admin /shub bossbar on");
		// The bar is shown to players in the hub when it is switched on and to anyone who joins
		// later.
		server.run("join Bob");
		List<LivingEntity> bars = dragons();
		// Admin's and Bob's, none for Steve outside the hub
		assertEquals(2, bars.size());
		for (LivingEntity d : bars) {
			assertEquals("§aWelcome ", d.getCustomName());
			// Each dragon is kept at full health, so its bar shows full.
			assertEquals(d.getMaxHealth(), d.getHealth());
		}
		server.run("chat Admin /shub bossbar off");
		assertEquals(0, dragons().size());
		// switched on with the hub world gone, the bar does not stop the plug-in from starting
		server.run("chat Admin /shub bossbar on");
		HubServer.hub(server).getConfig().set("hub.location.world", "gone");
		assertTrue(restarted().isEnabled());
	}

	private Hub restarted() {
		// The edited in-memory config is saved before the stop, so the next boot reads the change.
		HubServer.hub(server).saveConfig();
		server.stop();
		server = StandInServer.boot(new File("."), System.out);
		return HubServer.hub(server);
	}

	private Objective sidebar(String player) {
		return server.getPlayerExact(player).getScoreboard().getObjective(DisplaySlot.SIDEBAR);
	}

	private static void writeLines(String yaml) throws IOException {
		Files.write(LINES.toPath(), yaml.getBytes(UTF_8));
	}

	private List<LivingEntity> dragons() {
		List<LivingEntity> found = new ArrayList<LivingEntity>();
		for (World w : server.getWorlds()) {
			for (Entity e : w.getEntities()) {
				// Dead dragons are skipped, so bars taken down by bossbar off no longer count.
				if (e.getType() == EntityType.ENDER_DRAGON && !e.isDead()) {
					found.add((LivingEntity) e);
				}
			}
		}
		return found;
	}
}
