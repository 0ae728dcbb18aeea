/*
 * Builds the hub's sidebar scoreboard from scoreboard.yml and the plugin config. setupScores first
 * calls setupConfig so that keys line1 to line14 exist. It then builds a new board whose sidebar
 * shows each line at a score equal to its number, and a staffcheck line becomes a staff-online
 * status computed by getStaff. The board goes to players in the hub world, and the title is either
 * set once or scrolled by a repeating task whose id is kept in titleTask.
 */
package me.ObteDex.Hub.ScoreBoards;

import java.io.File;
import java.io.IOException;

import me.ObteDex.Hub.Hub;
import me.ObteDex.Hub.UtilLib.Scroller;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

public class ScoreBoardManager {

	Hub plugin;
	/**
	 * Id of the running title scroller; setupScores cancels it before scheduling another, so
	 * repeated calls don't stack scrollers.
	 */
	int titleTask = 0;
	public ScoreboardManager manager;
	public Scoreboard board;
	public Objective title;
	public Objective isStaff;
	public Objective StaffSize;
	public String isStaffTitle = ChatColor.AQUA + "" + ChatColor.BOLD + "Is Staff On";
	/**
	 * Overwritten with Yes or No whenever a staffcheck line is processed.
	 */
	public String isStaffText = ChatColor.RED + "" + ChatColor.BOLD + "None      ";

	public ScoreBoardManager(Hub plugin)
	{
		this.plugin = plugin;


	}

	/**
	 * Counts online players who are operators or hold hub.admin, giving zero when nobody
	 * qualifies.
	 */
	public int getStaff()
	{
		int count = 0;

		for(Player p : Bukkit.getServer().getOnlinePlayers())
		{
			if(p.isOp() || p.hasPermission("hub.admin"))
			{
				count++;
			}
		}


		return count;
	}

	public void setupConfig()
	{
		//Score board configuration
		File f = new File("plugins/Hub/scoreboard.yml");    	
		FileConfiguration config = YamlConfiguration.loadConfiguration(f);    	
		try {    	
			// Saving right after loading writes the file out on first run.
			config.save(f);    	
		} catch (IOException e) {    	
			e.printStackTrace();
		}

		// A missing key makes getString return null, so isEmpty throws and the catch writes the
		// key's own number, e.g. line3 becomes 3.
		for(int x = 1; x < 15;x++)
		{
			try 
			{
				if(config.getString("line"+x).isEmpty())
				{
					config.set("line"+x, x);
				}
			} catch (NullPointerException e) 
			{

				config.set("line"+x, x);
			}
		}

		try {    	
			config.save(f);    	
		} catch (IOException e) {    	
			e.printStackTrace();
		}
	}

	/**
	 * Every call makes a fresh board and puts it on all online players in the hub world, or the
	 * main board, without the sidebar, while the scoreboard is off.
	 */
	public void setupScores()
	{
		setupConfig();
		File f = new File("plugins/Hub/scoreboard.yml");    	
		FileConfiguration config = YamlConfiguration.loadConfiguration(f);    	
		try {    	
			config.save(f);    	
		} catch (IOException e) {    	
			e.printStackTrace();
		}
		manager = null;
		board = null;
		title = null;
		manager = Bukkit.getServer().getScoreboardManager();
		board = manager.getNewScoreboard();
		title = board.registerNewObjective("title", "dummy");
		title.setDisplaySlot(DisplaySlot.SIDEBAR);

		// Each line's score is its number, so line14 sits at the top of the sidebar and line1 at
		// the bottom.
		for(int x = 1; x < 15;x++)
		{
			if(config.getString("line"+x).equalsIgnoreCase("staffcheck"))
			{
				if(getStaff() != 0)
				{
					title.getScore(isStaffTitle).setScore(x);
					isStaffText = ChatColor.GREEN + "" + ChatColor.BOLD + "Yes";
				}
				else
				{
					isStaffText = ChatColor.RED + "" + ChatColor.BOLD + "No";
				}
				// The combined status entry always gets score 15, above every configured line.
				title.getScore(isStaffTitle + ": " + isStaffText).setScore(15);
			}
			else
			{
				title.getScore(config.getString("line"+x)).setScore(x);
			}

		}

		//Add the player to the scoreboard
		for(Player p : Bukkit.getServer().getOnlinePlayers())
		{
			// Only players whose world matches the one named at hub.location.world receive a
			// board.
			if(p.getWorld() == Bukkit.getServer().getWorld(plugin.getConfig().getString("hub.location.world")))
			{
				// With the enable flag off, players get the main scoreboard, which has no sidebar.
				p.setScoreboard(plugin.getConfig().getBoolean(plugin.scoreBoardEnable) ? board : manager.getMainScoreboard());
			}
		}

		//Title scoller
		String s;
		try
		{
			s = plugin.getConfig().getString(plugin.scoreBoardTitle);
		}
		catch(Exception e)
		{
			return;
		}
		// A missing title leaves the sidebar without one.
		if(s == null)
		{
			return;
		}

		Bukkit.getServer().getScheduler().cancelTask(titleTask);
		// Titles over 31 characters scroll, with scroller.next() swapped in every 10 ticks after a
		// first 10-tick delay.
		if(s.length()>31)
		{
			final Scroller scroller = new Scroller(s, 18, 1, '&');

			titleTask = Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() 
			{
				@Override
				public void run() 
				{
					//Set the display name
					title.setDisplayName(scroller.next());
				}
			}, 10L, 10L);
		}
		else
		{
			// Shorter titles are set once with & colour codes turned into section-sign codes, e.g.
			// &aHub becomes §aHub.
			s = s.replaceAll("&", "\u00a7");
			title.setDisplayName(s);
		}

	}

}
