/*
 * Runs a hub-world stacking game in which players pick each other up and ride on one another.
 * Every handler acts only for players in the world named by hub.location.world who have
 * hub.stacker permission, and only while the StackerEnable config flag is on. A player is stacking
 * when their name is in plugin.stacktrue. Joining gives a gray toggle dye, right-clicking with a
 * dye flips the name in or out and swaps the held dye, and quitting or dying drops the name.
 * Right-clicking another player sets them on top of the clicker's stack, and right-clicking one's
 * own direct passenger launches them.
 */
package me.ObteDex.Hub.Stacker;

import me.ObteDex.Hub.Hub;
import me.ObteDex.Hub.events.MagicClockListener;
import me.ObteDex.Hub.messages.MessageManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.util.Vector;

public class StackerListener implements Listener{

	Hub plugin;
	
	MagicClockListener clock;
	
	public StackerListener(Hub p) {
		
		plugin = p;
		
	
	}
	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent event){
		
		Player player = event.getPlayer();
		// Clears stacking state, so a returning player starts with stacking off.
		if(plugin.stacktrue.contains(player.getName())){
			
			plugin.stacktrue.remove(player.getName());
			
		}
		
	}
	@EventHandler
	public void onStackerToggle(PlayerInteractEvent event) {
		Player player = event.getPlayer();
		
		World hub;
		// Any exception while reading the world name or looking the world up makes the handler
		// ignore the event.
		try{
		hub = Bukkit.getWorld(plugin.getConfig().getString("hub.location.world"));
		}catch(Exception ex){return;}
		if(player.getWorld() == hub){
		if(!player.hasPermission("hub.stacker")){return;}
		if (plugin.getConfig().getBoolean(plugin.StackerEnable)) {
			// Before any dye check, every interact by a stacking player who carries a passenger
			// launches that passenger, whatever the item or click type.
			if(plugin.stacktrue.contains(player.getName())){
				if(player.getPassenger()!=null){
			
		ejectPassenger(player, player.getPassenger());
				}
		}
			
		// The dyes are rebuilt for each event and matched with equals, which compares type, data
		// value, meta such as the display name, and amount, so a held stack of two dyes is not a
		// toggle.
		ItemStack greendye = new ItemStack(Material.INK_SACK, 1, (short) 10);
		ItemMeta metagreen = greendye.getItemMeta();
		metagreen.setDisplayName(ChatColor.GRAY + "Disable stacking");
		greendye.setItemMeta(metagreen);

		ItemStack graydye = new ItemStack(Material.INK_SACK, 1, (short) 8);
		ItemMeta metagray = graydye.getItemMeta();
		metagray.setDisplayName(ChatColor.GREEN + "Enable stacking");
		graydye.setItemMeta(metagray);

		if ((player.getItemInHand().equals(greendye))
				|| (player.getItemInHand().equals(graydye))) {
			// A player listed in plugin.clocks is refused both toggles.
			if(plugin.clocks.contains(player)){
				player.sendMessage(ChatColor.RED + "You turned you Magic Clock on.. so you can't play stacker.");
				return;
				
			}
			
			if (player.getItemInHand().equals(greendye)) {

				// Only right clicks switch state; a left click with the green dye returns here
				// without change.
				if ((event.getAction().equals(Action.RIGHT_CLICK_AIR))
						|| (event.getAction().equals(Action.RIGHT_CLICK_BLOCK))) {

					plugin.stacktrue.remove(player.getName());
					// Inventory.remove takes out every slot equal to the template, then the hand
					// slot gets the opposite dye, leaving one toggle.
					player.getInventory().remove(greendye);
					player.setItemInHand(graydye);
					player.sendMessage(MessageManager.getInstance().getMessage("stackOff"));

				}
				return;
			}

			if (player.getItemInHand().equals(graydye)) {
				if ((event.getAction().equals(Action.RIGHT_CLICK_AIR))
						|| (event.getAction().equals(Action.RIGHT_CLICK_BLOCK))) {
					
					// With no passenger, stacking is enabled only if the name is absent, so the
					// name is not added twice.
					if(player.getPassenger()==null){
				
			
					
					if (!plugin.stacktrue.contains(player.getName())) {
						plugin.stacktrue.add(player.getName());
						player.getInventory().remove(graydye);
						player.setItemInHand(greendye);
						player.sendMessage(MessageManager.getInstance().getMessage("stackOn"));
						
					}
					}else{
						
						if(!plugin.stacktrue.contains(player.getName())){
							
							// A player who carries someone while stacking is off first launches
							// that passenger, then stacking is turned on.
							Entity passenger = player.getPassenger();
							ejectPassenger(player, passenger);
								plugin.stacktrue.add(player.getName());
								player.getInventory().remove(graydye);
								player.setItemInHand(greendye);
								player.sendMessage(MessageManager.getInstance().getMessage("stackOn"));
								
							
							
							
						}
						
					}
				}
				return;
			}

		}
	}
		}
	}



	/**
	 * Repairs an inventory that holds both toggles by removing one of each and adding back the dye
	 * for the current state: green when the name is in stacktrue, gray otherwise.
	 */
	@EventHandler
     public void onPlayerInteractEvent(PlayerInteractEvent event){
		
		Player player = event.getPlayer();
		
		
		
		
		World hub;
		try{
		hub = Bukkit.getWorld(plugin.getConfig().getString("hub.location.world"));
		}catch(Exception ex){return;}
		if(player.getWorld() == hub){
		if(!player.hasPermission("hub.stacker")){return;}
		if (plugin.getConfig().getBoolean(plugin.StackerEnable)) {

			ItemStack greendye = new ItemStack(Material.INK_SACK, 1, (short) 10);
			ItemMeta metagreen = greendye.getItemMeta();
			metagreen.setDisplayName(ChatColor.GRAY + "Disable stacking");
			greendye.setItemMeta(metagreen);

			ItemStack graydye = new ItemStack(Material.INK_SACK, 1, (short) 8);
			ItemMeta metagray = graydye.getItemMeta();
			metagray.setDisplayName(ChatColor.GREEN + "Enable stacking");
			graydye.setItemMeta(metagray);

			if ((player.getInventory().contains(greendye))
					&& (player.getInventory().contains(graydye))) {

				player.getInventory().removeItem(new ItemStack[] { graydye });

				player.getInventory().removeItem(new ItemStack[] { greendye });
				player.updateInventory();

				if (plugin.stacktrue.contains(player.getName())) {

					player.getInventory()
							.addItem(new ItemStack[] { greendye });

				} else {

					player.getInventory()
							.addItem(new ItemStack[] { graydye });
					player.updateInventory();
				}

			}
		}
     }
	}

