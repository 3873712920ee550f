/* Stand-in for Bukkit's Player: an online player of the stand-in server; an operator has every permission. */
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public class Player extends OfflinePlayer implements CommandSender {
	private final boolean op;

	public Player(String name, boolean op) {
		super(name);
		this.op = op;
	}

	public boolean isOp() {
		return op;
	}

	@Override
	public boolean hasPermission(String permission) {
		return op;
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[" + getName() + "] " + message);
	}
}
