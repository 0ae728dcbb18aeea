package me.ObteDex.Hub;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.bukkit.entity.Player;

import standin.StandInServer;

/**
 * Shared test setup: a fresh server folder (the working directory, target/test-server) with the
 * built target/Hub.jar in plugins/, started as java -jar starts it.
 */
final class HubServer {

	private HubServer() {
	}

	static StandInServer start() throws IOException {
		delete(new File("plugins"));
		new File("plugins").mkdirs();
		Files.copy(new File("../Hub.jar").toPath(), new File("plugins/Hub.jar").toPath());
		return StandInServer.boot(new File("."), System.out);
	}

	/** Starts the server with the op Admin, who has run /sethub at the world spawn. */
	static StandInServer withHub() throws IOException {
		StandInServer s = start();
		s.run("join Admin");
		s.run("op Admin");
		s.run("chat Admin /sethub");
		return s;
	}

	static Hub hub(StandInServer s) {
		return (Hub) s.getPluginManager().getPlugin("Hub");
	}

	static String last(Player p) {
		return p.getReceivedMessages().get(p.getReceivedMessages().size() - 1);
	}

	static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				delete(c);
			}
		}
		f.delete();
	}
}
