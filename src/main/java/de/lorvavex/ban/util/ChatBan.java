/*
 * Stores chat mutes as rows of the ChatBannedPlayers table keyed by UUID, built as SQL strings and
 * sent through MySQL.update and MySQL.getResult. ban writes the end time in epoch milliseconds, or
 * -1 for a permanent mute. Each reader runs its own SELECT and uses the first matching row.
 * getReaminingTime turns the stored end into days, hours, minutes and seconds.
 */
package de.lorvavex.ban.util;

import de.valdevo.mysql.MySQL;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.Bukkit;

public class ChatBan {
	public static void ban(String uuid, String playername, String reason, long seconds) {
		//Ende in millis seconds
		long end = 0;
		// A seconds value of -1 is stored unchanged as the permanent marker. Any other value
		// becomes now plus seconds*1000, so 3600 gives now + 3,600,000 ms.
		if(seconds == -1) {
			end = -1;
		} else {
			long current = System.currentTimeMillis();
			long millis = seconds*1000;
			end = current + millis;
		}
		if(Bukkit.getOfflinePlayer(playername) != null) {
			MySQL.update("INSERT INTO ChatBannedPlayers (Spielername, UUID, Ende, Grund) VALUES ('" + escape(playername) + "','" + uuid + "','" + end + "','" + escape(reason) + "')");
		}
	}
	// Maskiert Backslashes und Hochkommas fuer SQL-String-Literale
	private static String escape(String value) {
		if(value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	public static void unban(String uuid) {
		MySQL.update("DELETE FROM ChatBannedPlayers WHERE UUID='" + uuid + "'");
	}
	/**
	 * A player is banned while a row for the UUID exists.
	 */
	public static boolean isBanned(String uuid) {
		try (ResultSet rs = MySQL.getResult("SELECT * FROM ChatBannedPlayers WHERE UUID='" + uuid + "'")) {
			return rs.next();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}
	public static String getReason(String uuid) {
		try (ResultSet rs = MySQL.getResult("SELECT * FROM ChatBannedPlayers WHERE UUID='" + uuid + "'")) {
			if(!rs.next()) {
				return "";
			}
			return rs.getString("Grund");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return "";
	}
	public static Long getEnd(String uuid) {
		try (ResultSet rs = MySQL.getResult("SELECT * FROM ChatBannedPlayers WHERE UUID='" + uuid + "'")) {
			// null, not 0 or -1, signals that no row matched, since -1 already means permanent.
			if(!rs.next()) {
				return null;
			}
			return rs.getLong("Ende");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static String getReaminingTime(String uuid) {
		long current = System.currentTimeMillis();
		long end = getEnd(uuid);
		if(end == -1) {
			return "\u00A74Permanent";
		} else {
			// Splits the difference by repeated subtraction, each unit carrying into the next. For
			// example, 90,061,500 ms gives 90,061 s, then 1 day, 1 hour, 1 minute and 1 second.
			// Leftover milliseconds are dropped, and an end already past gives all zeros.
			long millis = end-current;
			int seconds = 0;
			int minutes = 0;
			int hours = 0;
			int days = 0;
			while(millis >= 1000) {
				millis = millis - 1000;
				seconds++;
			}
			while(seconds >= 60) {
				seconds = seconds - 60;
				minutes++;
			}
			while(minutes >= 60) {
				minutes = minutes - 60;
				hours++;
			}
			while(hours >= 24) {
				hours = hours - 24;
				days++;
			}
			return days +" Tag(e), " + hours + " Stunde(n), " + minutes + " Minute(n), " + seconds + " Sekunde(n)";
		}
	}
}
