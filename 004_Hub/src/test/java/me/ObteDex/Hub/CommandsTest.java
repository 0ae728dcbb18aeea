/*
 * Drives the Hub plugin's admin commands through a StandInServer by sending chat lines as players.
 * It then reads plugins/Hub/config.yml and messages.yml back from disk to check what each command
 * stored. Each test starts its own server into the field server, through HubServer.start or
 * HubServer.withHub, and the @AfterEach method stops it. All tests read the same files under
 * plugins/Hub, relative to the working directory. Replies are checked in two ways: in the console
 * text that run returns, or as the last message a player got, through HubServer.last.
 */
package me.ObteDex.Hub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

class CommandsTest {

	/**
	 * Each test must assign this before anything else, since stop() calls stop on it after every
	 * test.
	 */
	StandInServer server;

	@AfterEach
	void stop() {
		server.stop();
	}

	/**
	 * Loads the file again on every call, so each assertion sees what the last command wrote to
	 * disk rather than an earlier state.
	 */
	private static YamlConfiguration config() {
		return YamlConfiguration.loadConfiguration(new File("plugins/Hub/config.yml"));
	}

	/**
	 * Sends the command as a chat line from Admin and returns the text run gives back, whose reply
	 * lines the tests find by the prefix "[Admin] ".
	 */
	private String admin(String command) {
		return server.run("chat Admin " + command);
	}

	/**
	 * The expected spawn keeps only whole coordinates, dropping the fraction toward zero: x 3.7
	 * gives 3, z -2.3 gives -2 and -5.5 gives -5, not the floor.
	 */
	private void assertSpawn(int x, int y, int z) {
		Location s = server.getWorld("world").getSpawnLocation();
		assertEquals(x, s.getX());
		assertEquals(y, s.getY());
		assertEquals(z, s.getZ());
	}

	@Test
	void firstSethubWritesDefaultsAndEverySethubStoresThePlace() throws Exception {
		server = HubServer.start();
		server.run("join Admin");
		server.run("op Admin");
		server.run("move Admin 3.7 64 -2.3");
		admin("/sethub");
		assertTrue(server.getPlayerExact("Admin").getReceivedMessages().contains("§aYour hub has been set!"));
		YamlConfiguration c = config();
		assertTrue(c.getBoolean("hub.doublejump.enable"));
		assertEquals(3, c.getInt("hub.cooldown.delay"));
		assertEquals("Welcome to our server!", c.getString("hub.messages.motd"));
		assertEquals(-2.3, c.getDouble("hub.location.z"));
		assertSpawn(3, 64, -2);
		admin("/shub chat on");
		server.run("move Admin 10.5 70 -5.5 90 10");
		admin("/sethub");
		c = config();
		assertTrue(c.getBoolean("hub.chat.enable"));
		assertEquals("world", c.getString("hub.location.world"));
		assertEquals(10.5, c.getDouble("hub.location.x"));
		assertEquals(70, c.getDouble("hub.location.y"));
		assertEquals(90, c.getDouble("hub.location.yaw"));
		assertEquals(10, c.getDouble("hub.location.pitch"));
		assertSpawn(10, 70, -5);
	}

	@Test
	void consoleAndPlayersWithoutHubAdminAreTurnedAway() throws Exception {
		server = HubServer.start();
		assertTrue(server.run("/sethub").contains("[CONSOLE] §cOnly player can do this command!"));
		assertTrue(server.run("/shub").contains("[CONSOLE] §cOnly player can excecute this command!"));
		server.run("join Steve");
		server.run("chat Steve /sethub");
		server.run("chat Steve /shub 2");
		assertEquals("Unknown command. Type ''/help'' for help.", HubServer.last(server.getPlayerExact("Steve")));
		assertNull(config().get("hub.location"));
	}

	@Test
	void settingsPagesShowTheConfig() throws Exception {
		server = HubServer.withHub();
		String[] shown = {"§aCooldown time: §f3", "§aLaunch Pad: §f2", "§aHub Stacker: §ftrue", "§aBat gun: §ftrue",
				"§aPaticle gun: §ftrue"};
		for (int n = 1; n <= 5; n++) {
			String out = admin("/shub " + n);
			assertTrue(out.contains("[Admin] §e=========== Hub Settings, Page: " + n + "/5 ==========="), out);
			assertTrue(out.contains("[Admin] " + shown[n - 1]), out);
		}
		assertTrue(admin("/shub").contains("Page: 1/5"));
		admin("/shub nothing");
		assertEquals("Unknown command. Type ''/help'' for help.", HubServer.last(server.getPlayerExact("Admin")));
	}

