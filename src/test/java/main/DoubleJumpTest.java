/*
 * Drives the DoubleJump plug-in through the Server's console lines, then checks what it prints and
 * the files it keeps under plugins/DoubleJump. Each test begins with both files deleted and with
 * standard output and error captured in one buffer. The first run call loads the plug-in, and
 * later calls only feed lines, unless a test sets server back to null to force a fresh load. state
 * keeps only the last printed line, which after a player action is that player's state.
 */
package main;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.junit.Before;
import org.junit.Test;

public class DoubleJumpTest {

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	@Before
	public void emptyPluginsFolder() {
		// Deleting both files makes every test start with no saved settings and no stored players;
		// delete just returns false when a file is absent.
		file("config.yml").delete();
		file("players.yml").delete();
		System.setOut(new PrintStream(out, true));
		// Error output goes into the same buffer, so failures reported on standard error, such as
		// a config that cannot be loaded, can be asserted too.
		System.setErr(System.out);
	}

	/** Starts the server at the first call; returns what the lines print. */
	private String run(String... lines) {
		// Clearing the buffer first makes each call return only what its own lines printed.
		out.reset();
		// JUnit builds a new instance for each test, so each test loads the plug-in once unless it
		// sets server back to null.
		if (server == null) {
			server = new Server();
			server.load();
		}
		for (String line : lines) {
			server.run(line);
		}
		return out.toString();
	}

	private String state(String... lines) {
		String printed = run(lines).trim();
		// For a single line lastIndexOf gives -1, so the whole text is kept; with several lines
		// only the final one remains.
		return printed.substring(printed.lastIndexOf('\n') + 1);
	}

	private static void has(String printed, String... parts) {
		for (String part : parts) {
			assertTrue(printed, printed.contains(part));
		}
	}

	private static File file(String name) {
		return new File("plugins/DoubleJump", name);
	}

	private static void write(String name, String text) throws IOException {
		// file("") is the plug-in folder itself, created so a file can be written before the first
		// start.
		file("").mkdirs();
		Files.write(file(name).toPath(), text.getBytes());
	}

	private static String read(String name) throws IOException {
		return new String(Files.readAllBytes(file(name).toPath()));
	}

	@Test
	public void startWritesConfigAndPlayersFile() throws IOException {
		run();
		assertTrue(read("config.yml").startsWith("# Bukkit Dev Page"));
		assertTrue(read("config.yml").endsWith(new String(Files.readAllBytes(Paths.get("src/main/resources/config.yml")))));
		assertEquals("", read("players.yml"));
	}

	@Test
	public void effectAndSoundNames() throws IOException {
		// The lower-case sound name must still work and print upper-case, while NONE must stop the
		// smoke effect.
		write("config.yml", "boost:\n  effect: NONE\n  sound: piston_extend\n");
		String printed = run("Steve join", "Steve move 0.5", "Steve jump", "tick 2");
		has(printed, "sound PISTON_EXTEND");
		assertFalse(printed.contains("effect SMOKE"));
		write("config.yml", "boost:\n  effect: nope\n");
		// Dropping the server makes the next run load the plug-in again, and that load reads the
		// bad effect name.
		server = null;
		has(run(), "Couldn't find your named effect! Restored default value!");
	}

	@Test
	public void infoHelpHintAndUsage() {
		has(run("console /dj", "console /dj help", "console /dj a b", "console /dj foo"), "Version: \u00A771.0", "/dj getitem - ", "\u00A7c/dj help", "/dj [help|toggle|reload|getitem]");
	}

	@Test
	public void toggleByCommandOrItemFlipsPlayersFileAndAllowFlight() throws IOException {
		has(run("console /dj toggle"), "You can't use this command in console!");
		// Toggling off clears allowFlight even though the move had just armed the player.
		has(state("Steve join", "Steve move 0.5", "Steve /dj toggle"), "allowFlight=false");
		assertEquals("Steve: false\n", read("players.yml"));
		has(state("Steve /dj toggle"), "allowFlight=true");
		// Slot 8 holds the item given on join; using it flips the setting to false, and using it
		// again flips it back to true.
		has(run("Steve use 8"), "Toggled Doublejump to: \u00A77false");
		has(state("Steve use 8"), "allowFlight=true");
	}

	@Test
	public void reloadReadsEditedFilesForOperatorsOnly() throws IOException {
		// The only listed world is not the player's, so after the reload a move must not arm him.
		write("config.yml", "worlds: [other]\n");
		has(run("Steve join", "Steve /dj reload"), "You don't have permission!");
		has(state("Steve op", "Steve /dj reload", "Steve move 0.5"), "allowFlight=false");
		file("players.yml").delete();
		has(run("Steve /dj reload"), "Could not reload players.yml!");
	}

