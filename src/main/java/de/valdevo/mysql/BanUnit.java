package de.valdevo.mysql;

import java.util.ArrayList;
import java.util.List;

/**
 * The units of a timed ban, as the header of messages.yml names them, with their length in seconds.
 */
public enum BanUnit {
	SEC(1), MIN(60), H(3600), D(86400);

	private final int toSecond;

	BanUnit(int toSecond) {
		this.toSecond = toSecond;
	}
	public int getToSecond() {
		return toSecond;
	}
	public static List<String> getUnitsAsString() {
		List<String> units = new ArrayList<String>();
		for(BanUnit unit : values()) {
			units.add(unit.name().toLowerCase());
		}
		return units;
	}
	// Finds the unit in any case, e.g. "Min" gives MIN.
	public static BanUnit getUnit(String unit) {
		return valueOf(unit.toUpperCase());
	}
}