	@Test
	void helpHasFivePages() throws Exception {
		server = HubServer.withHub();
		for (int n = 1; n <= 5; n++) {
			String out = admin("/shub help " + n);
			assertTrue(out.contains("[Admin] §e=========== Hub Help, Page: " + n + "/5 ==========="), out);
			assertTrue(out.contains("[Admin] §cFor another page - /shub help <page-number>"), out);
		}
		assertTrue(admin("/shub help").contains("Page: 1/5"));
		// A help page past the last one produces no console text at all rather than an error.
		assertEquals("", admin("/shub help 6"));
	}

	@Test
	void settersSaveToConfigAndThePagesShowIt() throws Exception {
		server = HubServer.withHub();
		String[][] flags = {{"cooldown", "hub.cooldown.enable"}, {"allowwalk", "hub.cooldown.allowwalk"},
				{"doublejump", "hub.doublejump.enable"}, {"launchpad", "hub.launchpad.enable"}, {"clock", "hub.items.clock.enable"},
				{"onjoin", "hub.teleportonjoin"}, {"chat", "hub.chat.enable"}, {"stacker", "hub.stacker.enable"},
				{"joinitems", "hub.items.enable"}, {"trail", "hub.trail.enable"}, {"pvp", "hub.pvp.enable"},
				{"hunger", "hub.hunger.enable"}, {"speed", "hub.speed.enable"}, {"batgun", "hub.gadgets.bat.enable"},
				{"particlegun", "hub.gadgets.particle.enable"}, {"paintgun", "hub.gadgets.paintball.enable"},
				{"updater", "utilities.updater.enable"}};
		// Each flag is set on, off and on again, so both directions are written and checked, and
		// the flag ends true.
		for (String[] f : flags) {
			for (String v : new String[] {"on", "off", "on"}) {
				admin("/shub " + f[0] + " " + v);
				assertEquals(v.equals("on"), config().getBoolean(f[1]), f[0] + " " + v);
			}
		}
		// Locktime and weather each write two booleans that exclude each other, and off clears
		// both.
		String[][] values = {{"locktime night", "hub.time.day=false", "hub.time.night=true"},
				{"locktime day", "hub.time.day=true", "hub.time.night=false"},
				{"locktime off", "hub.time.day=false", "hub.time.night=false"},
				{"weather rain", "hub.weather.clear=false", "hub.weather.rain=true"},
				{"weather clear", "hub.weather.clear=true", "hub.weather.rain=false"},
				{"weather off", "hub.weather.clear=false", "hub.weather.rain=false"},
				{"cooldown 5", "hub.cooldown.delay=5"}, {"clock 4", "hub.items.clock.delay=4"},
				{"doublejump 6", "hub.doublejump.force=6"}, {"launchpad 7", "hub.launchpad.force=7"},
				{"speed 2", "hub.speed.force=2"}};
		for (String[] v : values) {
			admin("/shub " + v[0]);
			for (int i = 1; i < v.length; i++) {
				String[] kv = v[i].split("=");
				// Values are compared as text, so an int 5 in the config matches "5" and a boolean
				// false matches "false".
				assertEquals(kv[1], String.valueOf(config().get(kv[0])), v[0]);
			}
		}
		// The pages read the stored values, so page 1 shows the cooldown of 5 and page 4 the speed
		// force of 2 set above.
		assertTrue(admin("/shub 1").contains("[Admin] §aCooldown time: §f5"));
		assertTrue(admin("/shub 4").contains("[Admin] §aHub Speed force: §f2"));
	}

