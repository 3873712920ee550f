/*
 * Integration tests that enable the plug-in through the Server class, feed it console lines and
 * compare what the players and the console print. They also count rows of ChatBannedPlayers to
 * check the database side. Every test shares the static MySQL connection, the static
 * Main.updateAviable flag and the cban.updateurl property. The order is always closeUpdateAddress,
 * then start, then run, with stop afterwards.
 */
package de.lorvavex.cban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.valdevo.mysql.MySQL;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.ResultSet;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * The plug-in enabled in the stand-in server against the MariaDB database chatban_test; runs in
 * target/test-run, where it writes its files.
 */
public class MainTest {
	/**
	 * The real standard output, kept so that stop can undo the redirect that start makes into out.
	 */
	private static final PrintStream stdout = System.out;
	/**
	 * Everything printed goes here; run resets it on each call but start does not, so the enable
	 * messages can be checked straight after start.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	// Writes mysql.yml with that port, enables the plug-in and empties the ban table.
	private void start(int port) throws Exception {
		// Deleting both files makes enable write its default files again, which
		// enableWritesDefaultFilesAndCreatesTable compares.
		new File("plugins/ChatBan/config.yml").delete();
		new File("plugins/Chatban/messages.yml").delete();
		// The empty password is quoted so YAML reads an empty string rather than null; port 1 is
		// how unreachableDatabaseDisablesPlugin makes the connect fail.
		write("plugins/Chatban/mysql.yml", "host: 127.0.0.1\nport: " + port + "\ndatabase: chatban_test\nusername: root\npassword: ''\n");
		// Redirected before enable so that the version and MySQL lines end up in out.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		// The flag is static and survives from test to test in one JVM, so it is reset before each
		// enable.
		Main.updateAviable = false;
		server = new Server();
		server.enable();
		// Each connected test starts with zero rows; without a connection there is no table to
		// empty.
		if(MySQL.isConnected()) {
			MySQL.update("DELETE FROM ChatBannedPlayers");
		}
	}

	// Runs the console lines and returns what they printed.
	private String run(String... lines) throws Exception {
		out.reset();
		for(String line : lines) {
			server.handle(line);
		}
		return out.toString("UTF-8");
	}

	private static void write(String path, String text) throws Exception {
		new File(path).getParentFile().mkdirs();
		Files.write(new File(path).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private static String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
	}

	private static int rows() throws Exception {
		ResultSet rs = MySQL.getResult("SELECT COUNT(*) FROM ChatBannedPlayers");
		// COUNT(*) always yields exactly one row, so next() is true here.
		rs.next();
		return rs.getInt(1);
	}

	// The update check gets no answer, unless a test serves one.
	@Before
	public void closeUpdateAddress() {
		System.setProperty("cban.updateurl", "http://127.0.0.1:1/");
	}

	@After
	public void stop() {
		// When the connect failed, the commands are already gone (see the "Unknown command"
		// check), so the plug-in is not disabled a second time.
		if(MySQL.isConnected()) {
			server.disablePlugin(Main.getinstance());
		}
		System.setOut(stdout);
	}

	@Test
	public void enableWritesDefaultFilesAndCreatesTable() throws Exception {
		start(3306);
		assertTrue(out.toString("UTF-8").contains("Version: 1.0"));
		assertEquals("prefix: §3[BANSYSTEM]\n", read("plugins/ChatBan/config.yml"));
		String messages = read("plugins/Chatban/messages.yml");
		assertTrue(messages.startsWith("# Sekunden = sec | Minuten = min"));
		assertTrue(messages.contains("nopermission: '%PREFIX%&4Keine Rechte!'"));
		String mysql = read("plugins/Chatban/mysql.yml");
		assertTrue(mysql.startsWith("# Bitte trage deine MySQL-Daten ein!"));
		assertTrue(mysql.contains("host: 127.0.0.1") && mysql.contains("database: chatban_test"));
		// The table exists and the start emptied it.
		assertEquals(0, rows());
	}

	@Test
	public void unreachableDatabaseDisablesPlugin() throws Exception {
		start(1);
		assertTrue(out.toString("UTF-8").contains("[MySQL] Verbindung fehlgeschlagen"));
		assertFalse(MySQL.isConnected());
		assertEquals("Unknown command: /mute\n", run("mute Bob spam"));
		// With its listeners cleared, the chat goes through unchecked; Bob is the only player
		// online, so he is the only one who sees it.
		assertEquals("[Bob] <Bob> hallo\n", run("join Bob", "Bob: hallo"));
	}

	@Test
	public void muteBansPermanently() throws Exception {
		start(3306);
		// Alice joins as an operator, and in the player class an operator passes every permission
		// check; Bob does not.
		String said = run("join Alice op", "join Bob", "Alice: /mute Bob spam hier");
		assertTrue(said.contains("[Alice] §3[BANSYSTEM] §r§c§nBob§3 wurde von §aAlice §cgebannt!"));
		// The reason words are printed with a space before each and one at the end: "spam hier"
		// becomes " spam hier ".
		assertTrue(said.contains("[Alice] §3[BANSYSTEM] §r§3Grund: §e spam hier \n"));
		assertTrue(said.contains("[Alice] §3[BANSYSTEM] §r§3Verbleibende Zeit: §4Permanent"));
		assertFalse(said.contains("[Bob]"));
		assertEquals(1, rows());
		assertEquals("[Alice] §3[BANSYSTEM] §r§c/mute <Spieler> <Grund>\n", run("Alice: /mute Bob"));
		assertEquals("[Alice] §3[BANSYSTEM] §r§cDieser Spieler ist schon gebannt!\n", run("Alice: /mute Bob again"));
		assertEquals("[Bob] §3[BANSYSTEM] §r§4Keine Rechte!\n", run("Bob: /mute Alice spam"));
		// Carl never joined, so he is banned as an offline player, with CONSOLE as the one who
		// banned him.
		assertTrue(run("mute Carl spam").contains("[Alice] §3[BANSYSTEM] §r§c§nCarl§3 wurde von §aCONSOLE §cgebannt!"));
	}

	@Test
	public void tempmuteBansForTheGivenTime() throws Exception {
		start(3306);
		String said = run("join Alice op", "Alice: /tempmute Bob 90061 sec spam");
		// 90061 = 86400 + 3600 + 60 + 1, which gives the 1 day, 1 hour and 1 minute shown.
		assertTrue(said.contains("Verbleibende Zeit: §e1 Tag(e), 1 Stunde(n), 1 Minute(n), 0 Sekunde(n)\n"));
		// The unit is matched in any case, so MIN works like min.
		assertTrue(run("Alice: /tempmute Carl 2 MIN spam").contains("§cCarl§3 wurde von §aAlice §cgebannt!"));
		assertEquals("[Alice] §cKeine Zahl!? o.O\n", run("Alice: /tempmute Dora zwei sec spam"));
		// An unknown unit makes the command return false, so Command.execute sends the bare usage
		// from plugin.yml, without a prefix.
		assertEquals("[Alice] /tempmute <Spieler> <Zahl> <Einheit> <Grund>\n", run("Alice: /tempmute Dora 2 wochen spam"));
		assertTrue(run("tempmute Dora 2 min spam").contains("[Alice] §3[BANSYSTEM] §r§cDora§3 wurde von §aCONSOLE §cgebannt!"));
		// Rows for Bob, Carl and Dora; the lines that failed added none.
		assertEquals(3, rows());
	}

	@Test
	public void unmuteLiftsTheBan() throws Exception {
		start(3306);
		run("join Alice op", "join Bob", "Alice: /mute Bob spam");
		String said = run("Alice: /unmute Bob");
		assertEquals("[Alice] \n[Alice] §3[BANSYSTEM] §r§3Spieler §cBob§3 wurde von §aAlice §2entbannt!\n[Alice] \n", said);
		// After the unmute, Bob's chat reaches every player again, Alice included.
		assertTrue(run("Bob: hallo").contains("[Alice] <Bob> hallo"));
		run("Alice: /mute Bob spam");
		assertTrue(run("unmute Bob").contains("[Alice] §3[BANSYSTEM] §r§3Spieler §cBob§3 wurde von §aCONSOLE §2entbannt!"));
	}

	@Test
	public void reloadfilesRereadsTheFiles() throws Exception {
		start(3306);
		write("plugins/ChatBan/config.yml", "prefix: '&6[NEU]'\n");
		// '&6' in the new prefix comes back as §6, which shows the file was read again.
		assertEquals("§6[NEU] §r§aDie Files wurden neugeladen!\n", run("reloadfiles"));
		assertEquals("[Bob] §6[NEU] §r§4Keine Rechte!\n", run("join Bob", "Bob: /reloadfiles"));
		final StringBuilder told = new StringBuilder();
		// A sender that passes only the cban.* check, to show that this permission alone is enough
		// for reloadfiles.
		server.dispatch(new CommandSender() {
			public String getName() {
				return "Staff";
			}
			public boolean hasPermission(String permission) {
				return permission.equals("cban.*");
			}
			public void sendMessage(String message) {
				told.append(message);
			}
		}, "reloadfiles");
		assertEquals("§6[NEU] §r§aDie Files wurden neugeladen!", told.toString());
	}

	@Test
	public void chatOfBannedPlayerIsHeldBackUntilTheBanEnds() throws Exception {
		start(3306);
		// The 0-second ban on Carl has ended by the time he chats, so his message goes through and
		// only Bob's row is left.
		run("join Alice op", "join Bob", "join Carl", "Alice: /mute Bob spam", "Alice: /tempmute Carl 0 sec spam");
		assertEquals("[Bob] §3[BANSYSTEM] §r§3Du bist aus dem Chat gebannt!\n"
				+ "[Bob] §3[BANSYSTEM] §r§3Grund:  spam \n"
				+ "[Bob] §3[BANSYSTEM] §r§3Verbleibende Zeit: §4Permanent\n", run("Bob: hallo"));
		assertTrue(run("Carl: wieder da").contains("[Bob] <Carl> wieder da"));
		assertEquals(1, rows());
	}

	@Test
	public void updateNoticeReachesOperatorsAfter200Ticks() throws Exception {
		// Port 0 picks a free port; the server answers "2.0", 3 bytes long, as the latest version.
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 3);
			exchange.getResponseBody().write("2.0".getBytes(StandardCharsets.UTF_8));
			exchange.close();
		});
		http.start();
		System.setProperty("cban.updateurl", "http://127.0.0.1:" + http.getAddress().getPort() + "/");
		start(3306);
		// The update check runs off the test thread, so this waits up to 100 × 50 ms = 5 s for the
		// flag.
		for(int i = 0; i < 100 && !Main.updateAviable; i++) {
			Thread.sleep(50);
		}
		http.stop(0);
		run("join Alice op", "join Bob");
		// run reset out and the joins print nothing, so out holds only what the ticks print:
		// nothing at tick 199, then at tick 200 the notice, sent to the operator Alice only.
		server.tick(199);
		assertEquals("", out.toString("UTF-8"));
		server.tick(1);
		assertEquals("[Alice] §3[BANSYSTEM] §r§cA Update is §4available§8!\n"
				+ "[Alice] §3[BANSYSTEM] §r§cYou can download it at: §4http://www.spigotmc.org/resources/mysql-chatban.5382\n", out.toString("UTF-8"));
	}
}
