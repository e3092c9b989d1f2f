/*
 * Stores IRC connection profiles behind its own content URI: nicknames, real name, server URL and
 * port, charset, server password, the password passed as nickServPass, and commands. Static
 * helpers insert, fetch, update and delete one profile by its _id, addressed as CONTENT_URI plus
 * the id. The getters describe the table to the base provider. DatabaseHelper runs CREATE_TABLE
 * and INITIAL_INSERT when it builds the database.
 */
package pl.elnovel.ircdroid.db.contentprovider.ci;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import pl.elnovel.ircdroid.db.contentprovider.AbstractIrcContentProvider;
import pl.elnovel.ircdroid.db.contentprovider.DatabaseHelper;

public class ConnectionInfoDB extends AbstractIrcContentProvider {
	public enum COLUMNS {
		/**
		 * Constant and column names differ in two places: ALTERATIVE_NICKNAME maps to
		 * ALTERNATIVE_NICKNAME and PASS maps to NS_PASS. ROWID maps to _id, the id column name
		 * Android cursor adapters expect.
		 */
		INFORMATION_NAME("INFORMATION_NAME"), NICKNAME("NICKNAME"), ALTERATIVE_NICKNAME("ALTERNATIVE_NICKNAME"), SERVER_URL(
				"SERVER_URL"), SERVER_PORT("SERVER_PORT"), REAL_NAME("REAL_NAME"), CHAR_SET("CHAR_SET"), SERVER_PASS(
				"SERVER_PASS"), PASS("NS_PASS"), COMMANDS("COMMANDS"), ROWID("_id");

		String name;

		COLUMNS(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}

		/**
		 * The array follows declaration order, so in a cursor from fetchConnectionInfo index 0 is
		 * INFORMATION_NAME and index 10 is _id.
		 */
		public static String[] getColumnsNames() {
			List<String> columns = new ArrayList<String>();
			for (COLUMNS c : values()) {
				columns.add(c.toString());
			}
			return columns.toArray(new String[values().length]);
		}

	}

	public static final String TABLE_NAME = "CONNECTION_INFO";
	/**
	 * Because _id uses AUTOINCREMENT, deleted ids are not reused. Information name, nickname,
	 * server URL and port are required.
	 */
	public static final String CREATE_TABLE = "create table " + TABLE_NAME + " (" + COLUMNS.ROWID
			+ " integer primary key autoincrement, " + COLUMNS.INFORMATION_NAME + " text not null, " + COLUMNS.NICKNAME
			+ " text not null," + COLUMNS.ALTERATIVE_NICKNAME + " text ," + COLUMNS.REAL_NAME + " text ,"
			+ COLUMNS.CHAR_SET + " text ," + COLUMNS.SERVER_URL + " text not null," + COLUMNS.SERVER_PORT
			+ " integer not null, " + COLUMNS.COMMANDS + " text, " + COLUMNS.SERVER_PASS.name + " text, " + COLUMNS.PASS
			+ " text" + ");";
	/**
	 * A template whose three '?' slots DatabaseHelper fills, in order, with the id, profile name
	 * and server host. Nicknames, real name, port 6667 and charset Cp1250 are fixed, and commands
	 * and both passwords stay null.
	 */
	public static final String INITIAL_INSERT = "Insert into " + TABLE_NAME + "(" + COLUMNS.ROWID + ","
			+ COLUMNS.INFORMATION_NAME + "," + COLUMNS.NICKNAME + "," + COLUMNS.ALTERATIVE_NICKNAME + ","
			+ COLUMNS.REAL_NAME + "," + COLUMNS.SERVER_URL + "," + COLUMNS.SERVER_PORT + "," + COLUMNS.CHAR_SET
			+ ") values (?,?,'IrcDroidClient','DroidClient','Irc Droid',?,6667,'Cp1250')";

