/*
 * Keeps the plugin's chat messages in plugins/Hub/messages.yml, a path resolved against the
 * working directory. setupMessages creates the file and adds defaults only for missing keys, so
 * edited values survive restarts; getMessage rereads the file on every call. Both instances share
 * the static Hub reference.
 */
package me.ObteDex.Hub.messages;

import java.io.File;
import java.io.IOException;

import me.ObteDex.Hub.Hub;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class MessageManager {
	private static Hub plugin;
	private static MessageManager messageManager;
	
	public MessageManager(Hub plugin) {
		MessageManager.plugin = plugin;
	}
	/**
	 * Builds the shared instance from the static plugin field, which stays null until the
	 * constructor has run once.
	 */
	public static MessageManager getInstance() {
		if (messageManager == null) {
			messageManager = new MessageManager(plugin);
		}
		return messageManager;
	}
	public void setupMessages() {
		File file = new File("plugins/Hub/messages.yml");
		FileConfiguration config = YamlConfiguration.loadConfiguration(file);
		try {
			// Saving the loaded config creates the file when it does not exist yet.
			config.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
		setMessage("noHub", "&cHub Does not exist!");
		setMessage("gadgetsDenied", "&cYou dont have premission!");
		setMessage("cooldown", "&cYou will teleport in a few secs!");
		setMessage("cooldownCancel", "&cThe teleport has been canceled! because you moved!");
		setMessage("dropCanceled", "&cYou cant drop items in the hub!");
		setMessage("magicClockSpam", "&6Dont spam the clock!");
		setMessage("trailDenied", "&cYou dont have premission!");
		setMessage("stackOff", "&7You turned stacking off!");
		setMessage("stackOn", "&aYou turned stacking on!");
		setMessage("stackerShoot", "&bYou shoot your passengers!");
		setMessage("trailName", "&cTrails");
		setMessage("GUITrailsTitle", "&c&lTrails!");
	}
	/**
	 * Loads and saves the whole file once per key; a key that is already set keeps its value.
	 */
	public void setMessage(String name, String message) {
		File file = new File("plugins/Hub/messages.yml");
		FileConfiguration config = YamlConfiguration.loadConfiguration(file);
		if (!config.isSet(name)) {
			config.set(name, message);
			try {
				config.save(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	public String getMessage(String path) {
		File file = new File("plugins/Hub/messages.yml");
		FileConfiguration config = YamlConfiguration.loadConfiguration(file);
		String message = config.getString(path);
		// A missing key yields fixed placeholder text instead of null.
		if (message == null) {
			return "No message has been set!";
		}
		// Turns & colour codes into section-sign codes, so "&cTrails" becomes "§cTrails"; every &
		// is replaced.
		message = message.replace("&", "\u00A7");
		return message;
	}
}
