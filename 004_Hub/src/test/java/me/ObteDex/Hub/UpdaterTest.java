/*
 * Checks the update check of the Hub plug-in against a local HTTP server that serves
 * files/78796/Hub.jar, a copy of the built jar whose plugin.yml version each test rewrites. boot
 * sets a hub, writes utilities.updater.url into config.yml and starts again, so the check runs at
 * start. opJoins turns Admin into an op who joins, and that join is where the notice is sent. A
 * newer jar is saved to plugins/update/Hub.jar and replaces the running one at the next start.
 */
package me.ObteDex.Hub;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import standin.StandInServer;
import standin.files.FilesApiServer;

class UpdaterTest {

	static final String NOTICE = "§aA new Hub version is available!";
	/**
	 * The place where the downloaded jar waits until the next start, which installs it and removes
	 * the file.
	 */
	static final File UPDATE = new File("plugins/update/Hub.jar");

	StandInServer server;
	HttpServer files;

	@AfterEach
	void stop() {
		server.stop();
		if (files != null) {
			files.stop(0);
		}
	}

	@Test
	void newerJarIsAnnouncedDownloadedAndInstalledAtTheNextStart() throws Exception {
		// 1.1 is newer than the built jar's 1.0.
		offer("1.1");
		boot(api());
		opJoins();
		assertTrue(adminMessages().contains(NOTICE));
		// the check at start already downloaded it; /shub update must fetch it again
		assertTrue(UPDATE.delete());
		server.run("chat Admin /shub update");
		// the download is written in place: wait until it is whole
		long size = new File("files/78796/Hub.jar").length();
		// Checks every 50 ms, up to 100 times (five seconds), until the file reaches the size of
		// the served jar.
		for (int i = 0; i < 100 && UPDATE.length() != size; i++) {
			Thread.sleep(50);
		}
		server.stop();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		server = StandInServer.boot(new File("."), new PrintStream(out, true));
		// The console output is passed as the failure message, so a failed check shows what the
		// server printed.
		assertTrue(out.toString().contains("[Hub] Enabling Hub v1.1"), out.toString());
		assertFalse(UPDATE.exists());
	}

	@Test
	void onlyANewerVersionIsAnnouncedAndDownloaded() throws Exception {
		String url = api();
		// 1.0.1 is newer than 1.0, 1.0.0 counts as equal and 0.9 as older. Each case boots again
		// and names its version in any failure.
		String[][] cases = {{"1.0.1", "true"}, {"1.0.0", "false"}, {"0.9", "false"}};
		for (String[] c : cases) {
			offer(c[0]);
			boot(url);
			boolean newer = Boolean.parseBoolean(c[1]);
			opJoins();
			assertEquals(newer, adminMessages().contains(NOTICE), c[0]);
			assertEquals(newer, UPDATE.isFile(), c[0]);
			server.stop();
		}
	}

	@Test
	void unreachableFilesApiLeavesTheJoinAsItWas() throws Exception {
		// Binding port 0 picks a free port, and closing it leaves a port no one listens on, so the
		// check's connection fails.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		boot("http://127.0.0.1:" + closed.getLocalPort() + "/servermods/files?projectIds=");
		String out = opJoins();
		// The failed check must not break the join handler: Admin still gets the welcome message
		// first and no notice.
		assertFalse(out.contains("Could not pass event"), out);
		assertEquals("Welcome to our server!", adminMessages().get(0));
		assertFalse(adminMessages().contains(NOTICE));
		assertFalse(adminMessages().contains("§eAdmin joined the game"));
	}

	private String api() throws IOException {
		files = FilesApiServer.start(0, new File("files"));
		return "http://127.0.0.1:" + files.getAddress().getPort() + "/servermods/files?projectIds=";
	}

	/** The files stand-in offers Hub.jar with the given plugin.yml version. */
	private static void offer(String version) throws IOException {
		HubServer.delete(new File("files"));
		Path jar = new File("files/78796/Hub.jar").toPath();
		Files.createDirectories(jar.getParent());
		Files.copy(new File("../Hub.jar").toPath(), jar);
		// The jar is opened as a zip file system so plugin.yml can be rewritten in place; closing
		// it writes the change back into the jar.
		try (FileSystem zip = FileSystems.newFileSystem(jar, (ClassLoader) null)) {
			Path yml = zip.getPath("plugin.yml");
			String s = new String(Files.readAllBytes(yml), UTF_8).replace("version: '1.0'", "version: '" + version + "'");
			Files.write(yml, s.getBytes(UTF_8));
		}
	}

	/** A hub set with the defaults of /sethub (updater on), started again with the updater asking url. */
	private void boot(String url) throws IOException {
		server = HubServer.withHub();
		server.stop();
		File config = new File("plugins/Hub/config.yml");
		YamlConfiguration c = YamlConfiguration.loadConfiguration(config);
		c.set("utilities.updater.url", url);
		c.save(config);
		server = StandInServer.boot(new File("."), System.out);
	}

	/** Admin joins as op; returns what the server printed. */
	private String opJoins() {
		// The second join is the one made as an op; the console text of all four runs is joined
		// and returned.
		return server.run("join Admin") + server.run("op Admin") + server.run("quit Admin") + server.run("join Admin");
	}

	private List<String> adminMessages() {
		return server.getPlayerExact("Admin").getReceivedMessages();
	}
}