	private static final String AUTHORITY = "pl.elnovel.ircdroid.db.contentprovider.ci";
	private static final String BASE_PATH = "cis";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + BASE_PATH);
	public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/cis";
	public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/ci";
	private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	public static long createConnectionInfo(Context ctx, String informationName, String nickname,
			String alternativeNickname, String realName, String serverURL, Integer serverPort, String charSet,
			String nickServPass, String commands, String serverPass) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(COLUMNS.INFORMATION_NAME.name, informationName);
		initialValues.put(COLUMNS.NICKNAME.name, nickname);
		initialValues.put(COLUMNS.ALTERATIVE_NICKNAME.name, alternativeNickname);
		initialValues.put(COLUMNS.REAL_NAME.name, realName);
		initialValues.put(COLUMNS.SERVER_URL.name, serverURL);
		initialValues.put(COLUMNS.SERVER_PORT.name, serverPort);
		initialValues.put(COLUMNS.CHAR_SET.name, charSet);
		initialValues.put(COLUMNS.SERVER_PASS.name, serverPass);
		initialValues.put(COLUMNS.COMMANDS.name, commands);
		initialValues.put(COLUMNS.PASS.name, nickServPass);
		// Returns the new _id, parsed from the last segment of the URI that insert returns.
		return Long.parseLong(ctx.getContentResolver().insert(CONTENT_URI, initialValues).getLastPathSegment());
	}

	public static boolean deleteConnectonInfo(Context ctx, long rowId) {
		// For example, rowId 3 addresses …/cis/3, which the matcher maps to ONE. Returns true when
		// a row was removed.
		return ctx.getContentResolver().delete(Uri.withAppendedPath(CONTENT_URI, rowId + ""), null, null) > 0;
	}

	public static Cursor fetchConnectionInfo(Context ctx, long rowId) throws SQLException {
		Cursor mCursor = ctx.getContentResolver().query(Uri.withAppendedPath(CONTENT_URI, rowId + ""),
				COLUMNS.getColumnsNames(), null, null, null);

		if (mCursor != null) {
			// The cursor is left on its first row so callers can read columns at once; callers own
			// the cursor and must close it.
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public static boolean updateConnectionInfo(Context ctx, long rowId, String informationName, String nickname,
			String alternativeNickname, String realName, String serverURL, Integer serverPort, String charSet,
			String nickServPass, String commands, String serverPass) {
		ContentValues args = new ContentValues();
		args.put(COLUMNS.INFORMATION_NAME.name, informationName);
		args.put(COLUMNS.NICKNAME.name, nickname);
		args.put(COLUMNS.ALTERATIVE_NICKNAME.name, alternativeNickname);
		args.put(COLUMNS.REAL_NAME.name, realName);
		args.put(COLUMNS.SERVER_URL.name, serverURL);
		args.put(COLUMNS.SERVER_PORT.name, serverPort);
		args.put(COLUMNS.CHAR_SET.name, charSet);
		args.put(COLUMNS.SERVER_PASS.name, serverPass);
		args.put(COLUMNS.COMMANDS.name, commands);
		args.put(COLUMNS.PASS.name, nickServPass);
		// Every editable column is overwritten, so callers must pass current values for fields
		// they leave unchanged. Returns true if the row existed.
		return ctx.getContentResolver().update(Uri.withAppendedPath(CONTENT_URI, (rowId + "")), args, null, null) > 0;
	}

	@Override
	protected String getTableName() {
		return TABLE_NAME;
	}

	@Override
	protected String getIdRowName() {
		return COLUMNS.ROWID.name;
	}

	@Override
	protected String[] getColumnsNames() {
		return COLUMNS.getColumnsNames();
	}

	@Override
	public boolean onCreate() {
		// Stores a helper on the same database file that ChannleHistoryDB uses in the inherited
		// database field.
		database = new DatabaseHelper(getContext());
		return false;
	}

	@Override
	protected UriMatcher getUriMatcher() {
		return sURIMatcher;
	}

	@Override
	protected String getBasePath() {
		return BASE_PATH;
	}

	static {
		// Same match codes as ChannleHistoryDB: ALL for the whole table, ONE for a numeric row id.
		sURIMatcher.addURI(AUTHORITY, BASE_PATH, ALL);
		sURIMatcher.addURI(AUTHORITY, BASE_PATH + "/#", ONE);
	}
}
