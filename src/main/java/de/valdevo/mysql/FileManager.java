/*
 * Creates and reads three YAML files (config, messages and MySQL settings) under the plugin
 * folder, and copies their values into static fields on Main and MySQL. Each setStandard method
 * writes defaults before the matching read method runs. readConfig must run before readMessages,
 * because readMessages inserts Main.prefix into each message.
 */
package de.valdevo.mysql;

import de.lorvavex.cban.Main;

import java.io.File;
import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class FileManager {

  /**
   * The path is relative to the server's working directory. Every getter builds a new File, and
   * every ...Load call reads the file from disk again, so nothing is cached between calls.
   */
  public static File getConfigFile() {
    return new File("plugins/ChatBan", "config.yml");
  }

  public static FileConfiguration getConfigFileLoad() {
    return YamlConfiguration.loadConfiguration(getConfigFile());
  }

  public static File getMessageFile() {
    return new File("plugins/Chatban", "messages.yml");
  }

  public static File getMySQLFile() {
    return new File("plugins/Chatban", "mysql.yml");
  }

  public static FileConfiguration getMySQLFileLoad() {
    return YamlConfiguration.loadConfiguration(getMySQLFile());
  }

  public static FileConfiguration getMessageFileLoad() {
    return YamlConfiguration.loadConfiguration(getMessageFile());
  }

  public static void setStandardConfig() {
    FileConfiguration cfg = getConfigFileLoad();
    // With copyDefaults on, save writes a default only for keys the file lacks, so values an admin
    // has already set are kept.
    cfg.options().copyDefaults(true);
    cfg.addDefault("prefix", "§3[BANSYSTEM]");
    try {
      cfg.save(getConfigFile());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void readConfig() {
    FileConfiguration cfg = getConfigFileLoad();
    // The '&' codes become section-sign color codes, and " §r" resets formatting after the prefix;
    // for example "&3[X]" becomes "§3[X] §r".
    Main.prefix = ChatColor.translateAlternateColorCodes('&', cfg.getString("prefix")) + " §r";
  }

  public static void setStandardMySQL() {
    FileConfiguration cfg = getMySQLFileLoad();
    cfg.options().copyDefaults(true);
    cfg.options().header("Bitte trage deine MySQL-Daten ein!");
    cfg.addDefault("username", "root");
    cfg.addDefault("password", "xxx");
    cfg.addDefault("database", "mysqlchatban");
    cfg.addDefault("host", "localhost");
    // stored as a number so that readMySQL can read it with getInt
    cfg.addDefault("port", 3306);
    try {
      cfg.save(getMySQLFile());
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public static void setStandartMessages() {
    FileConfiguration cfg = getMessageFileLoad();
    cfg.options().copyDefaults(true);
    cfg.options().header("Sekunden = sec | Minuten = min | Stunden = h | Tage = d || Hier kannst du die Nachrichten verändern");
    cfg.addDefault("nopermission", "%PREFIX%&4Keine Rechte!");
    cfg.addDefault("playernotonline", "%PREFIX%&cDieser Spieler ist &4nicht &conline!");
    cfg.addDefault("isalreadybanned", "%PREFIX%&cDieser Spieler ist schon gebannt!");
    cfg.addDefault("nonumber", "&cKeine Zahl!? o.O");
    cfg.addDefault("chatbanned", "&3Du bist aus dem Chat gebannt!");
    cfg.addDefault("remainingtimebanned", "&3Verbleibende Zeit: ");
    cfg.addDefault("grundbanned", "&3Grund: ");
    try {
      cfg.save(getMessageFile());
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public static void readMessages() {
    FileConfiguration cfg = getMessageFileLoad();
    // Colors are translated before %PREFIX% is replaced, and the prefix is already translated. So
    // "%PREFIX%&4Keine Rechte!" becomes "§3[BANSYSTEM] §r§4Keine Rechte!" with the default prefix.
    Main.nopermission = ChatColor.translateAlternateColorCodes('&', cfg.getString("nopermission")).replace("%PREFIX%", Main.prefix);
    Main.playernotonline = ChatColor.translateAlternateColorCodes('&', cfg.getString("playernotonline")).replace("%PREFIX%", Main.prefix);
    Main.isalreadybanned = ChatColor.translateAlternateColorCodes('&', cfg.getString("isalreadybanned")).replace("%PREFIX%", Main.prefix);
    Main.nonumber = ChatColor.translateAlternateColorCodes('&', cfg.getString("nonumber")).replace("%PREFIX%", Main.prefix);
    Main.ChatBannedText = ChatColor.translateAlternateColorCodes('&', cfg.getString("chatbanned")).replace("%PREFIX%", Main.prefix);
    Main.RemainingTimeBannedText = ChatColor.translateAlternateColorCodes('&', cfg.getString("remainingtimebanned")).replace("%PREFIX%", Main.prefix);
    Main.GrundBannedText = ChatColor.translateAlternateColorCodes('&', cfg.getString("grundbanned")).replace("%PREFIX%", Main.prefix);
  }

  public static void readMySQL() {
    FileConfiguration cfg = getMySQLFileLoad();
    MySQL.username = cfg.getString("username");
    MySQL.password = cfg.getString("password");
    MySQL.database = cfg.getString("database");
    MySQL.host = cfg.getString("host");
    // getInt returns 0 when the key is absent or not a number.
    MySQL.port = cfg.getInt("port");
  }

}
