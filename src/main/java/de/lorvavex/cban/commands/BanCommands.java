/*
 * Handles /mute, /tempmute and /unmute by dispatching on the command name. Each branch checks its
 * own permission or cban.*, validates the argument count, writes or deletes the row through
 * ChatBan, and announces the change to every online player holding cban.see or cban.*. Names are
 * resolved to UUID strings through the offline-player lookup. A false return lets Bukkit show the
 * command's usage text. It is reached for an unknown command name, or for a /tempmute unit that is
 * not among BanUnit's strings.
 */
package de.lorvavex.cban.commands;

import de.lorvavex.ban.util.ChatBan;
import de.lorvavex.cban.Main;
import de.valdevo.mysql.BanUnit;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class BanCommands implements CommandExecutor {
	@SuppressWarnings("deprecation")
	@Override
	public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args) {
		/*
		 * Befehl: /mute <Spieler> <Grund>
		 */
		if(cmd.getName().equalsIgnoreCase("mute")) {
			if(cs.hasPermission("cban.mute") || cs.hasPermission("cban.*")) {
				if(args.length >= 2) {
					String playername = args[0];
					if(playername == null) {
						cs.sendMessage(Main.playernotonline);
						return true;
					}
					if(ChatBan.isBanned(getUUID(playername))) {
						cs.sendMessage(Main.isalreadybanned);
					} else {
						// The reason starts with a space and every word is followed by one, so the
						// arguments Name spam links give " spam links ".
						String reason = " ";
						for(int i = 1; i<args.length; i++) {
							reason = reason + args[i] + " ";
						}
						// A seconds value of -1 stores a permanent mute.
						ChatBan.ban(Bukkit.getOfflinePlayer(playername).getUniqueId().toString(), playername, reason, -1);
						for(Player all : Bukkit.getOnlinePlayers()) {
							if(all.hasPermission("cban.see") || all.hasPermission("cban.*")) {
								all.sendMessage("");
								all.sendMessage(Main.prefix + "§c§n" + playername + "§3 wurde von §a" + cs.getName() + " §cgebannt!");
								// The reason is read back from the table instead of the local
								// string, so the announcement shows what was stored.
								all.sendMessage(Main.prefix + "§3Grund: §e" + ChatBan.getReason(getUUID(playername)));
								all.sendMessage(Main.prefix + "§3Verbleibende Zeit: §4Permanent");
								all.sendMessage("");
							}
						}
					}
				} else {
					cs.sendMessage(Main.prefix + "§c/mute <Spieler> <Grund>");
				}
			} else {
				cs.sendMessage(Main.nopermission);
			}
			return true;
		}
		/*
		 * Befehl: /tempmute <Spieler> <Zahl> <Einheit> <Grund>
		 */
		if(cmd.getName().equalsIgnoreCase("tempmute")) {
			if(cs.hasPermission("cban.tempmute") || cs.hasPermission("cban.*")) {
				if(args.length >= 4) {
					String playername = args[0];
					if(ChatBan.isBanned(getUUID(playername))) {
						cs.sendMessage(Main.isalreadybanned);
						return true;
					} else {
						String banString = args[1];
						int value = 0;
						try {
							// Only whole numbers in int range are accepted. Anything else ends the
							// command with the nonumber message.
							value = Integer.valueOf(banString);
						} catch(NumberFormatException e) {
							cs.sendMessage(Main.nonumber);
							return true;
						}
						String unitstring = args[2];
						String reason = "";
						// Unlike /mute, this reason has no leading space: it holds the words from
						// args[3] on, each followed by a space.
						for(int i = 3; i<args.length; i++) {
							reason = reason + args[i] + " ";
						}
						List<String> units = BanUnit.getUnitsAsString();
						// The unit is checked in lower case against BanUnit's unit strings, but
						// getUnit receives the text as it was typed.
						if(units.contains(unitstring.toLowerCase())) {
							BanUnit unit = BanUnit.getUnit(unitstring);
							// The count is scaled by the unit's seconds factor; for example, 2
							// with a factor of 3600 gives 7200 seconds.
							int seconds = value * unit.getToSecond();
							ChatBan.ban(getUUID(playername), playername, reason, seconds);
							for(Player all : Bukkit.getOnlinePlayers()) {
								if(all.hasPermission("cban.see") || all.hasPermission("cban.*")) {
									all.sendMessage("");
									all.sendMessage(Main.prefix + "§c" + playername + "§3 wurde von §a" + cs.getName() + " §cgebannt!");
									all.sendMessage(Main.prefix + "§3Grund: §e" + ChatBan.getReason(getUUID(playername)));
									all.sendMessage(Main.prefix + "§3Verbleibende Zeit: §e" + ChatBan.getReaminingTime(getUUID(playername)));
									all.sendMessage("");
									
								}
							}
							return true;
						}
					}
				} else {
					cs.sendMessage(Main.prefix + "§c/tempmute <Spieler> <Zahl> <Einheit> <Grund>");
					return true;
				}
			} else {
				cs.sendMessage(Main.nopermission);
				return true;
			}
		}
		/*
		 * Befehl: /unmute <Spieler>
		 */
		if(cmd.getName().equalsIgnoreCase("unmute")) {
			if(cs.hasPermission("cban.unmute") || cs.hasPermission("cban.*")) {
				// Exactly one argument is required; any other count shows the usage line.
				if(args.length == 1) {
					OfflinePlayer p2 = Bukkit.getOfflinePlayer(args[0]);
					if(!ChatBan.isBanned(p2.getUniqueId().toString())) {
						cs.sendMessage(Main.prefix + "§cDieser Spieler ist nicht gebannt!");
						return true;
					}
					if(ChatBan.isBanned(p2.getUniqueId().toString())) {
						ChatBan.unban(p2.getUniqueId().toString());
						for(Player all : Bukkit.getOnlinePlayers()) {
							if(all.hasPermission("cban.see") || all.hasPermission("cban.*")) {
								all.sendMessage("");
								all.sendMessage(Main.prefix + "§3Spieler §c" + p2.getName() + "§3 wurde von §a" + cs.getName() + " §2entbannt!");
								all.sendMessage("");
							}
						}
					}
				} else {
					cs.sendMessage(Main.prefix + "§c/unmute <Name>");
				}
			} else {
				cs.sendMessage(Main.nopermission);
				return true;
			}
			return true;
		}
		return false;
	}
	/**
	 * Looks players up by name without needing them to be online, so offline players can be muted
	 * and checked.
	 */
	private String getUUID(String playername) {
		return Bukkit.getOfflinePlayer(playername).getUniqueId().toString();
	}
	

}
