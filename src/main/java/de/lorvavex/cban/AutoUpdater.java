package de.lorvavex.cban;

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
}
