package me.ObteDex.Hub.cmds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import me.ObteDex.Hub.Hub;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles the shub command for players holding hub.admin. With no argument, or a page number from
 * 1 to 5, it prints a page of current config values; otherwise it finds the sub-command whose name
 * matches the first argument and passes it the remaining arguments. The sub-commands live in one
 * list that setup fills, each sharing the same plugin instance, so setup has to run before
 * dispatch or every name is reported unknown. Every path returns true, so Bukkit never prints the
 * command's usage text.
 */
public class CommandManager implements CommandExecutor
{

	/**
	 * The plugin handed to every sub-command but Help in setup, and read for its config key paths
	 * on the settings pages.
	 */
	Hub plugin;

	public CommandManager(Hub p)
	{
		this.plugin = p;
	}

	/**
	 * Registration order decides which entry get returns first when names collide.
	 */
	private ArrayList<SubCommand> commands = new ArrayList();

	/**
	 * Calling this twice adds a second copy of each sub-command; get would still return the first
	 * copy.
	 */
	public void setup()
	{
		this.commands.add(new AddItem(this.plugin));
		this.commands.add(new AllowWalk(this.plugin));
		this.commands.add(new BossBar(this.plugin));
		this.commands.add(new Chat(this.plugin));
		this.commands.add(new Clock(this.plugin));
		this.commands.add(new Cooldown(this.plugin));
		this.commands.add(new Update(this.plugin));
		this.commands.add(new DeleteItem(this.plugin));
		this.commands.add(new DoubleJump(this.plugin));
		// Help is the only sub-command built without the plugin.
		this.commands.add(new Help());
		this.commands.add(new JoinItems(this.plugin));
		this.commands.add(new JoinMessage(this.plugin));
		this.commands.add(new LaunchPad(this.plugin));
		this.commands.add(new LeaveMessage(this.plugin));
		this.commands.add(new LockTime(this.plugin));
		this.commands.add(new Motd(this.plugin));
		this.commands.add(new OnJoinTeleport(this.plugin));
		this.commands.add(new Scoreboard(this.plugin));
		this.commands.add(new StackerCommand(this.plugin));
		this.commands.add(new Trail(this.plugin));
		this.commands.add(new Weather(this.plugin));
		this.commands.add(new HungerAllow(this.plugin));
		this.commands.add(new PvpAllow(this.plugin));
		this.commands.add(new UpdaterCheck(this.plugin));
		this.commands.add(new Speed(this.plugin));
		this.commands.add(new ParticleGun(this.plugin));
		this.commands.add(new PaintGun(this.plugin));
		this.commands.add(new BatGun(this.plugin));
	}

