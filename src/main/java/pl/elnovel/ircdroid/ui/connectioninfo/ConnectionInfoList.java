/*
 * Lists saved IRC connection profiles from the ConnectionInfoDB provider and leads from them to
 * the edit screen or the chat screen. A CursorLoader queries the provider and feeds the
 * SimpleCursorAdapter built in fillData. Tapping a row opens ConnectionInfoEdit, whose result
 * either reloads the list or is passed on to ChatPanel. The context menu connects straight from a
 * stored row or asks before deleting it. Channel-history preferences are read at creation, kept
 * current by a listener that onDestroy unregisters, and each change starts a background purge of
 * old history.
 */
package pl.elnovel.ircdroid.ui.connectioninfo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import pl.elnovel.ircdroid.R;
import pl.elnovel.ircdroid.db.contentprovider.chs.ChannleHistoryDB;
import pl.elnovel.ircdroid.db.contentprovider.ci.ConnectionInfoDB;
import pl.elnovel.ircdroid.interfaces.IPreferences;
import pl.elnovel.ircdroid.irc.IRCHandlerFactory;
import pl.elnovel.ircdroid.irc.model.ConnectionInformation;
import pl.elnovel.ircdroid.ui.chat.ChatConst;
import pl.elnovel.ircdroid.ui.chat.ChatPanel;
import pl.elnovel.ircdroid.ui.chat.DialogsHelper;
import pl.elnovel.ircdroid.ui.pref.Preferences;

