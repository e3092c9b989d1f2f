/*
 * Subclasses fit this provider to one table by supplying its name, id column, default columns,
 * base path and URI matcher. Query, update and delete share where and whereArgs. For a whole-table
 * URI these leave the caller's filter as given. For a one-row URI they put an id condition in
 * front of it. Each change then notifies observers of the exact URI used.
 */
package pl.elnovel.ircdroid.db.contentprovider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Provider over one table of the IRC_DROID database. Match code 10 is the whole table, 20 one row
 * whose getIdRowName() column equals the URI's last segment. Every change notifies the URI's
 * observers, and query cursors watch the URI they were asked for.
 */
public abstract class AbstractIrcContentProvider extends ContentProvider {

	protected static final int ALL = 10;
	protected static final int ONE = 20;

	/**
	 * Not assigned here: a subclass must set it before the first call, or every operation throws
	 * NullPointerException.
	 */
	protected DatabaseHelper database;

	protected abstract String getTableName();

	protected abstract String getIdRowName();

	protected abstract String[] getColumnsNames();

	protected abstract String getBasePath();

	protected abstract UriMatcher getUriMatcher();

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// A null projection means every column from getColumnsNames(). where() is evaluated before
		// whereArgs(), so an unmatched URI throws there.
		Cursor cursor = database.getReadableDatabase().query(getTableName(),
				projection == null ? getColumnsNames() : projection, where(uri, selection),
				whereArgs(uri, selectionArgs), null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (getUriMatcher().match(uri) != ALL) {
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		long id = database.getWritableDatabase().insert(getTableName(), null, values);
		notifyChange(uri);
		// SQLiteDatabase.insert returns -1 on failure, and that -1 then becomes the last segment
		// of the returned URI.
		return Uri.parse(getBasePath() + "/" + id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int rows = database.getWritableDatabase().update(getTableName(), values, where(uri, selection),
				whereArgs(uri, selectionArgs));
		// Observers are notified even when no row changed.
		notifyChange(uri);
		return rows;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int rows = database.getWritableDatabase().delete(getTableName(), where(uri, selection),
				whereArgs(uri, selectionArgs));
		notifyChange(uri);
		return rows;
	}

	@Override
	public String getType(Uri uri) {
		return (getUriMatcher().match(uri) == ONE ? ContentResolver.CURSOR_ITEM_BASE_TYPE
				: ContentResolver.CURSOR_DIR_BASE_TYPE) + "/" + getBasePath();
	}

	private void notifyChange(Uri uri) {
		getContext().getContentResolver().notifyChange(uri, null);
	}

	private String where(Uri uri, String selection) {
		switch (getUriMatcher().match(uri)) {
		case ALL:
			return selection;
		case ONE:
			// For a one-row URI ending in 5, with selection "a=?" and args {"b"}, this yields the
			// id column followed by "=? and (a=?)", and whereArgs gives {"5", "b"}.
			return getIdRowName() + "=?" + (TextUtils.isEmpty(selection) ? "" : " and (" + selection + ")");
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
	}

	private String[] whereArgs(Uri uri, String[] selectionArgs) {
		if (getUriMatcher().match(uri) != ONE) {
			return selectionArgs;
		}
		// Null selection args count as none, so a one-row URI alone gives just the id argument.
		int extra = selectionArgs == null ? 0 : selectionArgs.length;
		String[] args = new String[extra + 1];
		args[0] = uri.getLastPathSegment();
		if (extra > 0) {
			System.arraycopy(selectionArgs, 0, args, 1, extra);
		}
		return args;
	}
}