	@SuppressWarnings("deprecation")
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args)
	{
		// Console and other non-player senders are rejected because every sub-command takes a
		// Player.
		if (!(sender instanceof Player))
		{
			sender.sendMessage(ChatColor.RED + "Only player can excecute this command!");
			return true;
		}
		Player p = (Player)sender;
		// Players without hub.admin get the same text as for an unknown command.
		if (!p.hasPermission("hub.admin"))
		{
			p.sendMessage("Unknown command. Type ''/help'' for help.");
			return true;
		}
		// Any other command routed to this executor skips all handling and just returns true.
		if (cmd.getName().equalsIgnoreCase("shub"))
		{
			// Page arguments are compared as strings, so 01 or 6 are not pages and go on to the
			// sub-command lookup, where they are reported unknown unless a sub-command has that
			// name.
			if ((args.length == 0) || (args[0].equalsIgnoreCase("1")))
			{
				p.sendMessage(ChatColor.YELLOW + "=========== Hub Settings, Page: 1/5 ===========");
				p.sendMessage("");
				// Each value is read fresh from the config, so a change made by a sub-command
				// shows the next time the page is viewed.
				p.sendMessage(ChatColor.GREEN + "Cooldown: " + ChatColor.WHITE + this.plugin.getConfig().getBoolean(this.plugin.cooldownEnable));
				p.sendMessage(ChatColor.GREEN + "Cooldown time: " + ChatColor.WHITE + this.plugin.getConfig().getInt(this.plugin.cooldownDelay));
				p.sendMessage(ChatColor.GREEN + "Double Jump: " + ChatColor.WHITE + this.plugin.getConfig().getBoolean(this.plugin.doubleJumpEnable));
				p.sendMessage(ChatColor.GREEN + "Double Jump force: " + ChatColor.WHITE + this.plugin.getConfig().getInt(this.plugin.doubleJumpForce));
				p.sendMessage(ChatColor.GREEN + "Lock on day: " + ChatColor.WHITE + this.plugin.getConfig().getBoolean(this.plugin.lockOnDay));
				p.sendMessage(ChatColor.GREEN + "Lock on night: " + ChatColor.WHITE + this.plugin.getConfig().getBoolean(this.plugin.lockOnNight));
				p.sendMessage(ChatColor.GREEN + "Allow walk on teleport: " + ChatColor.WHITE + this.plugin.getConfig().getBoolean(this.plugin.onWalkTeleport));
				p.sendMessage(ChatColor.RED + "For another page - /shub <page-number>");
				return true;
			}
			if (args[0].equalsIgnoreCase("2"))
			{
				p.sendMessage(ChatColor.YELLOW + "=========== Hub Settings, Page: 2/5 ===========");
				p.sendMessage("");
				p.sendMessage(ChatColor.GREEN + "On Player join teleport: " + ChatColor.WHITE + this.plugin.getConfig().getBoolean(this.plugin.onJoinTeleport));
				p.sendMessage(ChatColor.GREEN + "Lock on rain: " + ChatColor.WHITE + this.plugin.getConfig().getBoolean(this.plugin.lockOnRain));
				p.sendMessage(ChatColor.GREEN + "Lock on clear: " + ChatColor.WHITE + this.plugin.getConfig().getBoolean(this.plugin.lockOnClear));
				p.sendMessage(ChatColor.GREEN + "Magic Clock: " + ChatColor.WHITE + this.plugin.getConfig().getBoolean(this.plugin.clockOnJoin));
				int delay = this.plugin.getConfig().getInt(this.plugin.clockDelay);
				p.sendMessage(ChatColor.GREEN + "Magic Clock delay: " + ChatColor.WHITE + delay);
				p.sendMessage(ChatColor.GREEN + "Launch Pad: " + ChatColor.WHITE + this.plugin.getConfig().getBoolean(this.plugin.launchPadEnable));
				// This second Launch Pad line shows the force number, while the line above shows
				// the on/off flag.
				p.sendMessage(ChatColor.GREEN + "Launch Pad: " + ChatColor.WHITE + this.plugin.getConfig().getInt(this.plugin.launchPadForce));
				p.sendMessage(ChatColor.RED + "For another page - /shub <page-number>");
				return true;
			}
			if (args[0].equalsIgnoreCase("3"))
			{
				p.sendMessage(ChatColor.YELLOW + "=========== Hub Settings, Page: 3/5 ===========");
				p.sendMessage("");
				p.sendMessage(ChatColor.GREEN + "Hub chat: " + ChatColor.WHITE + this.plugin.getConfig().getBoolean(this.plugin.ChatHubEnable));
				p.sendMessage(ChatColor.GREEN + "Hub Stacker: " + ChatColor.WHITE + this.plugin.getConfig().getBoolean(this.plugin.StackerEnable));
				p.sendMessage(ChatColor.GREEN + "Hub Join items: " + ChatColor.WHITE + this.plugin.getConfig().getBoolean(this.plugin.joinItems));
				p.sendMessage(ChatColor.GREEN + "Player join message: " + ChatColor.WHITE + this.plugin.getConfig().getBoolean(this.plugin.joinMessageEnable));
				p.sendMessage(ChatColor.GREEN + "Player leave message: " + ChatColor.WHITE + this.plugin.getConfig().getBoolean(this.plugin.leaveMessageEnable));
				p.sendMessage(ChatColor.GREEN + "Hub Scoreboard: " + ChatColor.WHITE + this.plugin.getConfig().getBoolean(this.plugin.scoreBoardEnable));
				p.sendMessage(ChatColor.GREEN + "Hub Trail: " + ChatColor.WHITE + this.plugin.getConfig().getBoolean(this.plugin.trailEnable));
				p.sendMessage(ChatColor.RED + "For another page - /shub <page-number>");
				return true;
			}
			if (args[0].equalsIgnoreCase("4"))
			{
				p.sendMessage(ChatColor.YELLOW + "=========== Hub Settings, Page: 4/5 ===========");
				p.sendMessage("");
				p.sendMessage(ChatColor.GREEN + "Hub boss bar: " + ChatColor.WHITE + this.plugin.getConfig().getBoolean(this.plugin.bossBarEnable));
				p.sendMessage(ChatColor.GREEN + "Hub pvp allow: " + ChatColor.WHITE + this.plugin.getConfig().getBoolean(this.plugin.hubPvp));
				p.sendMessage(ChatColor.GREEN + "Hub hunger allow: " + ChatColor.WHITE + this.plugin.getConfig().getBoolean(this.plugin.hubHunger));
				p.sendMessage(ChatColor.GREEN + "Hub Speed: " + ChatColor.WHITE + this.plugin.getConfig().getBoolean(this.plugin.speedEnable));
				p.sendMessage(ChatColor.GREEN + "Hub Speed force: " + ChatColor.WHITE + this.plugin.getConfig().getInt(this.plugin.speedForce));
				p.sendMessage(ChatColor.GREEN + "Paint gun: " + ChatColor.WHITE + this.plugin.getConfig().getBoolean(this.plugin.paintballGadget));
				p.sendMessage(ChatColor.GREEN + "Bat gun: " + ChatColor.WHITE + this.plugin.getConfig().getBoolean(this.plugin.batGadget));
				p.sendMessage(ChatColor.RED + "For another page - /shub <page-number>");
				return true;
			}
			if (args[0].equalsIgnoreCase("5"))
			{
				p.sendMessage(ChatColor.YELLOW + "=========== Hub Settings, Page: 5/5 ===========");
				p.sendMessage("");
				p.sendMessage(ChatColor.GREEN + "Paticle gun: " + ChatColor.WHITE + this.plugin.getConfig().getBoolean(this.plugin.particleGadget));
				p.sendMessage(ChatColor.RED + "For another page - /shub <page-number>");
				return true;
			}
			// get matches case-insensitively, so /shub AddItem and /shub additem reach the same
			// handler.
			SubCommand t = get(args[0]);
			if (t == null)
			{
				p.sendMessage("Unknown command. Type ''/help'' for help.");
				return true;
			}
			// The first argument is dropped so each sub-command sees only its own arguments; /shub
			// clock 20 passes [20] to Clock.
			ArrayList<String> a = new ArrayList();
			a.addAll(Arrays.asList(args));
			a.remove(0);
			args = a.toArray(new String[a.size()]);
			// Any exception thrown by a sub-command is caught here. The player is sent Error!, the
			// stack trace is printed, and the command still counts as handled.
			try
			{
				t.onCommand(p, args);
			}
			catch (Exception e)
			{
				p.sendMessage("Error!");
				e.printStackTrace();
			}
		}

		// Reached after a sub-command has run, or when the command name is not shub.
		return true;
	}

	/**
	 * Searches the registered list in order and returns the first sub-command whose name matches
	 * ignoring case. It returns null when none matches, which onCommand reports as an unknown
	 * command.
	 */
	private SubCommand get(String name)
	{
		Iterator<SubCommand> iterator = this.commands.iterator();
		while (iterator.hasNext())
		{
			SubCommand cmd = iterator.next();
			if (cmd.name().equalsIgnoreCase(name))
			{
				return cmd;
			}
		}
		return null;
	}
}
