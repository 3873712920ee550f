/*
 * Plugin entry point. It loads config, messages and database settings through FileManager,
 * registers the chat and join listeners and the four commands, then connects to MySQL. Without a
 * connection the plugin disables itself before creating the table or starting the update check.
 * The public static fields hold the loaded message texts and the shared state that listeners and
 * commands read.
 */
package de.lorvavex.cban;

import de.lorvavex.ban.listener.Chat;
import de.lorvavex.cban.commands.BanCommands;
import de.lorvavex.cban.commands.reloadConfig;
import de.valdevo.mysql.FileManager;
import de.valdevo.mysql.MySQL;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	
	public static MySQL mysql;
	public static boolean updateAviable;
	public static ArrayList<String> blocked = new ArrayList<String>();
	public static String RemainingTimeBannedText;
	public static String ChatBannedText;
	public static String NowChatBanned;
	public static String prefix;
	public static Main instance;
	public static String nopermission;
	public static String playernotonline;
	public static String isalreadybanned;
	public static String nonumber;
	public static String GrundBannedText;
	public void onEnable() {
		// Set first so that getinstance works for code that runs later, such as the delayed update
		// notice scheduled by AutoUpdater.
		instance = this;
		//Files
		FileManager.setStandardConfig();
		FileManager.readConfig();
		FileManager.setStandardMySQL();
		FileManager.setStandartMessages();
		FileManager.readMessages();
		FileManager.readMySQL();
		
		registerEvents();
		registerCommands();
		
		MySQL.connect();
		// Returning here means the table is never created and no update check is started.
		if(MySQL.isConnected() == false) {
			Bukkit.getPluginManager().disablePlugin(this);
			return;
		}
		MySQL.createTable();
		AutoUpdater.checkUpdate(getDescription().getVersion());
		
		System.out.println("[]==========================================================[]");
		System.out.println("[] MySQL-ChatBan von ExampleDev | Version: " + getDescription().getVersion());
		System.out.println("[] Bitte bewerte dieses Plugin, fuer Bugfixes und mehr! <3");
		System.out.println("[]==========================================================[]");
	}
	public void onDisable() {
		// Only an open connection is closed, which also covers a plugin that onEnable disabled
		// after a failed connect.
		if(MySQL.isConnected() == false) {
			return;
		}
		MySQL.close();
	}
	private void registerEvents() {
		getServer().getPluginManager().registerEvents(new Chat(), this);
		getServer().getPluginManager().registerEvents(new AutoUpdater(), this);
	}
	private void registerCommands() {
		getCommand("mute").setExecutor(new BanCommands());
		getCommand("tempmute").setExecutor(new BanCommands());
		getCommand("unmute").setExecutor(new BanCommands());
		getCommand("reloadfiles").setExecutor(new reloadConfig());
	}
	
	public static Main getinstance() {
		return instance;
	}
}
