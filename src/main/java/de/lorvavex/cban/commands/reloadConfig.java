/*
 * Rereads config, messages and MySQL settings through FileManager for senders holding
 * cban.reloadfiles or cban.*. The open database connection is not reconnected by this command.
 */
package de.lorvavex.cban.commands;

import de.lorvavex.cban.Main;
import de.valdevo.mysql.FileManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class reloadConfig implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args) {
		if(!cs.hasPermission("cban.reloadfiles") && !cs.hasPermission("cban.*")) {
			cs.sendMessage(Main.nopermission);
			return true;
		}
		// Only the read calls from onEnable run here; the default-setting calls are not repeated.
		FileManager.readConfig();
		FileManager.readMessages();
		FileManager.readMySQL();
		cs.sendMessage(Main.prefix + "§aDie Files wurden neugeladen!");
		return true;
	}

}
