package me.ObteDex.Hub.Updater;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.plugin.Plugin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Checks the files API for a newer version of the plug-in on a thread of its own and, with
 * UpdateType.DEFAULT, downloads it into the server's update folder under the name of the plug-in's
 * own jar, so the next start runs it. getResult waits for the check to finish.
 */
public class Updater {

	/** DEFAULT checks and downloads a newer version, NO_DOWNLOAD only checks. */
	public enum UpdateType {
		DEFAULT, NO_DOWNLOAD
	}

	/**
	 * UPDATE_AVAILABLE: a newer version exists (with DEFAULT, also downloaded). NO_UPDATE: no files,
	 * or the newest is not newer. FAIL_API: the files API was unreachable or gave a bad answer.
	 * FAIL_DOWNLOAD: a newer version exists but its download failed.
	 */
	public enum UpdateResult {
		UPDATE_AVAILABLE, NO_UPDATE, FAIL_API, FAIL_DOWNLOAD
	}

	private static final String URL_KEY = "utilities.updater.url";
	private static final String DEFAULT_URL = "https://servermods.forgesvc.net/servermods/files?projectIds=";
	private static final int TIMEOUT = 5000;

	private final Plugin plugin;
	private final String url;
	private final File pluginFile;
	private final UpdateType type;
	private final boolean announce;
	private final Thread thread;
	private volatile UpdateResult result;

	public Updater(Plugin plugin, int projectId, File pluginFile, UpdateType type, boolean announce) {
		this.plugin = plugin;
		// The config is read here, on the main thread, rather than by the check.
		this.url = plugin.getConfig().getString(URL_KEY, DEFAULT_URL) + projectId;
		this.pluginFile = pluginFile;
		this.type = type;
		this.announce = announce;
		this.thread = new Thread(new Runnable() {
			@Override
			public void run() {
				result = check();
			}
		}, plugin.getName() + " Updater");
		this.thread.start();
	}

	/** Waits for the check to finish and returns its outcome. */
	public UpdateResult getResult() {
		try {
			thread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return result;
	}

	private UpdateResult check() {
		log("Checking for updates...");
		String name;
		String downloadUrl;
		try {
			JsonArray files;
			try (Reader reader = new InputStreamReader(open(url), StandardCharsets.UTF_8)) {
				files = new Gson().fromJson(reader, JsonArray.class);
			}
			if (files == null) {
				throw new IOException("empty answer");
			}
			if (files.size() == 0) {
				log("No update found");
				return UpdateResult.NO_UPDATE;
			}
			JsonObject latest = files.get(files.size() - 1).getAsJsonObject();
			name = latest.get("name").getAsString();
			downloadUrl = latest.get("downloadUrl").getAsString();
		} catch (Exception e) {
			warn("Could not reach the files API: " + e);
			return UpdateResult.FAIL_API;
		}
		// The name ends in " v<version>"; the last word is taken without its leading v.
		String version = name.substring(name.lastIndexOf(' ') + 1).replaceFirst("^[vV]", "");
		if (compareVersions(version, plugin.getDescription().getVersion()) <= 0) {
			log("No update found");
			return UpdateResult.NO_UPDATE;
		}
		log("A new version v" + version + " is available");
		if (type != UpdateType.DEFAULT) {
			return UpdateResult.UPDATE_AVAILABLE;
		}
		File folder = plugin.getServer().getUpdateFolderFile();
		File target = new File(folder, pluginFile.getName());
		try {
			folder.mkdirs();
			try (InputStream in = open(downloadUrl)) {
				Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (Exception e) {
			target.delete();
			warn("Could not download v" + version + ": " + e);
			return UpdateResult.FAIL_DOWNLOAD;
		}
		log("Downloaded v" + version + " to " + target.getPath());
		return UpdateResult.UPDATE_AVAILABLE;
	}

	private InputStream open(String address) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(address).openConnection();
		con.setConnectTimeout(TIMEOUT);
		con.setReadTimeout(TIMEOUT);
		con.setRequestProperty("User-Agent", plugin.getName() + " Updater");
		return con.getInputStream();
	}

	private void log(String message) {
		if (announce) {
			plugin.getLogger().info(message);
		}
	}

	private void warn(String message) {
		if (announce) {
			plugin.getLogger().warning(message);
		}
	}

	/**
	 * Compares dotted versions part by part as numbers, so 1.10 is newer than 1.9. Missing parts
	 * count as 0, and a part counts only its leading digits ("2-SNAPSHOT" is 2, "beta" is 0).
	 */
	static int compareVersions(String a, String b) {
		String[] x = a.trim().replaceFirst("^[vV]", "").split("\\.");
		String[] y = b.trim().replaceFirst("^[vV]", "").split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long p = i < x.length ? number(x[i]) : 0;
			long q = i < y.length ? number(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	private static long number(String part) {
		String digits = part.replaceFirst("^([0-9]{0,18}).*$", "$1");
		return digits.isEmpty() ? 0 : Long.parseLong(digits);
	}
}