	@Test
	public void getItemGivesOneCopy() throws IOException {
		write("config.yml", "item:\n  onjoin: false\n");
		// With onjoin off, getitem puts the item in the first free slot, slot 0.
		has(state("Steve join", "Steve /dj getitem"), "items={0=FEATHER \"Double Jump\"}");
		has(run("Steve /dj getitem"), "You already got the doublejump item!");
		assertEquals("", run("console /dj getitem"));
	}

	@Test
	public void disabledRefusesCommandsAndHandlersDoNothing() throws IOException {
		run("Steve join");
		write("config.yml", "enabled: false\n");
		String printed = run("console /dj reload", "console /dj", "Steve use 8", "Steve move 0.5");
		has(printed, "The plugin is currently not enabled!");
		assertFalse(printed.contains("Toggled") || printed.contains("allowFlight=true"));
	}

	@Test
	public void joinWritesPlayerAndPlacesItemBySlotRule() throws IOException {
		write("players.yml", "Alex: false\n");
		// The state is Steve's, since he joined last; by default the item goes to slot 8.
		has(state("Alex join", "Steve join"), "items={8=FEATHER");
		assertEquals("Alex: false\nSteve: true\n", read("players.yml"));
		write("config.yml", "item:\n  slotid: 0\n");
		has(state("console /dj reload", "A join"), "items={0=");
		// slotid 36 lands in slot 35, the last of the 36 slots, while 37 gives no item at all.
		write("config.yml", "item:\n  slotid: 36\n");
		has(state("console /dj reload", "B join"), "items={35=");
		// A player who already has the item gets no second copy when he joins again.
		has(state("Steve join"), "items={8=FEATHER \"Double Jump\"}");
		write("config.yml", "item:\n  slotid: 37\n");
		has(state("console /dj reload", "C join"), "items={}");
	}

	@Test
	public void moveArmsOnSolidGroundOnly() throws IOException {
		run("Steve join");
		// Rising from y 64 to 64.5 with stone below arms the player, and dropping back to 64
		// disarms him.
		has(state("Steve move 0.5"), "allowFlight=true");
		has(state("Steve move -0.5"), "allowFlight=false");
		// Lava in the player's block keeps him disarmed until allowinliquids is set; after that,
		// water arms him.
		has(state("Steve block LAVA", "Steve move 0"), "allowFlight=false");
		write("config.yml", "allowinliquids: true\n");
		has(state("console /dj reload", "Steve block WATER", "Steve move 0"), "allowFlight=true");
		has(state("Steve mode CREATIVE", "Steve move -0.5"), "allowFlight=true");
		has(state("Steve mode SURVIVAL", "Steve /dj toggle", "Steve move 0.5"), "allowFlight=false");
	}

	@Test
	public void doubleJumpBoostsThenCoolsDown() {
		has(run("Steve join", "Steve move 0.5", "Steve jump"), "sound PISTON_EXTEND", ",1.0,2.0 ");
		// Splitting on the effect text gives 3 pieces, so exactly two smoke effects fall within
		// the 4 ticks.
		assertEquals(3, run("tick 4").split("effect SMOKE").length);
		run("Steve land", "tick 2");
		assertFalse(run("tick 10").contains("effect SMOKE"));
		// 64 ticks after the jump (4+2+10+48) a new jump is still refused, and one more tick
		// allows it.
		has(run("tick 48", "Steve move 0", "Steve jump"), "You have to wait");
		has(run("tick 1", "Steve land", "Steve move 0", "Steve jump"), "sound PISTON_EXTEND");
		has(state("Steve quit", "tick 2", "Steve join", "Steve move 0.5"), "allowFlight=true");
	}

	@Test
	public void fallDamageDuringBoost() throws IOException {
		has(run("Steve join", "Steve fall 6"), "damage 6.0");
		// During the boost the fall costs nothing, while the plain fall above cost the full 6.
		has(run("Steve move 0.5", "Steve jump", "Steve fall 6"), "damage 0.0");
		// A fire event sent straight to the listeners, with a new Player object, must keep its 6
		// damage.
		EntityDamageEvent fire = new EntityDamageEvent(new Player("Steve", null), EntityDamageEvent.DamageCause.FIRE, 6);
		server.getPluginManager().callEvent(fire);
		assertEquals(6, fire.getDamage(), 0);
		write("config.yml", "falldamage: true\n");
		// With falldamage on and no landing since the jump, the same fall costs half, 3.0.
		has(run("console /dj reload", "Steve fall 6"), "damage 3.0");
	}

	@Test
	public void lockedItemStaysWithPlayer() throws IOException {
		write("config.yml", "item:\n  locked: true\n");
		// With locked on, clicking the item is cancelled and death drops nothing; respawning gives
		// it back in slot 8.
		has(run("Steve join", "Steve click 8", "Steve die"), "cancelled true", "drops []");
		has(state("Steve respawn"), "items={8=FEATHER");
	}
}
