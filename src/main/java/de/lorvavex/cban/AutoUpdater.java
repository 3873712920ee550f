package de.lorvavex.cban;

import java.net.URL;
import java.util.Scanner;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class AutoUpdater implements Listener {
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		final Player p = e.getPlayer();
		// Only operators are notified, and only when updateAviable has been set.
		if(p.isOp() && Main.updateAviable) {
			// 200 ticks is about 10 seconds at 20 ticks per second. The notice runs later on the
			// main thread, after the join messages.
			Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getinstance(), new Runnable() {
				@Override
				public void run() {
					p.sendMessage(Main.prefix + "§cA Update is §4available§8!");
					p.sendMessage(Main.prefix + "§cYou can download it at: §4http://www.spigotmc.org/resources/mysql-chatban.5382");
				}
			}, 200);
		}
	}
	/**
	 * Asks for the newest version of the resource, away from the server thread, and sets
	 * updateAviable when it differs from the running one. The system property cban.updateurl
	 * replaces the address; an address that can't be reached leaves the field as it is.
	 */
	public static void checkUpdate(final String version) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Scanner in = new Scanner(new URL(System.getProperty("cban.updateurl", "https://api.spigotmc.org/legacy/update.php?resource=5382")).openStream(), "UTF-8");
					Main.updateAviable = !in.nextLine().trim().equals(version);
					in.close();
				} catch (Exception e) {
					System.err.println("[ChatBan] Update-Check fehlgeschlagen: " + e);
				}
			}
		}).start();
	}
}
