/*
 * Keeps one static JDBC connection built from the static access fields and runs SQL strings over
 * it. Errors are printed and not thrown, so a failed step shows up only as a null connection, a
 * null result or an update with no effect.
 */
package de.valdevo.mysql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The plugin's one database connection. FileManager.readMySQL sets the access data before connect.
 */
public class MySQL {
	public static String username;
	public static String password;
	public static String database;
	public static String host;
	public static int port;
	public static Connection con;

	public static void connect() {
		// Only checks con for null, so a connection the server has dropped still counts as open
		// and is not reopened.
		if(!isConnected()) {
			try {
				con = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + database, username, password);
				System.out.println("[MySQL] Verbindung aufgebaut!");
			} catch (SQLException e) {
				// con stays null here, so isConnected stays false and callers can tell the connect
				// failed.
				System.out.println("[MySQL] Verbindung fehlgeschlagen: " + e.getMessage());
			}
		}
	}
	public static void close() {
		try {
			con.close();
			System.out.println("[MySQL] Verbindung geschlossen!");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Cleared even when closing failed, so a later connect opens a fresh connection.
		con = null;
	}
	public static boolean isConnected() {
		return con != null;
	}
	// Ende holds epoch milliseconds, or -1 for a permanent ban
	public static void createTable() {
		update("CREATE TABLE IF NOT EXISTS ChatBannedPlayers (Spielername VARCHAR(64), UUID VARCHAR(36), Ende BIGINT, Grund TEXT)");
	}
	public static void update(String qry) {
		try (Statement st = con.createStatement()) {
			st.executeUpdate(qry);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	// The statement closes with the returned ResultSet.
	public static ResultSet getResult(String qry) {
		try {
			Statement st = con.createStatement();
			st.closeOnCompletion();
			return st.executeQuery(qry);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// A failed query gives null, which the caller must check before calling next().
		return null;
	}
}