@EventHandler
	public void onPlayerInteractEntity(final PlayerInteractEntityEvent event) {
		
		final Player player = event.getPlayer();
		World hub;
		try{
		hub = Bukkit.getWorld(plugin.getConfig().getString("hub.location.world"));
		}catch(Exception ex){return;}
		if(player.getWorld() == hub){
		if(!player.hasPermission("hub.stacker")){return;}
		if (plugin.getConfig().getBoolean(plugin.StackerEnable)) {
		
		// Only right-clicking a player does anything; other entities are ignored.
		if (event.getRightClicked() instanceof Player) {

			

			/*
			 * Eject the player's previous passenger
			 */
			if (ejectPassenger(player, event.getRightClicked()))
				return;

			/*
			 * Make sure we're not riding another player
			 */
			Entity vehicle = getVehicle(player);
			// getVehicle returns the player carrying this one, so a player who is riding someone
			// cannot pick up others.
			if (vehicle != null)
				return;

			/*
			 * Attempt to start the ride
			 */
			vehicle = event.getRightClicked();
			// Walks down from the clicked player to the bottom of their own stack; that bottom
			// player is the one alerted.
			Entity root = getRootVehicle(vehicle);

			

			/*
			 * Ensure the passenger is also playing stacker
			 */
			
			if (plugin.stacktrue.contains(player.getName())) {
				if (vehicle instanceof Player) {
					Player t = (Player) vehicle;

					// Example: A, stacking, clicks B, whose name is not in stacktrue; A is told B
					// is not playing and nothing is mounted.
					if (!plugin.stacktrue.contains(t.getName())) {

						player.sendMessage(ChatColor.RED
								+ t.getDisplayName()
								+ " is not playing stacker!");

						return;
					}
				}
				
				
			
				// The clicked player is seated on the topmost player of the clicker's stack, not
				// on the clicker; if A carries player C, clicking B puts B on C.
				getLastPassenger(player).setPassenger(vehicle);

				alertPlayers(player, root, "message");
				

			} else {

				player.sendMessage(ChatColor.GRAY
						+ "You do not have stacking on!");

			}

		}
	}
    }
}

	private boolean playerCanRide(Player player) {
		if (!player.hasPermission("hub.stacker"))
			return false;

		if (player.getPassenger() != null)
			return false;

		return true;
	}

	private void shootThemAcrossTheMap(Player vehicle, Entity passenger) {
		passenger.leaveVehicle();

		// getDirection is a unit vector along the vehicle's look; multiplying by 4 sets the
		// horizontal push, and setY then discards the look's vertical part. Example: looking level
		// along x with a vertical velocity of 0 gives (4, 1.4, 0).
		Vector velocity = vehicle.getLocation().getDirection();

		velocity.multiply(4).setY(vehicle.getVelocity().getY() + 1.400);
		

		

		passenger.setVelocity(velocity);
	}

	/**
	 * Launches only the entity that is the direct passenger of vehicle, and returns true when it
	 * did, so the launched passenger is not stacked again.
	 */
	private boolean ejectPassenger(Player vehicle, Entity passenger) {
		if (vehicle.hasPermission("hub.stacker")
				&& passenger.equals(vehicle.getPassenger())) {

			vehicle.sendMessage(MessageManager.getInstance().getMessage("stackerShoot"));
			shootThemAcrossTheMap(vehicle, passenger);
			return true;
		}

		return false;
	}

	private Entity getRootVehicle(Entity vehicle) {
		// Each step calls getVehicle twice, and each call scans all online players.
		while (getVehicle(vehicle) != null) {
			vehicle = getVehicle(vehicle);
		}
		return vehicle;
	}

	private Player getLastPassenger(Player vehicle) {
		// Climbs the passenger chain while the passenger is a player and returns the top player; a
		// non-player passenger ends the climb at the player carrying it.
		while (vehicle.getPassenger() != null
				&& vehicle.getPassenger() instanceof Player) {
			vehicle = (Player) vehicle.getPassenger();
		}
		return vehicle;
	}

	private Player getVehicle(Entity vehicle) {
		for (Player onlinePlayer : plugin.getServer()
				.getOnlinePlayers()) {
			Entity passenger = onlinePlayer.getPassenger();
			if (passenger instanceof Player) {
				// Entities are matched by ID, and only carriers whose passenger is a player are
				// checked; null means no online player carries this entity.
				if (passenger.getEntityId() == vehicle.getEntityId())
					return onlinePlayer;
			}
		}
		return null;
	}

	private void alertPlayers(Player rider, Entity vehicle, String when) {
		if (vehicle instanceof Player) {
			Player t = (Player) vehicle;
			// Both players are named by display name; nothing is sent when the bottom of the stack
			// is not a player.
			rider.sendMessage(ChatColor.GRAY + "You stacked " + ChatColor.YELLOW + t.getDisplayName() + ChatColor.GRAY + "!");
			t.sendMessage(ChatColor.YELLOW + rider.getDisplayName() + ChatColor.GRAY + " stacked you!");
		}
	}
	@EventHandler
	public void onPlayerDeathEvent(PlayerDeathEvent event){
		Player p = event.getEntity();
		
		World hub;
		try{
		hub = Bukkit.getWorld(plugin.getConfig().getString("hub.location.world"));
		}catch(Exception ex){return;}
		if(p.getWorld() == hub){
		if(!p.hasPermission("hub.stacker")){return;}
		if(plugin.getConfig().getBoolean(plugin.StackerEnable)){
		Entity check = event.getEntity();
		
		 if(check instanceof Player){
			
			ItemStack greendye = new ItemStack(Material.INK_SACK, 1, (short) 10);
			ItemMeta metagreen = greendye.getItemMeta();
			metagreen.setDisplayName(ChatColor.GRAY + "Disable stacking");
			greendye.setItemMeta(metagreen);

			ItemStack graydye = new ItemStack(Material.INK_SACK, 1, (short) 8);
			ItemMeta metagray = graydye.getItemMeta();
			metagray.setDisplayName(ChatColor.GREEN + "Enable stacking");
			graydye.setItemMeta(metagray);
			 if (plugin.getConfig().getBoolean(plugin.StackerEnable)){
				 
				 String playername = ((Player) check).getName();
					
					
				 // Dying ends stacking for that player; the dye in their inventory is not swapped
				 // here.
				 plugin.stacktrue.remove(playername);
				 
			 
			 ((Player) check).sendMessage(ChatColor.YELLOW + "Your Stack status is true again because of your death.");
			 
			 }else{
				 
				
				 
				 Player player = event.getEntity();
				 player.getInventory().addItem(new ItemStack[] { greendye });
			     player.updateInventory();
			     
			 }
		
		 }
		}
		}
	}
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e){
		Player p = e.getPlayer();
		
		World hub;
		try{
		hub = Bukkit.getWorld(plugin.getConfig().getString("hub.location.world"));
		}catch(Exception ex){return;}
		if(p.getWorld() == hub){
		if(!p.hasPermission("hub.stacker")){return;}
		if(plugin.getConfig().getBoolean(plugin.joinItems) == false){return;}
		if(plugin.getConfig().getBoolean(plugin.StackerEnable)){
		ItemStack greendye = new ItemStack(Material.INK_SACK, 1, (short) 10);
		ItemMeta metagreen = greendye.getItemMeta();
		metagreen.setDisplayName(ChatColor.GRAY + "Disable stacking");
		greendye.setItemMeta(metagreen);

		ItemStack graydye = new ItemStack(Material.INK_SACK, 1, (short) 8);
		ItemMeta metagray = graydye.getItemMeta();
		metagray.setDisplayName(ChatColor.GREEN + "Enable stacking");
		graydye.setItemMeta(metagray);
		// The gray dye is added only when the player holds neither toggle as an exact single-item
		// slot, so rejoining does not pile up copies.
		if(!p.getInventory().contains(graydye)){
		if(p.getInventory().contains(greendye)){return;}
		p.getInventory().addItem(new ItemStack[] { graydye });
		
		}
		
		}
	}
	}
}