public class ConnectionInfoList extends ListActivity implements SharedPreferences.OnSharedPreferenceChangeListener, LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * Request codes for the create and edit screens. onActivityResult does not check them, so both
	 * screens share one handler that looks only at the result code.
	 */
	private static final int ACTIVITY_CREATE = 0;
	private static final int ACTIVITY_EDIT = 1;

	/**
	 * Item ids for the row context menu. onCreateContextMenu adds Connect first and Delete second,
	 * whatever these numbers are.
	 */
	private static final int DELETE_ID = Menu.FIRST + 1;
	private static final int CONNECT_ID = Menu.FIRST + 2;

	/**
	 * Dialog id shared by showDialog in onMenuItemSelected and the switch in onCreateDialog.
	 */
	private static final int ABOUT_DIALOG = 666;
	
	private SimpleCursorAdapter adapter;
	/**
	 * Cached preference values used by removeHistory. The expiration is in hours, and 0 makes the
	 * cutoff the current time.
	 */
	private boolean mPrefHistoryEnabled;
	private int mPrefHistoryExp;

	private void createConnection() {
		Intent i = new Intent(this, ConnectionInfoEdit.class);
		startActivityForResult(i, ACTIVITY_CREATE);
	}

	private void fillData() {
		
		// Column names in the same order as the three row view ids below: name, server URL, port.
		String[] from = new String[] {
				ConnectionInfoDB.COLUMNS.INFORMATION_NAME.toString(),
				ConnectionInfoDB.COLUMNS.SERVER_URL.toString(),
				ConnectionInfoDB.COLUMNS.SERVER_PORT.toString()
		};
		
	    adapter = new SimpleCursorAdapter(this, R.layout.connection_info_row, null, from, new int[] { R.id.rowConnectionNameText, R.id.rowServerURLText, R.id.rowServerPortText });
		setListAdapter(adapter);

		// The adapter starts with no cursor. onLoadFinished supplies the cursor once the loader
		// has queried the provider, or at once to this new adapter when the loader already has it.
		getLoaderManager().initLoader(0, null, this);
	}
	
	private void initPreferences(){
		// Runs from onCreate before super.onCreate and setContentView, so the theme applied here
		// is set before the layout is inflated.
		SharedPreferences prefs = getSharedPreferences(IPreferences.PREF_NAME, Context.MODE_PRIVATE);
		Preferences.setThemeId(prefs.getInt(IPreferences.APP_THEME, 7));
		Preferences.changeTheme(this, prefs);
		mPrefHistoryEnabled = prefs.getBoolean(IPreferences.CHANNELS_HISTORY_ENABLED, true);
		// SharedPreferences.getInt throws ClassCastException when the key holds another type. The
		// catch then falls back to 0 hours.
		try{
			mPrefHistoryExp = prefs.getInt(IPreferences.CHANNELS_HISTORY_EXPIRATION, 0);
		} catch (Exception e) {
			mPrefHistoryExp = 0;
		}
		// Further changes arrive in onSharedPreferenceChanged, which updates these same fields.
		prefs.registerOnSharedPreferenceChangeListener(this);
	}

	// Deletes channel history older than the expiration time (in hours); all of it when history is disabled.
	private void removeHistory(){
		// Example: an expiration of 24 hours gives a cutoff of now minus 86,400,000 ms. The 60L
		// makes the product long, as in DialogsHelper, so 597 hours or more do not overflow.
		final long time = System.currentTimeMillis() - ((mPrefHistoryEnabled ? mPrefHistoryExp : 0) * 60L * 60 * 1000);
		// The delete runs on a new thread, off the UI thread. The cutoff is computed beforehand,
		// so later changes to the fields do not affect this run.
		Runnable task = new Runnable(){
			@Override public void run() {				
				ChannleHistoryDB.deleteChannelsHistory(ConnectionInfoList.this, time);
			}
		};
		new Thread(task).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// RESULT_OK rebuilds the adapter and re-attaches the loader. Any other result code, such
		// as a cancel, leaves the list as it is.
		switch(resultCode){
			case RESULT_OK:
				fillData();
				break;
			// RESULT_CONNECT forwards every extra returned by the edit screen to ChatPanel
			// unchanged.
			case ChatConst.RESULT_CONNECT:
				Intent i = new Intent(this, ChatPanel.class);
				i.putExtras(intent);
				startActivity(i);
				break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog aboutDialog;
    	switch(id) {
        	case ABOUT_DIALOG:
        		// Built by DialogsHelper on the first showDialog(ABOUT_DIALOG). Unknown ids go to
        		// the superclass.
        		aboutDialog = DialogsHelper.getAboutDialog(this);
        		break;
        	default:
        		aboutDialog = super.onCreateDialog(id);
        		break;
        	}
    	return aboutDialog;
    }
	
	@Override
	protected void onDestroy() {
		SharedPreferences prefs = getSharedPreferences(IPreferences.PREF_NAME, Context.MODE_PRIVATE);
		if(prefs != null){
			// Matches the registration in initPreferences, so later preference changes no longer
			// call into this destroyed activity.
			prefs.unregisterOnSharedPreferenceChangeListener(this);
		}
		super.onDestroy();
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		// The row id goes under the ROWID key, so the edit screen loads an existing profile.
		// createConnection sends no id, which means a new one.
		Intent i = new Intent(this, ConnectionInfoEdit.class);
		i.putExtra(ConnectionInfoDB.COLUMNS.ROWID.toString(), id);
		startActivityForResult(i, ACTIVITY_EDIT);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		boolean ret;
		switch(item.getItemId()){
			case DELETE_ID:
			{
				// Reads the row again to get its server URL for the dialog title. The cursor is
				// closed once the dialog is built, because the dialog only keeps the string.
				Cursor cursor = ConnectionInfoDB.fetchConnectionInfo(this, info.id);
				showDeleteDialog(info.id, cursor.getString(cursor.getColumnIndexOrThrow(ConnectionInfoDB.COLUMNS.SERVER_URL.toString())));
				cursor.close();
				ret = true;
				break;
			}
			case CONNECT_ID: {
				// Row ids above 0 only. For others nothing starts, but the item still counts as
				// handled.
				if (info.id > 0){
					Cursor cInfo = ConnectionInfoDB.fetchConnectionInfo(this, info.id);
					Intent i = new Intent(this, ChatPanel.class);
					// Extras use the column names as keys, the same keys openChatPanel fills from
					// a live connection. The port is an int and every other value is a string.
					i.putExtra(ConnectionInfoDB.COLUMNS.ALTERATIVE_NICKNAME.toString(), cInfo.getString(cInfo.getColumnIndexOrThrow(ConnectionInfoDB.COLUMNS.ALTERATIVE_NICKNAME.toString())));
					i.putExtra(ConnectionInfoDB.COLUMNS.INFORMATION_NAME.toString(), cInfo.getString(cInfo.getColumnIndexOrThrow(ConnectionInfoDB.COLUMNS.INFORMATION_NAME.toString())));
					i.putExtra(ConnectionInfoDB.COLUMNS.NICKNAME.toString(), cInfo.getString(cInfo.getColumnIndexOrThrow(ConnectionInfoDB.COLUMNS.NICKNAME.toString())));
					i.putExtra(ConnectionInfoDB.COLUMNS.REAL_NAME.toString(), cInfo.getString(cInfo.getColumnIndexOrThrow(ConnectionInfoDB.COLUMNS.REAL_NAME.toString())));
					i.putExtra(ConnectionInfoDB.COLUMNS.SERVER_URL.toString(), cInfo.getString(cInfo.getColumnIndexOrThrow(ConnectionInfoDB.COLUMNS.SERVER_URL.toString())));
					i.putExtra(ConnectionInfoDB.COLUMNS.SERVER_PORT.toString(), cInfo.getInt(cInfo.getColumnIndexOrThrow(ConnectionInfoDB.COLUMNS.SERVER_PORT.toString())));
					i.putExtra(ConnectionInfoDB.COLUMNS.CHAR_SET.toString(), cInfo.getString(cInfo.getColumnIndexOrThrow(ConnectionInfoDB.COLUMNS.CHAR_SET.toString())));
					i.putExtra(ConnectionInfoDB.COLUMNS.COMMANDS.toString(), cInfo.getString(cInfo.getColumnIndexOrThrow(ConnectionInfoDB.COLUMNS.COMMANDS.toString())));
					i.putExtra(ConnectionInfoDB.COLUMNS.SERVER_PASS.toString(), cInfo.getString(cInfo.getColumnIndexOrThrow(ConnectionInfoDB.COLUMNS.SERVER_PASS.toString())));
					i.putExtra(ConnectionInfoDB.COLUMNS.PASS.toString(), cInfo.getString(cInfo.getColumnIndexOrThrow(ConnectionInfoDB.COLUMNS.PASS.toString())));
					startActivity(i);
					// Closed after startActivity, because every value has already been copied into
					// the intent.
					cInfo.close();
				}
				ret = true;
				break;
			}
			default: {
				ret = super.onContextItemSelected(item);
			}
		}
		return ret;
	}
	
	/**
	 * Called on each resume. If the handler from IRCHandlerFactory already holds connection
	 * information, ChatPanel is reopened with that data instead of staying on the list.
	 */
	private void openChatPanel(){
		if(IRCHandlerFactory.getInstance().getIRCHandler(null) != null &&
				IRCHandlerFactory.getInstance().getIRCHandler(null).getConnectionInformation() != null){
			ConnectionInformation ci = IRCHandlerFactory.getInstance().getIRCHandler(null).getConnectionInformation();
			Intent i = new Intent(this, ChatPanel.class);
			// Same keys as the CONNECT_ID branch, but the INFORMATION_NAME extra is filled from
			// getUserName.
			i.putExtra(ConnectionInfoDB.COLUMNS.ALTERATIVE_NICKNAME.toString(), ci.getAlternateNickname());
			i.putExtra(ConnectionInfoDB.COLUMNS.INFORMATION_NAME.toString(), ci.getUserName());
			i.putExtra(ConnectionInfoDB.COLUMNS.NICKNAME.toString(), ci.getNickname());
			i.putExtra(ConnectionInfoDB.COLUMNS.REAL_NAME.toString(), ci.getRealName());
			i.putExtra(ConnectionInfoDB.COLUMNS.SERVER_URL.toString(), ci.getServerUrl());
			i.putExtra(ConnectionInfoDB.COLUMNS.SERVER_PORT.toString(), ci.getServerPort());
			i.putExtra(ConnectionInfoDB.COLUMNS.CHAR_SET.toString(), ci.getCharSet());
			i.putExtra(ConnectionInfoDB.COLUMNS.COMMANDS.toString(), ci.getCommands());
			i.putExtra(ConnectionInfoDB.COLUMNS.SERVER_PASS.toString(), ci.getServerPass());
			i.putExtra(ConnectionInfoDB.COLUMNS.PASS.toString(), ci.getNickServPass());
			startActivity(i);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Preferences and theme come first, as initPreferences notes. fillData then starts the
		// loader, and registering the list enables the long-press menu.
		initPreferences();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.connection_info_list);
		fillData();
		registerForContextMenu(getListView());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		openChatPanel();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.add(0, CONNECT_ID, 0, R.string.menu_connect);
		menu.add(0, DELETE_ID, 1, R.string.menu_delete);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_cil, menu);
		return true;
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {		
		boolean ret = true;
		switch (item.getItemId()) {

		// The three handled items return true. Anything else goes to the superclass.
		case R.id.menu_save:
			createConnection();
			break;
		
		case R.id.menu_pref:
			Intent settingsActivity = new Intent(getBaseContext(), Preferences.class);
            startActivity(settingsActivity);
            break;
        
		case R.id.menu_about:
			showDialog(ABOUT_DIALOG);
			break;
		
		default:
			ret = super.onMenuItemSelected(featureId, item);
			break;
		}
		return ret;
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Either history key updates its cached field and purges at once. For example, setting the
		// expiration to 48 deletes history older than two days, and disabling history deletes all
		// of it.
		if(IPreferences.CHANNELS_HISTORY_ENABLED.equals(key)){
			mPrefHistoryEnabled = sharedPreferences.getBoolean(key, true);
			removeHistory();
			
		} else if(IPreferences.CHANNELS_HISTORY_EXPIRATION.equals(key)){
			mPrefHistoryExp = sharedPreferences.getInt(key, 0);
			removeHistory();
		}
	}
	
	/**
	 * rowId is final so the anonymous yes listener can use it. Cancelable lets back or an outside
	 * tap close the dialog without deleting.
	 */
	private void showDeleteDialog(final long rowId, String serverName){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.delete_question)
		       .setTitle(serverName)
		       .setCancelable(true)
		       .setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   ConnectionInfoDB.deleteConnectonInfo(ConnectionInfoList.this, rowId);
		           }
		       })
		       .setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                dialog.dismiss();
		           }
		       });
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// ROWID is projected though no row view shows it, because the item ids that reach
		// onListItemClick and the context menu come from this cursor.
		String [] projection = new String[]{
				ConnectionInfoDB.COLUMNS.ROWID.toString(),
				ConnectionInfoDB.COLUMNS.INFORMATION_NAME.toString(),
				ConnectionInfoDB.COLUMNS.SERVER_URL.toString(),
				ConnectionInfoDB.COLUMNS.SERVER_PORT.toString()
		};
		// Loader id 0 matches initLoader in fillData. No selection or sort order is given, so
		// every profile is loaded in the provider's default order.
		return new CursorLoader(this, ConnectionInfoDB.CONTENT_URI, projection, null, null, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		adapter.swapCursor(data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	    // Drops the cursor the loader is about to release, so the list stops reading from it.
	    adapter.swapCursor(null);
	}
}
