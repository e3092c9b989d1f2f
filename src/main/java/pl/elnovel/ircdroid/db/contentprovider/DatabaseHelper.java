/*
 * Creates and upgrades the one SQLite file that holds the connection-profile table and the
 * channel-history table. On first creation it builds both tables and seeds five server profiles
 * from a template.
 */
package pl.elnovel.ircdroid.db.contentprovider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import pl.elnovel.ircdroid.db.contentprovider.chs.ChannleHistoryDB;
import pl.elnovel.ircdroid.db.contentprovider.ci.ConnectionInfoDB;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * The schema version whose connection table still lacks the SERVER_PASS column.
	 */
	private static final int ADD_SRV_FIELD_VERSION = 5;
	public static final int DATABASE_VERSION = 6;
	public static final String DATABASE_NAME = "IRC_DROID";

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(ConnectionInfoDB.CREATE_TABLE);
		database.execSQL(ChannleHistoryDB.CREATE_TABLE);
		// Post-incrementing lp gives ids 1 to 5. Each replaceFirst fills the template's next '?'
		// in the order id, name, host, so the first row gets
		// (1,'Freenode',…,'irc.freenode.org',…). The '?' is escaped because replaceFirst takes a
		// regex.
		int lp = 1;
		database.execSQL(
				ConnectionInfoDB.INITIAL_INSERT.replaceFirst("\\?", "" + (lp++)).replaceFirst("\\?", "'Freenode'")
						.replaceFirst("\\?", "'irc.freenode.org'"));
		database.execSQL(
				ConnectionInfoDB.INITIAL_INSERT.replaceFirst("\\?", "" + (lp++)).replaceFirst("\\?", "'Mozilla'")
						.replaceFirst("\\?", "'irc.Mozilla.org'"));
		database.execSQL(ConnectionInfoDB.INITIAL_INSERT.replaceFirst("\\?", "" + (lp++)).replaceFirst("\\?", "'Undernet'")
				.replaceFirst("\\?", "'irc.undernet.org'"));
		database.execSQL(ConnectionInfoDB.INITIAL_INSERT.replaceFirst("\\?", "" + (lp++)).replaceFirst("\\?", "'IRC Krakow'")
				.replaceFirst("\\?", "'krakow.irc.pl'"));
		database.execSQL(ConnectionInfoDB.INITIAL_INSERT.replaceFirst("\\?", "" + (lp++)).replaceFirst("\\?", "'UIRC Net'")
				.replaceFirst("\\?", "'irc.uirc.net'"));

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Existing rows survive only a step from exactly version 5, such as 5 to 6, which adds the
		// column. Any other old version, such as 4 to 6, drops both tables, losing saved profiles
		// and history, and then reseeds the defaults.
		if (oldVersion == ADD_SRV_FIELD_VERSION && newVersion > ADD_SRV_FIELD_VERSION) {
			db.execSQL("ALTER TABLE " + ConnectionInfoDB.TABLE_NAME + " add column "
					+ ConnectionInfoDB.COLUMNS.SERVER_PASS.toString() + " text");
		} else {
			db.execSQL("DROP TABLE IF EXISTS " + ConnectionInfoDB.TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + ChannleHistoryDB.TABLE_NAME);
			onCreate(db);
		}
	}

}