	@Test
	void numberSettingsRejectTextAndZeroDisables() throws Exception {
		server = HubServer.withHub();
		admin("/shub speed on");
		admin("/shub speed 2");
		// Captured after speed is set to 2, so the later comparison covers only the five rejected
		// 1.5 inputs.
		String before = new String(Files.readAllBytes(new File("plugins/Hub/config.yml").toPath()), "UTF-8");
		for (String s : new String[] {"cooldown", "clock", "doublejump", "launchpad", "speed"}) {
			admin("/shub " + s + " 1.5");
			assertEquals("§cThis is not a number!", HubServer.last(server.getPlayerExact("Admin")), s);
		}
		assertEquals(before, new String(Files.readAllBytes(new File("plugins/Hub/config.yml").toPath()), "UTF-8"));
		// With cooldown on, 0 disables cooldown, launchpad and speed while their stored numbers
		// (3, 2, 2) stay, but for the clock 0 is stored as the delay itself.
		admin("/shub cooldown on");
		for (String s : new String[] {"cooldown", "clock", "launchpad", "speed"}) {
			admin("/shub " + s + " 0");
		}
		YamlConfiguration c = config();
		assertFalse(c.getBoolean("hub.cooldown.enable"));
		assertEquals(3, c.getInt("hub.cooldown.delay"));
		assertEquals(0, c.getInt("hub.items.clock.delay"));
		assertFalse(c.getBoolean("hub.launchpad.enable"));
		assertEquals(2, c.getInt("hub.launchpad.force"));
		assertFalse(c.getBoolean("hub.speed.enable"));
		assertEquals(2, c.getInt("hub.speed.force"));
	}

	@Test
	void doubleJumpZeroTakesFlightFromNonCreativePlayersInTheHub() throws Exception {
		server = HubServer.withHub();
		server.run("join Steve");
		server.run("join Alex");
		server.run("gamemode Alex CREATIVE");
		server.run("join Bob");
		server.run("tp Bob world_nether");
		server.getPlayerExact("Bob").setAllowFlight(true);
		admin("/shub doublejump 0");
		assertFalse(server.getPlayerExact("Steve").getAllowFlight());
		assertTrue(server.getPlayerExact("Alex").getAllowFlight());
		assertTrue(server.getPlayerExact("Bob").getAllowFlight());
		assertFalse(config().getBoolean("hub.doublejump.enable"));
		assertEquals(3, config().getInt("hub.doublejump.force"));
	}

	@Test
	void textsAreStored() throws Exception {
		server = HubServer.withHub();
		admin("/shub motd Hi &eall");
		admin("/shub joinmessage Hi &aall");
		admin("/shub leavemessage Bye &cnow");
		admin("/shub scoreboard My &bBoard");
		admin("/shub bossbar &dBar top");
		YamlConfiguration c = config();
		assertEquals(" Hi §eall", c.getString("hub.messages.motd"));
		assertEquals("Hi §aall ", c.getString("hub.messages.joinMessage"));
		assertEquals("Bye §cnow ", c.getString("hub.messages.leaveMessage"));
		// the scoreboard title keeps & (the scoreboard turns it into colours when shown)
		assertEquals("My &bBoard ", c.getString("hub.scoreboard.title"));
		assertEquals("§dBar top ", c.getString("hub.bossbar.title"));
	}

	@Test
	void messagesFileEditsAreUsedAndKept() throws Exception {
		server = HubServer.start();
		File file = new File("plugins/Hub/messages.yml");
		YamlConfiguration m = YamlConfiguration.loadConfiguration(file);
		assertEquals("&cHub Does not exist!", m.getString("noHub"));
		assertEquals("&cYou will teleport in a few secs!", m.getString("cooldown"));
		m.set("noHub", "&eNo hub yet");
		m.save(file);
		assertEquals("§eNo hub yet", noHubMessage());
		server.stop();
		// Boots from the current directory, so it loads the messages.yml saved above.
		server = StandInServer.boot(new File("."), System.out);
		assertEquals("§eNo hub yet", noHubMessage());
		m.set("noHub", null);
		m.save(file);
		assertEquals("No message has been set!", noHubMessage());
	}

	private String noHubMessage() {
		// Steve gets only hub.teleport, so /hub reaches the no-hub reply. He quits afterwards so
		// the next call can join him again, and his reply is read from the Player kept before
		// quitting.
		server.run("join Steve");
		server.run("perm Steve hub.teleport");
		server.run("chat Steve /hub");
		Player steve = server.getPlayerExact("Steve");
		server.run("quit Steve");
		return HubServer.last(steve);
	}
}
