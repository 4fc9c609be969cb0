/*
 * Runs the doublejump command and its subcommands help, toggle, reload and getitem. All of them
 * are refused while the config key enabled is false. Toggle flips the player's boolean in
 * playerscfg, saves the file and changes allowFlight at once. Reload rereads both the config and
 * the players file. Getitem hands out one copy of the plugin's toggle item. Every path for this
 * command returns true, so the server never prints its own usage text.
 */
package main;

import java.io.IOException;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class DoubleJumpCommands implements CommandExecutor {
	
	private DoubleJump plugin;
	
	public DoubleJumpCommands(DoubleJump plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		if (cmd.getName().equalsIgnoreCase("doublejump")) {
			// This check comes first, so even reload is blocked while the plugin is disabled.
			if(plugin.getConfig().getBoolean("enabled") == false) {
				sender.sendMessage("\u00A76" + plugin.prefix + "\u00A77The plugin is currently not enabled! Try again later!");
				return true;
			}
			if(args.length == 0) {
				sender.sendMessage(new String[] {"\u00A76----------------------------------------------------------------", "\u00A76Author: \u00A77" + plugin.getDescription().getAuthors(), "\u00A76Version: \u00A77" + plugin.getDescription().getVersion(), "\u00A76/dj help - \u00A77Shows commands!", "\u00A76----------------------------------------------------------------"});
				return true;
			}
			
			// Any call with two or more arguments gets only a short hint.
			if(args.length != 1) {
				sender.sendMessage("\u00A7c/dj help");
				return true;
			}
			
			if(args[0].equalsIgnoreCase("help")) {
				sender.sendMessage(new String[] {"\u00A76----------------------------------------------------------------", "\u00A76/dj help - \u00A77 Shows help page!", "\u00A76/dj toggle - \u00A77Toggles doublejump for yourself!", "\u00A76/dj reload - \u00A77Reloads config!", "\u00A76/dj getitem - \u00A77Gives you the toggle item!", "\u00A76----------------------------------------------------------------"});
				return true;
			} else if(args[0].equalsIgnoreCase("toggle")) {
				if(sender instanceof Player) {
					Player p = (Player) sender;
					if(p.hasPermission("doublejump.toggle")) {
						// Matches the player's name against the top-level keys, ignoring case. A
						// player with no entry matches nothing and falls through to the silent
						// return true below.
						for(String target : plugin.playerscfg.getKeys(false)) {
							if(target.equalsIgnoreCase(p.getName())) {
								boolean value = plugin.playerscfg.getBoolean(target);
								if(value) {
									plugin.playerscfg.set(target, false);
									// Join-time entries exist only as defaults, and copyDefaults
									// makes save write them out with the rest.
									plugin.playerscfg.options().copyDefaults(true);
									// Flight is removed at once, so the client cannot trigger a
									// boost with a setting that is now off.
									p.setAllowFlight(false);
									try {
										plugin.playerscfg.save(plugin.players);
									} catch (IOException e) {
										System.err.println(plugin.prefix + " \u00A74Couldn't save player data to file for player \u00A77" + p.getName() + "\u00A74!");
									}
									p.sendMessage("\u00A76Toggled Doublejump to: " + "\u00A77false");
									return true;
								} else {
									plugin.playerscfg.set(target, true);
									plugin.playerscfg.options().copyDefaults(true);
									// Flight is granted at once, so a jump works without waiting
									// for the move listener.
									p.setAllowFlight(true);
									try {
										plugin.playerscfg.save(plugin.players);
									} catch (IOException e) {
										System.err.println(plugin.prefix + " \u00A74Couldn't save player data to file for player \u00A77" + p.getName() + "\u00A74!");
									}
									p.sendMessage("\u00A76Toggled Doublejump to: " + "\u00A77true");
									return true;
								}
							}
						}
					} else {
						p.sendMessage("\u00A7cYou don't have permission!");
						return true;
					}
				} else {
					sender.sendMessage(plugin.prefix + "\u00A74You can't use this command in console!");
				}
				return true;
			} else if (args[0].equalsIgnoreCase("reload")) {
				if(sender.hasPermission("doublejump.reload")) {
					plugin.reloadConfig();
					try {
						// load refills the existing playerscfg object in place, so the listener
						// sees the new values. The success message is still sent after a failed
						// load.
						plugin.playerscfg.load(plugin.players);
					} catch (IOException|InvalidConfigurationException e) {
						sender.sendMessage(plugin.prefix + " \u00A74Could not reload players.yml!");
					}
					sender.sendMessage("\u00A7a" + plugin.prefix + " Config reloaded!");
				} else {
					sender.sendMessage("\u00A7cYou don't have permission!");
				}
				return true;
			} else if(args[0].equalsIgnoreCase("getitem")) {
				if (sender instanceof Player) {
					Player p = (Player) sender;
					if (p.hasPermission("doublejump.getitem")) {
						// Empty slots come back as null and are skipped. isSimilar compares type
						// and meta, ignoring stack size.
						for(ItemStack pitem : p.getInventory().getContents()){
							if(pitem != null && pitem.isSimilar(plugin.item)) {
								p.sendMessage("\u00A76" + plugin.prefix + "\u00A77You already got the doublejump item!");
								return true;
							}
						}
						// Players without the getitem permission reach the return below with no
						// message.
						p.getInventory().addItem(plugin.item);
					}
				}
				return true;
			}
		}
		// Reached only when the command name is not doublejump.
		return false;
	}
}
