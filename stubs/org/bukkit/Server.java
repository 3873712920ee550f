/*
 * Stand-in for the Bukkit server, written for this plug-in alone. It loads the plug-in of
 * plugin.yml, hands out its commands, calls its listeners, runs its tasks on ticks and also serves
 * as its plugin manager and scheduler. As a console program it reads lines from standard input:
 * "join <name> [op]", "<name>: <text or /command>", "stop", or a command typed on the console.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final Map<String, Command> commands = new HashMap<String, Command>();
	private final List<Listener> listeners = new ArrayList<Listener>();
	private final Map<Runnable, Long> tasks = new LinkedHashMap<Runnable, Long>();
	private final CommandSender console = new CommandSender() {
		@Override
		public String getName() {
			return "CONSOLE";
		}

		@Override
		public boolean hasPermission(String permission) {
			return true;
		}

		@Override
		public void sendMessage(String message) {
			System.out.println(message);
		}
	};
	private long ticks;
	private JavaPlugin plugin;

	public Server() {
		Bukkit.server = this;
	}

	// Creates the main class of plugin.yml and enables it; onEnable may disable it again.
	public void enable() throws ReflectiveOperationException {
		PluginDescriptionFile description = new PluginDescriptionFile();
		for (Map.Entry<String, Map<String, Object>> command : description.getCommands().entrySet()) {
			commands.put(command.getKey(), new Command(command.getKey(), (String) command.getValue().get("usage")));
		}
		plugin = (JavaPlugin) Class.forName(description.getMain()).newInstance();
		plugin.onEnable();
	}

	public Server getPluginManager() {
		return this;
	}

	public void registerEvents(Listener listener, JavaPlugin owner) {
		listeners.add(listener);
	}

	// Its listeners, commands and tasks go with the plug-in.
	public void disablePlugin(JavaPlugin owner) {
		plugin = null;
		listeners.clear();
		commands.clear();
		tasks.clear();
		owner.onDisable();
	}

	public int scheduleSyncDelayedTask(JavaPlugin owner, Runnable task, long delay) {
		tasks.put(task, ticks + delay);
		return tasks.size();
	}

	// Advances the server by that many ticks (20 a second), running the tasks that come due.
	public void tick(long count) {
		for (long end = ticks + count; ticks < end;) {
			ticks++;
			for (Runnable task : new ArrayList<Runnable>(tasks.keySet())) {
				if (tasks.get(task) <= ticks) {
					tasks.remove(task);
					task.run();
				}
			}
		}
	}

	public <T> T callEvent(T event) {
		for (Listener listener : new ArrayList<Listener>(listeners)) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch (ReflectiveOperationException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return event;
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public OfflinePlayer getOfflinePlayer(String name) {
		Player player = players.get(name.toLowerCase());
		return player != null ? player : new OfflinePlayer(name);
	}

	public Command getPluginCommand(String name) {
		return commands.get(name);
	}

	// Runs a command line without its slash; an error in the command is reported and the server runs on.
	public void dispatch(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		Command command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command: /" + words[0]);
			return;
		}
		try {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (RuntimeException e) {
			sender.sendMessage("An internal error occurred while running /" + words[0] + ": " + e);
			e.printStackTrace();
		}
	}

	// One line of the console: a player joins, a player types, or the console runs a command.
	public void handle(String line) {
		String[] words = line.split(" ");
		int colon = line.indexOf(": ");
		Player player = colon > 0 ? players.get(line.substring(0, colon).toLowerCase()) : null;
		if (words[0].equals("join") && words.length > 1) {
			player = new Player(words[1], words.length > 2 && words[2].equals("op"));
			players.put(words[1].toLowerCase(), player);
			callEvent(new PlayerJoinEvent(player));
		} else if (player == null) {
			dispatch(console, line);
		} else if (line.startsWith("/", colon + 2)) {
			dispatch(player, line.substring(colon + 3));
		} else if (!callEvent(new AsyncPlayerChatEvent(player)).isCancelled()) {
			for (Player all : players.values()) {
				all.sendMessage("<" + player.getName() + "> " + line.substring(colon + 2));
			}
		}
	}

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread reader = new Thread(() -> {
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
				for (String line; (line = in.readLine()) != null;) {
					lines.add(line);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		Server server = new Server();
		server.enable();
		// every 50 ms without a line is a tick
		for (String line = ""; !"stop".equals(line); line = lines.poll(50, TimeUnit.MILLISECONDS)) {
			if (line != null && !line.isEmpty()) {
				server.handle(line);
			}
			server.tick(1);
		}
		if (server.plugin != null) {
			server.disablePlugin(server.plugin);
		}
	}
}
