/* Stand-in for Bukkit's ChatColor: only the translation of alternate colour codes. */
package org.bukkit;

import java.util.regex.Pattern;

public final class ChatColor {
	// e.g. with '&', "&3Text" becomes "\u00A73Text"
	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		return textToTranslate.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9a-fk-orA-FK-OR])", "\u00A7");
	}
}
