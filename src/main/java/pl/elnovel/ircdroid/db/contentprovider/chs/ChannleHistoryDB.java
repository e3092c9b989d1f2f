/*
 * Records when a channel, keyed by server URL, port and channel name, was last visited, and lists
 * recently visited channels, all through this class's own content URI. Static helpers build
 * ContentValues and selections from the column enum and call the ContentResolver. The overridden
 * getters give the base provider the table name, columns, base path and matcher. channelVisited is
 * the entry point for writes: it queries first, then either refreshes the timestamp or inserts a
 * row.
 */
package pl.elnovel.ircdroid.db.contentprovider.chs;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import pl.elnovel.ircdroid.db.contentprovider.AbstractIrcContentProvider;
import pl.elnovel.ircdroid.db.contentprovider.DatabaseHelper;

public class ChannleHistoryDB extends AbstractIrcContentProvider {
	public enum COLUMNS {
		SERVER_URL("server_url"), SERVER_PORT("server_port"), CHANNEL_NAME("channel_name"), LAST_VISITED("last_visited");

		String name;

		COLUMNS(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}

		/**
		 * Names come out in declaration order, so any projection built from this follows the enum
		 * order.
		 */
		public static String[] getColumnsNames() {
			List<String> columns = new ArrayList<String>();
			for (COLUMNS c : values()) {
				columns.add(c.toString());
			}
			return columns.toArray(new String[values().length]);
		}

	}

	public static final String TABLE_NAME = "CHANNELS_HISTORY";
	/**
	 * The three '?' are bound from the selection args in the order server URL, port, channel name.
	 */
	public static final String WHERE_UPDATE_CHANNEL = COLUMNS.SERVER_URL + "=? and " + COLUMNS.SERVER_PORT + "=? and "
			+ COLUMNS.CHANNEL_NAME + "= ?";
	public static final String WHERE_CHECK_IF_EXISTS = COLUMNS.SERVER_URL + "=? and " + COLUMNS.SERVER_PORT + "=? and "
			+ COLUMNS.CHANNEL_NAME + "= ?";
	public static final String WHERE_GET_RECENT_CHANNELS = COLUMNS.SERVER_URL + "=? and " + COLUMNS.SERVER_PORT
			+ "=? and " + COLUMNS.LAST_VISITED + ">?";
	/**
	 * The table has no primary key, and the port is stored as text to match the String port
	 * arguments the helpers pass.
	 */
	public static final String CREATE_TABLE = "create table " + TABLE_NAME + " (" + COLUMNS.SERVER_URL
			+ " text not null, " + COLUMNS.SERVER_PORT + " text not null," + COLUMNS.CHANNEL_NAME + " text not null,"
			+ COLUMNS.LAST_VISITED + " integer not null" + ");";

	private static final String AUTHORITY = "pl.elnovel.ircdroid.db.contentprovider.chs";
	private static final String BASE_PATH = "chs";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + BASE_PATH);
	public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/chs";
	public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/ch";
	private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	protected static long addChannelToHistory(Context ctx, String serverURL, String port, String channelName) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(COLUMNS.SERVER_URL.name, serverURL);
		initialValues.put(COLUMNS.SERVER_PORT.name, port);
		initialValues.put(COLUMNS.CHANNEL_NAME.name, channelName);
		initialValues.put(COLUMNS.LAST_VISITED.name, System.currentTimeMillis());
		// The new row's id is taken by parsing the last segment of the URI returned by insert as a
		// long.
		return Long.parseLong(ctx.getContentResolver().insert(CONTENT_URI, initialValues).getLastPathSegment());
	}

	protected static boolean updateChannelHistory(Context ctx, String serverURL, String port, String channelName) {
		ContentValues args = new ContentValues();
		args.put(COLUMNS.LAST_VISITED.name, System.currentTimeMillis());
		// Only LAST_VISITED is rewritten. Returns true when at least one row matched all three
		// keys.
		return ctx.getContentResolver().update(CONTENT_URI,
				args, WHERE_UPDATE_CHANNEL, new String[] { serverURL, port, channelName }) > 0;
	}

	public static boolean checkIfChannelsHistoryExists(Context ctx, String serverURL, String port, String channelName) {
		Cursor c = ctx
				.getContentResolver()
				.query(ChannleHistoryDB.CONTENT_URI, new String[] { COLUMNS.CHANNEL_NAME.name },
						ChannleHistoryDB.WHERE_CHECK_IF_EXISTS, new String[] { serverURL, port, channelName }, null);
		boolean exists = c.moveToFirst();
		c.close();
		return exists;
	}

	public static void channelVisited(Context ctx, String serverURL, String port, String channelName) {
		// Exactly one of update or insert runs, so a channel that already has a row gets a
		// refreshed timestamp instead of another row.
		if (checkIfChannelsHistoryExists(ctx, serverURL, port, channelName)) {
			updateChannelHistory(ctx, serverURL, port, channelName);
		} else {
			addChannelToHistory(ctx, serverURL, port, channelName);
		}
	}

	public static boolean deleteChannelsHistory(Context ctx, long time) {
		// Removes every row visited at or before time; for example, time = now - 604800000 clears
		// entries older than seven days. The value is concatenated into the clause rather than
		// bound. Returns true if anything was deleted.
		return ctx.getContentResolver().delete(CONTENT_URI, COLUMNS.LAST_VISITED + "<=" + time, null) > 0;
	}

	public static List<String> getRecentChannels(Context ctx, String serverURL, String serverPort, long time) {
		List<String> channels = new ArrayList<String>();
		Cursor c = ctx.getContentResolver().query(ChannleHistoryDB.CONTENT_URI, new String[] { COLUMNS.CHANNEL_NAME.name },
				ChannleHistoryDB.WHERE_GET_RECENT_CHANNELS, new String[] { serverURL, serverPort, String.valueOf(time) },
				COLUMNS.LAST_VISITED + " desc");
		while (c.moveToNext()) {
			channels.add(c.getString(0));
		}
		c.close();
		return channels;
	}

	@Override
	protected String getTableName() {
		return TABLE_NAME;
	}

	@Override
	protected String getIdRowName() {
		// The channel name stands in as the id column, because this table has no numeric key.
		return COLUMNS.CHANNEL_NAME.name;
	}

	@Override
	protected String[] getColumnsNames() {
		return COLUMNS.getColumnsNames();
	}

	@Override
	protected String getBasePath() {
		return BASE_PATH;
	}

	@Override
	protected UriMatcher getUriMatcher() {
		return sURIMatcher;
	}

	static {
		// ALL matches the whole table, ONE a single item whose last segment is numeric.
		sURIMatcher.addURI(AUTHORITY, BASE_PATH, ALL);
		sURIMatcher.addURI(AUTHORITY, BASE_PATH + "/#", ONE);
	}

	@Override
	public boolean onCreate() {
		// Stores a helper on the shared database name in the inherited database field.
		database = new DatabaseHelper(getContext());
		return false;
	}

}
