/*
 * Blocks chat from muted players: while the stored end time lies ahead or is -1 (permanent), each
 * of their chat events is cancelled and the sender is told the reason and the remaining time.
 */
package de.lorvavex.ban.listener;

import de.lorvavex.ban.util.ChatBan;
import de.lorvavex.cban.Main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class Chat implements Listener {
	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();
		if(ChatBan.isBanned(p.getUniqueId().toString())) {
			long current = System.currentTimeMillis();
			long end = ChatBan.getEnd(p.getUniqueId().toString());
			if((current < end) | (end == -1)) {
				e.setCancelled(true);
				p.sendMessage(Main.prefix + Main.ChatBannedText);
				p.sendMessage(Main.prefix + Main.GrundBannedText + ChatBan.getReason(p.getUniqueId().toString()));
				p.sendMessage(Main.prefix + Main.RemainingTimeBannedText + ChatBan.getReaminingTime(p.getUniqueId().toString()));
			} else {
				// An expired mute is deleted on the player's first chat after it ends, and that
				// message is not cancelled.
				ChatBan.unban(p.getUniqueId().toString());
			}
		}
	}
}
