/*
 * Turns the client's fly toggle into a double jump. The move handler grants allowFlight only while
 * a player stands on a block. The resulting toggle-flight event is cancelled and replaced with a
 * velocity boost. While the boost lasts, the player's name sits in playernames and a repeating
 * task plays the effect. On landing, that task starts a cooldown tracked by cooldowntasks and
 * cooldowntimers. The other handlers store a default setting on join, change fall damage during a
 * boost, run the toggle item and keep it from leaving the player when item.locked is set.
 */
package main;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.inventory.ItemStack;

public class DoubleJumpEvents implements Listener {

	private DoubleJump plugin;
	/**
	 * Names of players currently in a boost. The move handler skips them and the damage handler
	 * checks them.
	 */
	ArrayList<String> playernames = new ArrayList<String>();
	/**
	 * Repeating task id per player, looked up so the task can cancel itself.
	 */
	private HashMap<String, Integer> tasks = new HashMap<String, Integer>();
	/**
	 * A key here means the player is cooling down. Its value is the delayed task that ends the
	 * cooldown.
	 */
	private HashMap<String, Integer> cooldowntasks = new HashMap<String, Integer>();
	/**
	 * Time in milliseconds when the player landed, used to work out the remaining wait.
	 */
	private HashMap<String, Long> cooldowntimers = new HashMap<String, Long>();
	/**
	 * Null means the config said NONE and no effect is played.
	 */
	private Effect effect;
	private Sound sound;
	
