/*
 * Keeps the plugin's chat texts in plugins/Hub/messages.yml. setupMessages writes default texts
 * for keys that are missing, and getMessage reads one back with its color codes converted. Each
 * method reloads the file from disk, so only the plugin and singleton fields hold state.
 */
package me.ObteDex.Hub.messages;

import java.io.File;
import java.io.IOException;

import me.ObteDex.Hub.Hub;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class MessageManager {
	
	/**
	 * Static, so the constructor's assignment is also the plugin that getInstance passes on.
	 */
	private static Hub plugin;
	
	public MessageManager(Hub plugin){
		this.plugin = plugin;
		
	}
	private static MessageManager messageManager;
	/**
	 * Creates the instance on the first call; the public constructor does not set this field.
	 */
	public static MessageManager getInstance()
	{
		if(messageManager == null)
		{
			messageManager = new MessageManager(plugin);
		}
		return messageManager;
	}
	
	public void setupMessages()
	{

		File f = new File("plugins/Hub/messages.yml");
		FileConfiguration config = YamlConfiguration.loadConfiguration(f);
		try{
			// Saving right after loading writes the file to disk before any defaults are added.
			config.save(f);
	}catch(IOException e)
	{
		e.printStackTrace();
	}
		setMessage("noHub", "&cHub Does not exist!");
		setMessage("cooldown", "&cYou will teleport in a few secs!");
		setMessage("cooldownCancel", "&cThe teleport has been canceled! because you moved!");
		setMessage("dropCanceled", "&cYou cant drop items in the hub!");
		setMessage("magicClockSpam", "&6Dont spam the clock!");
		setMessage("trailDenied", "&cYou dont have premission!");
		setMessage("stackOff", "&7You turned stacking off!");
		setMessage("stackOn", "&aYou turned stacking on!");
		setMessage("stackerShoot", "&bYou shoot your passengers!");
	}
	
	public void setMessage(String name, String message)
	{
		File f = new File("plugins/Hub/messages.yml");
		FileConfiguration config = YamlConfiguration.loadConfiguration(f);
		// Keys already in the file are left alone, so edited texts survive later setup runs.
		if(!config.isSet(name))
		{
			config.set(name, message);
			try{
				config.save(f);
				
		}catch(IOException e)
		{
			e.printStackTrace();
		}
		}
		
	}
	
	public String getMessage(String path)
	{
		File f = new File("plugins/Hub/messages.yml");
		FileConfiguration config = YamlConfiguration.loadConfiguration(f);
		String s = config.getString(path);
		if(s == null)
		{
			return "No message has been set!";
		}
		// Every '&' becomes '§', so "&cHub" turns into "§cHub", Minecraft's red color code.
		s = s.replace("&", "§");
		return s;
	}

}
