/*
 * Prints one of five fixed pages of /shub usage lines to the player who asked, picked by the first
 * argument. Each page is a yellow header, a blank spacer line, the usage lines, and a red hint on
 * how to request another page.
 */
package me.ObteDex.Hub.cmds;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Help extends SubCommand {

	@Override
	public void onCommand(Player p, String[] args) {
		// No argument or "1" both give page 1. Only args[0] is read, so "/shub help 2 extra" still
		// shows page 2.
		if(args.length == 0 || args[0].equalsIgnoreCase("1")) {
			p.sendMessage(ChatColor.YELLOW + "=========== Hub Help, Page: 1/5 ===========");
			p.sendMessage("");
			p.sendMessage(ChatColor.YELLOW + "/shub cooldown <on/off>");
			p.sendMessage(ChatColor.YELLOW + "/shub cooldown <seconds>");
			p.sendMessage(ChatColor.YELLOW + "/shub fmsg <message>");
			p.sendMessage(ChatColor.YELLOW + "/shub doublejump <on/off>");
			p.sendMessage(ChatColor.YELLOW + "/shub doublejump <force>");
			p.sendMessage(ChatColor.YELLOW + "/shub launchpad <on/off>");
			p.sendMessage(ChatColor.YELLOW + "/shub launchpad <force>");
			p.sendMessage(ChatColor.RED + "For another page - /shub help <page-number>");
		}
		else if(args[0].equalsIgnoreCase("2")) {
			p.sendMessage(ChatColor.YELLOW + "=========== Hub Help, Page: 2/5 ===========");
			p.sendMessage("");
			p.sendMessage(ChatColor.YELLOW + "/shub allowwalk <on/off>");
			p.sendMessage(ChatColor.YELLOW + "/shub locktime <day/night/off>");
			p.sendMessage(ChatColor.YELLOW + "/shub locktime <rain/clear/off>");
			p.sendMessage(ChatColor.YELLOW + "/shub clock <on/off>");
			p.sendMessage(ChatColor.YELLOW + "/shub clock <delay>");
			p.sendMessage(ChatColor.YELLOW + "/shub additem <name> <command>");
			p.sendMessage(ChatColor.YELLOW + "/shub delitem <name>");
			p.sendMessage(ChatColor.RED + "For another page - /shub help <page-number>");
			
		}
		else if(args[0].equalsIgnoreCase("3")) {
			p.sendMessage(ChatColor.YELLOW + "=========== Hub Help, Page: 3/5 ===========");
			p.sendMessage("");
			p.sendMessage(ChatColor.YELLOW + "/shub onjoin <on/off>");
			p.sendMessage(ChatColor.YELLOW + "/shub chat <on/off>");
			p.sendMessage(ChatColor.YELLOW + "/shub stacker <on/off>");
			p.sendMessage(ChatColor.YELLOW + "/shub joinmessage <on/off>");
			p.sendMessage(ChatColor.YELLOW + "/shub joinmessage <message>");
			p.sendMessage(ChatColor.YELLOW + "/shub leavemessage <on/off>");
			p.sendMessage(ChatColor.YELLOW + "/shub leavemessage <message>");
			p.sendMessage(ChatColor.RED + "For another page - /shub help <page-number>");
		}
		else if(args[0].equalsIgnoreCase("4")) {
			p.sendMessage(ChatColor.YELLOW + "=========== Hub Help, Page: 4/5 ===========");
			p.sendMessage("");
			p.sendMessage(ChatColor.YELLOW + "/shub joinitems <on/off>");
			p.sendMessage(ChatColor.YELLOW + "/shub scoreboard <on/off>");
			p.sendMessage(ChatColor.YELLOW + "/shub scoreboard <title>");
			p.sendMessage(ChatColor.YELLOW + "/shub bossbar <on/off>");
			p.sendMessage(ChatColor.YELLOW + "/shub bossbar <title>");
			p.sendMessage(ChatColor.YELLOW + "/shub trail <on/off>");
			p.sendMessage(ChatColor.YELLOW + "/shub pvp <on/off>");
			p.sendMessage(ChatColor.RED + "For another page - /shub help <page-number>");
		}
		else if(args[0].equalsIgnoreCase("5")) {
			p.sendMessage(ChatColor.YELLOW + "=========== Hub Help, Page: 5/5 ===========");
			p.sendMessage("");
			p.sendMessage(ChatColor.YELLOW + "/shub speed <on/off>");
			p.sendMessage(ChatColor.YELLOW + "/shub speed <force>");
			p.sendMessage(ChatColor.YELLOW + "/shub hunger <on/off>");
			p.sendMessage(ChatColor.YELLOW + "/shub batgun <on/off>");
			p.sendMessage(ChatColor.YELLOW + "/shub particlegun <on/off>");
			p.sendMessage(ChatColor.YELLOW + "/shub paintgun <on/off>");
			p.sendMessage(ChatColor.RED + "For another page - /shub help <page-number>");
		}
	}

	/**
	 * Returns the fixed label "help", the same word the usage lines place after /shub.
	 */
	@Override
	public String name() {
		return "help";
	}

}