	private boolean effectsucceed = false;
	private boolean soundsucceed = false;
	public DoubleJumpEvents(DoubleJump plugin) {
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
		
		// The NONE check sits inside the loop, so it decides on the first pass. Other names match
		// enum names ignoring case, so "smoke" selects SMOKE.
		for(Effect e : Effect.values()) {
			if(plugin.getConfig().getString("boost.effect").equalsIgnoreCase("NONE")) {
				effect = null;
				System.out.println(plugin.prefix + " Didn't load an effect! You can change this in config file!");
				effectsucceed = true;
				break;
			} else {
				if(plugin.getConfig().getString("boost.effect").equalsIgnoreCase(e.toString())) {
					effect = e;
					System.out.println(plugin.prefix + " Successfully loaded effect " + e.toString());
					effectsucceed = true;
					break;
				}
			}
		}
		
		// An unmatched name falls back to SMOKE.
		if(!effectsucceed) {
			effect = Effect.SMOKE;
			System.out.println(plugin.prefix + " \u00A74Couldn't find your named effect! Restored default value!");
		}
		
		for(Sound s : Sound.values()) {
			if(plugin.getConfig().getString("boost.sound").equalsIgnoreCase("NONE")) {
				sound = null;
				System.out.println(plugin.prefix + " Didn't load a sound! You can change this in config file!");
				soundsucceed = true;
				break;
			} else {
				if(plugin.getConfig().getString("boost.sound").equalsIgnoreCase(s.toString())) {
					sound = s;
					System.out.println(plugin.prefix + " Successfully loaded sound " + s.toString());
					soundsucceed = true;
					break;
				}
			}
		}
		
		// An unmatched name falls back to PISTON_EXTEND.
		if(!soundsucceed) {
			sound = Sound.PISTON_EXTEND;
			System.err.println(plugin.prefix + " \u00A74Couldn't find your named sound! Restored default value!");
		}
		
		this.plugin = plugin;
	}
	
	
	
	
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent e) {
		final Player p = e.getPlayer();
		// Players mid-boost are skipped so flight is not granted again while airborne.
		if(playernames.contains(p.getName())) {
			return;
		}
		// getBoolean gives false for a missing name, so players without an entry never get flight.
		if(!plugin.playerscfg.getBoolean(p.getName())) {
			return;
		}
		// Creative or already flying players are left alone so their normal flight is not revoked.
		if(p.getGameMode().equals(GameMode.CREATIVE) || p.isFlying()) {
			return;
		}
		// A negative vertical change removes flight. Moving from Y 70.0 to 69.6 gives -0.4, so a
		// falling player cannot double jump.
		if(e.getTo().getY() - e.getFrom().getY() < 0) {
			p.setAllowFlight(false);
			return;
		}
		// Air below means nothing changes; flight is only granted while something is underfoot.
		if(p.getLocation().subtract(0, 1, 0).getBlock().getType().equals(Material.AIR)) {
			
		} else {
			p.getLocation().add(0, 1, 0);
			// Checks the block at the player's feet for water or lava when allowinliquids is
			// false.
			if(plugin.getConfig().getBoolean("allowinliquids") == false && (p.getLocation().getBlock().getType().equals(Material.LAVA) || p.getLocation().getBlock().getType().equals(Material.STATIONARY_LAVA) || p.getLocation().getBlock().getType().equals(Material.WATER) || p.getLocation().getBlock().getType().equals(Material.STATIONARY_WATER))) {
				p.setAllowFlight(false);
				return;	
			}
			// Flight is granted only if the plugin is enabled, the player has doublejump.use and
			// the world is listed under worlds.
			if(plugin.getConfig().getBoolean("enabled") == false) {
				return;
			} else if(!p.hasPermission("doublejump.use")) {
				return;
			} else if(!(plugin.getConfig().getStringList("worlds").contains(p.getWorld().getName()))) {
				return;
			} else {
				p.setAllowFlight(true);
			}
		}
	}
	
	@EventHandler
	public void onPlayerTryFly(PlayerToggleFlightEvent e) {
		if(plugin.getConfig().getBoolean("enabled") == false) {
			return;
		}
		final Player p = e.getPlayer();
		if(this.cooldowntasks.containsKey(p.getName())) {
			// Remaining time is cooldown*1000 minus the time since landing. With cooldown 3 and
			// 1250 ms elapsed, 1750 ms becomes 1.75, and the substring keeps one decimal, giving
			// "1.7".
			long timedifference = System.currentTimeMillis() - cooldowntimers.get(p.getName());
			long difference = (long) (plugin.getConfig().getDouble("cooldown")*1000 - timedifference);
			double differencedouble = ((double) difference/1000);
			String differencestring = String.valueOf(differencedouble);
			differencestring = differencestring.substring(0, differencestring.indexOf('.') + 2);
			
			p.sendMessage("\u00A76" + plugin.prefix + " \u00A77You have to wait \u00A76" + differencestring + "\u00A77 seconds!");
			// Cancelling keeps the player from flying during the cooldown.
			e.setCancelled(true);
			return;
		}
		// For players with the setting off, the event goes through unchanged.
		if(!plugin.playerscfg.getBoolean(p.getName())) {
			return;
		}
		if(p.getGameMode() != GameMode.CREATIVE) {
			// The real flight is cancelled and flight permission removed, so the double jump
			// cannot repeat in midair. The move handler skips the player until landing.
			e.setCancelled(true);
			p.setAllowFlight(false);
			p.setFlying(false);

			// Velocity is the look direction times forwardmultiplier, with Y replaced by upwards.
			// Looking flat along X with multiplier 2 and upwards 1 gives (2, 1, 0).
			p.setVelocity(p.getLocation().getDirection().multiply(plugin.getConfig().getInt("boost.forwardmultiplier")).setY(plugin.getConfig().getInt("boost.upwards")));
			playernames.add(p.getName());
			
			// Plays the effect while airborne; on landing or leaving, stops itself and starts the cooldown
			tasks.put(p.getName(), Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {

				@Override
				public void run() {
					if(effect != null) {
						// Runs immediately, then every 2 ticks.
						p.getWorld().playEffect(p.getLocation(), effect, 4);
					}
					if(p.isOnGround() || !p.isOnline()) {
						Bukkit.getScheduler().cancelTask(tasks.get(p.getName()));
						// Removing the name lets the move handler grant flight again.
						playernames.remove(p.getName());
						
						// Delay in ticks is cooldown seconds times 20, so 1.5 s gives 30 ticks.
						cooldowntasks.put(p.getName(), Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {

							@Override
							public void run() {
								cooldowntasks.remove(p.getName());
								cooldowntimers.remove(p.getName());
							}
							
						}, (long) (plugin.getConfig().getDouble("cooldown")*20)));
						// The timestamp is taken at landing, so the wait message counts from
						// landing, not from the jump.
						cooldowntimers.put(p.getName(),	System.currentTimeMillis());	
					}
				}
				
			}, 0, 2));

			if(sound != null) {
				// Played once at launch, at volume 1 and pitch 1.
				p.getWorld().playSound(p.getLocation(), sound, 1, 1);
			}
		}
	}
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		if(plugin.getConfig().getBoolean("enabled") == false) {
			return;
		}
		// addDefault does not overwrite a stored value, so only new players start out enabled.
		// copyDefaults makes the save write that default to the file.
		plugin.playerscfg.addDefault(e.getPlayer().getName(), true);
		plugin.playerscfg.options().copyDefaults(true);
		try {
			plugin.playerscfg.save(plugin.players);
		} catch (IOException ex) {
			System.err.println(plugin.prefix + " \u00A74Couldn't save player data to file for player \u00A77" + e.getPlayer().getName() + "\u00A74!");
		}
		
		if(plugin.getConfig().getBoolean("item.onjoin")) {
			// Stops if the player already carries the item.
			for(ItemStack pitem : e.getPlayer().getInventory().getContents()){
				if(pitem != null && pitem.isSimilar(plugin.item)) {
					return;
				}
			}
			// Slot 0 means the first free slot. Values 1 to 36 map to inventory indexes 0 to 35,
			// and any other value gives nothing.
			if(plugin.getConfig().getInt("item.slotid") == 0) {
				e.getPlayer().getInventory().addItem(plugin.item);
			} else if (plugin.getConfig().getInt("item.slotid") > 0 && plugin.getConfig().getInt("item.slotid") < 37) {
				e.getPlayer().getInventory().setItem((plugin.getConfig().getInt("item.slotid") - 1), plugin.item);
			}
		}
	}
	
	@EventHandler
	public void onPlayerDamage(EntityDamageEvent e) {
		if(plugin.getConfig().getBoolean("enabled") == false) {
			return;
		}
		if(e.getEntity() instanceof Player) {
			Player p = (Player) e.getEntity();
			// Only fall damage taken while the player is still marked as mid-boost is changed.
			// With falldamage on, 6 damage and damagemultiplier 0.5 give 3.
			if(e.getCause().equals(EntityDamageEvent.DamageCause.FALL) && playernames.contains(p.getName())) {
				if(!plugin.getConfig().getBoolean("falldamage")) {
					e.setDamage(0.0);
				} else {
					e.setDamage(e.getDamage() * plugin.getConfig().getDouble("damagemultiplier"));
				}
			}
		}
	}
	@EventHandler
	public void onToggleItemUse(PlayerInteractEvent e) {
		if(plugin.getConfig().getBoolean("enabled") == false) {
			return;
		}
		Player p = e.getPlayer();
		if(e.getItem() == null) {
			return;
		}
		// Items without meta cannot match the named toggle item, so they are skipped early.
		if(!e.getItem().hasItemMeta()) {
			return;
		}
		if(e.getItem().isSimilar(plugin.item) && p.hasPermission("doublejump.toggle")) {
			// Only right clicks toggle. The flip works like the toggle command, but there is no
			// return after a match.
			if(e.getAction().equals(Action.RIGHT_CLICK_AIR)||e.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {	
				for(String target : plugin.playerscfg.getKeys(false)) {
					if(target.equalsIgnoreCase(p.getName())) {
						boolean value = plugin.playerscfg.getBoolean(target);
						if(value) {
							plugin.playerscfg.set(target, false);
							plugin.playerscfg.options().copyDefaults(true);
							p.setAllowFlight(false);
							try {
								plugin.playerscfg.save(plugin.players);
							} catch (IOException ex) {
								System.err.println(plugin.prefix + " \u00A74Couldn't save player data to file for player \u00A77" + p.getName() + "\u00A74!");
							}
							p.sendMessage("\u00A76" + "Toggled Doublejump to: " + "\u00A77false");
						} else {
							plugin.playerscfg.set(target, true);
							plugin.playerscfg.options().copyDefaults(true);
							p.setAllowFlight(true);
							try {
								plugin.playerscfg.save(plugin.players);
							} catch (IOException ex) {
								System.err.println(plugin.prefix + " \u00A74Couldn't save player data to file for player \u00A77" + p.getName() + "\u00A74!");
							}
							p.sendMessage("\u00A76" + "Toggled Doublejump to: " + "\u00A77true");
						}
					}
				}
			}
		}
	}
	
	@EventHandler
	public void onToggleItemClick(InventoryClickEvent e) {
		if(plugin.getConfig().getBoolean("enabled") == false) {
			return;
		}
		// Only the item in the clicked slot is checked; a locked toggle item cannot be picked up
		// or moved that way.
		if(plugin.getConfig().getBoolean("item.locked") && e.getCurrentItem() != null) {
			if(e.getCurrentItem().isSimilar(plugin.item)) {
				e.setCancelled(true);
			}
		}
	}
	
	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent e) {
		if(plugin.getConfig().getBoolean("enabled") == false) {
			return;
		}
		if(plugin.getConfig().getBoolean("item.locked")) {
			// With the item locked, it is taken out of the drops so it does not fall on the
			// ground.
			if(e.getDrops().contains(plugin.item)) {
				e.getDrops().remove(plugin.item);	
			}
		}
	}
	
	@EventHandler
	public void onPlayerRespawn(PlayerRespawnEvent e) {
		if(plugin.getConfig().getBoolean("enabled") == false) {
			return;
		}
		// Gives the item back after respawn, using the same slot rules as on join.
		if(plugin.getConfig().getBoolean("item.locked")) {
			if(plugin.getConfig().getInt("item.slotid") == 0) {
				e.getPlayer().getInventory().addItem(plugin.item);
			} else if (plugin.getConfig().getInt("item.slotid") > 0 && plugin.getConfig().getInt("item.slotid") < 37) {
				e.getPlayer().getInventory().setItem((plugin.getConfig().getInt("item.slotid") - 1), plugin.item);
			}
		}
	}
}
