// Stand-in for the Bukkit server: loads the plug-in, then takes players, commands and ticks from standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.*;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.*;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.*;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

	private static final String HINT = "Unknown line: README.md lists those the console takes.";

	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final World world = new World("world");
	private PluginDescriptionFile description;

	private final CommandSender console = new CommandSender() {

		@Override
		public void sendMessage(String message) {
			System.out.println("[to console] " + message);
		}

		@Override
		public boolean hasPermission(String name) {
			return true;
		}
	};

	public static void main(String[] args) throws IOException {
		Server server = new Server();
		server.load();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			try {
				server.run(line);
			} catch (RuntimeException e) {
				System.out.println(e + "\n" + HINT);
			}
		}
	}

	/** Loads the plug-in as a server does: plugin.yml, commands, main class, onEnable. */
	@SuppressWarnings("unchecked")
	public void load() {
		Bukkit.setServer(this);
		description = new PluginDescriptionFile(Server.class.getClassLoader().getResourceAsStream("plugin.yml"));
		for (Map.Entry<String, Map<String, Object>> entry : description.getCommands().entrySet()) {
			PluginCommand command = new PluginCommand(entry.getKey(), (String) entry.getValue().get("usage"));
			commands.put(entry.getKey().toLowerCase(), command);
			for (String alias : (List<String>) entry.getValue().get("aliases")) {
				commands.put(alias.toLowerCase(), command);
			}
		}
		JavaPlugin plugin;
		try {
			plugin = (JavaPlugin) Class.forName(description.getMain()).newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		plugin.onEnable();
		System.out.println("Enabled " + description.getName() + " " + description.getVersion());
	}

	/** plugin.yml, read once at load and handed to the plug-in. */
	public PluginDescriptionFile getDescription() {
		return description;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	/**
	 * Exact, case-sensitive lookup, while Bukkit's getPlayer also finds online players by a name
	 * prefix, ignoring case.
	 */
	public Player getPlayer(String name) {
		return players.get(name);
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		PluginCommand command = getPluginCommand(words[0]);
		return command != null && command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	private <T extends Event> T call(T event) {
		pluginManager.callEvent(event);
		return event;
	}

	/** Runs a console line; after an action on a player, prints his state. */
	public void run(String line) {
		String[] words = line.trim().split(" +", 2);
		String rest = words.length > 1 ? words[1] : "";
		if (words[0].equals("tick")) {
			for (int i = Integer.parseInt(rest); i > 0; i--) {
				scheduler.tick();
			}
			return;
		}
		if (words[0].equals("console") && rest.startsWith("/")) {
			dispatchCommand(console, rest.substring(1));
			return;
		}
		// A second join reuses the player already present and fires PlayerJoinEvent again, which
		// Bukkit never does for a player who is already online.
		Player player = !rest.equals("join") ? players.get(words[0]) : players.computeIfAbsent(words[0], name -> new Player(name, new Location(world, 0.5, 64, 0.5, 0, 0)));
		String[] action = rest.split(" +", 2);
		String arg = action.length > 1 ? action[1] : "";
		switch (player == null ? "" : rest.startsWith("/") ? "/" : action[0]) {
		case "/":
			dispatchCommand(player, rest.substring(1));
			break;
		case "join":
			call(new PlayerJoinEvent(player));
			break;
		case "quit":
			// Removes the player without firing PlayerQuitEvent, which Bukkit fires when a player
			// leaves.
			players.remove(words[0]);
			break;
		case "op":
			player.setOp(true);
			break;
		case "move":
			Location from = player.getLocation();
			// The player moves before the event and stays moved even if a listener cancels it,
			// whereas Bukkit sends a player whose move was cancelled back to the from location.
			player.teleport(player.getLocation().add(0, Double.parseDouble(arg), 0));
			call(new PlayerMoveEvent(player, from, player.getLocation()));
			break;
		case "block":
			player.getLocation().getBlock().setType(Material.valueOf(arg));
			break;
		case "mode":
			player.setGameMode(GameMode.valueOf(arg));
			break;
		case "jump":
			player.setOnGround(false);
			if (player.getAllowFlight()) {
				player.setFlying(!call(new PlayerToggleFlightEvent(player)).isCancelled());
			}
			break;
		case "land":
			player.setOnGround(true);
			player.setFlying(false);
			break;
		case "fall":
			System.out.println("damage " + call(new EntityDamageEvent(player, EntityDamageEvent.DamageCause.FALL, Double.parseDouble(arg))).getDamage());
			break;
		case "use":
			call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, player.getInventory().getItem(Integer.parseInt(arg))));
			break;
		case "click":
			System.out.println("cancelled " + call(new InventoryClickEvent(player.getInventory().getItem(Integer.parseInt(arg)))).isCancelled());
			break;
		case "die":
			List<ItemStack> drops = new ArrayList<ItemStack>(Arrays.asList(player.getInventory().getContents()));
			drops.removeAll(Collections.singleton(null));
			call(new PlayerDeathEvent(drops));
			player.getInventory().clear();
			System.out.println("drops " + drops);
			break;
		case "respawn":
			call(new PlayerRespawnEvent(player));
			break;
		default:
			System.out.println(HINT);
			return;
		}
		System.out.println(player);
	}
}
