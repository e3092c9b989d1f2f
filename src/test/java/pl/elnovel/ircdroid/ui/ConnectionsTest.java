/*
 * Robolectric tests of the connections list, its editor, the about dialog, the preference screen,
 * themes and channel-history purging. Each test starts from a freshly built list showing the five
 * rows seeded on a new database. rows renders them as name, url and port strings, editor builds
 * the editor from an intent the list started, and returnTo hands the editor's result back to the
 * list as the framework would after finish. Checks go through the screen, the database via stored,
 * the started intents and the ircDroidPref preferences file the app reads.
 */
package pl.elnovel.ircdroid.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import pl.elnovel.ircdroid.Host;
import pl.elnovel.ircdroid.R;
import pl.elnovel.ircdroid.db.contentprovider.chs.ChannleHistoryDB;
import pl.elnovel.ircdroid.db.contentprovider.ci.ConnectionInfoDB;
import pl.elnovel.ircdroid.ui.chat.ChatPanel;
import pl.elnovel.ircdroid.ui.connectioninfo.ConnectionInfoEdit;
import pl.elnovel.ircdroid.ui.connectioninfo.ConnectionInfoList;
import pl.elnovel.ircdroid.ui.pref.Preferences;

/** The connections list, its editor, about, preferences, themes, history purge. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionsTest {

	/** ConnectionInfoList's context menu ids: Menu.FIRST + 1 and + 2. */
	private static final int DELETE_ID = 2, CONNECT_ID = 3;

	private ConnectionInfoList list;

	@Before
	public void launch() {
		// The theme id is set through a static call, and
		// eachThemeIndexPicksOneVariantForAllThreeScreens leaves it at 11, so it is reset before
		// the list is built.
		Preferences.setThemeId(-1);
		list = Robolectric.buildActivity(ConnectionInfoList.class).setup().get();
		// The rows arrive asynchronously, so the test waits for the first one before any check.
		Host.await("the list", () -> rows().size() > 0);
	}

	private List<String> rows() {
		// Each row becomes its three texts joined by spaces, for example Home localhost 6697.
		return Host.rows(list.getListView(), R.id.rowConnectionNameText, R.id.rowServerURLText, R.id.rowServerPortText);
	}

	private ConnectionInfoEdit editor(Intent intent) {
		return Robolectric.buildActivity(ConnectionInfoEdit.class, intent).setup().get();
	}

	/**
	 * Requires that the editor called finish, then delivers its result code and intent to the
	 * list's onActivityResult for the request the list started.
	 */
	private void returnTo(ShadowActivity.IntentForResult started, Activity finished) {
		assertTrue(finished.isFinishing());
		shadowOf(list).receiveResult(started.intent, shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
	}

	/**
	 * Simulates a context-menu choice on a row without a long press: only rowId carries meaning,
	 * while the view is null and the position is 0.
	 */
	private static MenuItem contextItem(int id, long rowId) {
		final ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, 0, rowId);
		return new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return info;
			}
		};
	}

	private static String stored(long rowId, ConnectionInfoDB.COLUMNS column) {
		// A throwaway activity serves as the context; the cursor is read without moving it, so it
		// is expected to come back already positioned on the row.
		Cursor c = ConnectionInfoDB.fetchConnectionInfo(Robolectric.setupActivity(Activity.class), rowId);
		try {
			return c.getString(c.getColumnIndexOrThrow(column.toString()));
		} finally {
			c.close();
		}
	}

	@Test
	public void freshInstallListsTheFiveDefaultServers() {
		// Rows appear in id order, with the five seeded rows having ids 1 to 5.
		assertEquals(Arrays.asList("Freenode irc.freenode.org 6667", "Mozilla irc.Mozilla.org 6667",
				"Undernet irc.undernet.org 6667", "IRC Krakow krakow.irc.pl 6667", "UIRC Net irc.uirc.net 6667"), rows());
	}

	@Test
	public void addOpensAnEmptyEditorAndSaveListsTheNewConnection() {
		// On the list, menu_save is the add action: it starts the editor for a result, which
		// Robolectric records instead of running.
		shadowOf(list).clickMenuItem(R.id.menu_save);
		ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(ConnectionInfoEdit.class.getName(), started.intent.getComponent().getClassName());
		ConnectionInfoEdit edit = editor(started.intent);
		assertEquals(edit.getString(R.string.title_add_connection), edit.getActionBar().getTitle());
		assertEquals("", Host.text(edit, R.id.editInformationNameText));

		Host.type(edit, R.id.editInformationNameText, "Home");
		Host.type(edit, R.id.editNicknameText, "tester");
		Host.type(edit, R.id.editServerURLText, "localhost");
		Host.type(edit, R.id.editPortText, "6697");
		((Spinner) edit.findViewById(R.id.spinnerCharset)).setSelection(3);
		shadowOf(edit).clickMenuItem(R.id.menu_ce_save);
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		returnTo(started, edit);

		// The list reloads asynchronously after the result, and the new row, id 6, comes last.
		Host.await("the new row", () -> rows().size() == 6);
		assertEquals("Home localhost 6697", rows().get(5));
		// the spinner shows char_set_names; what is stored is char_set at the same position
		assertEquals("ISO-8859-2", stored(6, ConnectionInfoDB.COLUMNS.CHAR_SET));
	}

	@Test
	public void formChecksShowTheFirstFailingFieldAndSaveNothing() {
		// An intent without extras opens the editor empty, in add mode.
		ConnectionInfoEdit edit = editor(new Intent());
		// Each step types one value (a field id name and its text; null types nothing) and names
		// the message and title strings that the save must show, so the fields are fixed one at a
		// time: a blank-only nickname still fails, ports 1023 and 65536 fail the range check, and
		// 66x gives the range message under the required title.
		String[][] steps = { { null, null, "req_c_name", "required_title" },
				{ "editInformationNameText", "Home", "req_nickname", "required_title" },
				{ "editNicknameText", "  ", "req_nickname", "required_title" },
				{ "editNicknameText", "tester", "req_server_url", "required_title" },
				{ "editServerURLText", "localhost", "req_server_port", "required_title" },
				{ "editPortText", "1023", "port_range_error", "port_range_error_title" },
				{ "editPortText", "65536", "port_range_error", "port_range_error_title" },
				{ "editPortText", "66x", "port_range_error", "required_title" } };
		for (String[] step : steps) {
			if (step[0] != null) {
				// Resolves the view id from its name at run time.
				Host.type(edit, edit.getResources().getIdentifier(step[0], "id", edit.getPackageName()), step[1]);
			}
			// Android prepares a managed dialog on every show, Robolectric only on its first
			edit.removeDialog(1);
			shadowOf(edit).clickMenuItem(R.id.menu_ce_save);
			// The latest dialog is the one this step's save just showed.
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			assertEquals(string(step[2]), shadowOf(dialog).getMessage().toString());
			assertEquals(string(step[3]), shadowOf(dialog).getTitle().toString());
			// The negative button only closes the dialog; the editor must stay open for the next
			// step.
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			assertFalse(edit.isFinishing());
		}
		// With the port still 66x, connect neither finishes the editor nor adds a row.
		shadowOf(edit).clickMenuItem(R.id.menu_ce_connect);
		assertFalse(edit.isFinishing());
		assertEquals(5, rows().size());
	}

	private String string(String name) {
		// Looks up a string resource by name, as the steps table gives it.
		return list.getString(list.getResources().getIdentifier(name, "string", list.getPackageName()));
	}

	@Test
	public void tapOpensTheRowAndSaveUpdatesIt() {
		ListView lv = list.getListView();
		// Clicks the first row with its adapter id, and the list starts the editor for that row.
		lv.performItemClick(null, 0, lv.getAdapter().getItemId(0));
		ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
		// The controller is kept so the editor can be recreated below.
		ActivityController<ConnectionInfoEdit> controller = Robolectric.buildActivity(ConnectionInfoEdit.class, started.intent).setup();
		ConnectionInfoEdit edit = controller.get();
		assertEquals(edit.getString(R.string.title_edit_connection), edit.getActionBar().getTitle());
		assertEquals("Freenode", Host.text(edit, R.id.editInformationNameText));
		assertEquals("IrcDroidClient", Host.text(edit, R.id.editNicknameText));
		assertEquals("6667", Host.text(edit, R.id.editPortText));
		Spinner charset = (Spinner) edit.findViewById(R.id.spinnerCharset);
		// The spinner position indexes char_set, so the stored value maps back to the same entry.
		assertEquals("Cp1250", edit.getResources().getStringArray(R.array.char_set)[charset.getSelectedItemPosition()]);

		Host.type(edit, R.id.editInformationNameText, "Freenode here");
		Host.type(edit, R.id.editServerURLText, "localhost");
		// Position 0 of char_set is stored as UTF-8, as the final check shows.
		charset.setSelection(0);
		// turning the device keeps the unsaved edits
		edit = controller.recreate().get();
		assertEquals("Freenode here", Host.text(edit, R.id.editInformationNameText));
		shadowOf(edit).clickMenuItem(R.id.menu_ce_save);
		// the list's loader has the new rows before the result comes back
		Host.await("the reload", () -> rows().contains("Freenode here localhost 6667"));
		// The result is delivered only after the save has been seen, and the row is awaited again
		// for the list's reaction to the result.
		returnTo(started, edit);

		Host.await("the edited row", () -> rows().contains("Freenode here localhost 6667"));
		// Editing replaces row 1 instead of adding a row.
		assertEquals(5, rows().size());
		assertEquals("UTF-8", stored(1, ConnectionInfoDB.COLUMNS.CHAR_SET));
	}

	@Test
	public void deleteAsksAndOnlyYesRemovesTheRow() {
		// Row id 2 is the second seeded row, and the confirmation's title is its server address.
		list.onContextItemSelected(contextItem(DELETE_ID, 2));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("irc.Mozilla.org", shadowOf(ask).getTitle().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Dismissal is awaited rather than assumed, and the count checked after it shows that No
		// deleted nothing.
		Host.await("the dialog to close", () -> !ask.isShowing());
		assertEquals(5, rows().size());

		list.onContextItemSelected(contextItem(DELETE_ID, 2));
		// A fresh confirmation is opened because the first one was dismissed; Yes deletes the row,
		// and the list reloads asynchronously.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.await("the row to go", () -> rows().size() == 4);
		assertFalse(rows().toString().contains("Mozilla"));
	}

	@Test
	public void connectFromTheEditorOpensTheChatWithTheTypedValuesAndSavesNothing() {
		shadowOf(list).clickMenuItem(R.id.menu_save);
		ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
		ConnectionInfoEdit edit = editor(started.intent);
		Host.type(edit, R.id.editInformationNameText, "Typed");
		Host.type(edit, R.id.editNicknameText, "typist");
		Host.type(edit, R.id.editServerURLText, "localhost");
		Host.type(edit, R.id.editPortText, "7000");
		// Connect skips saving: the editor finishes with result code 2, which the list answers by
		// starting the chat with the typed values.
		shadowOf(edit).clickMenuItem(R.id.menu_ce_connect);
		assertEquals(2, shadowOf(edit).getResultCode());
		returnTo(started, edit);

		Intent chat = shadowOf(list).getNextStartedActivity();
		assertEquals(ChatPanel.class.getName(), chat.getComponent().getClassName());
		assertEquals("typist", chat.getStringExtra(ConnectionInfoDB.COLUMNS.NICKNAME.toString()));
		assertEquals("localhost", chat.getStringExtra(ConnectionInfoDB.COLUMNS.SERVER_URL.toString()));
		assertEquals(7000, chat.getIntExtra(ConnectionInfoDB.COLUMNS.SERVER_PORT.toString(), 0));
		// The charset spinner was left alone, and its default reaches the chat as UTF-8.
		assertEquals("UTF-8", chat.getStringExtra(ConnectionInfoDB.COLUMNS.CHAR_SET.toString()));
		assertEquals(5, rows().size());
	}

	@Test
	public void connectFromTheListOpensTheChatWithTheRowsValues() {
		// Row id 4 is the fourth seeded row; the chat intent carries its stored fields, including
		// the alternative nickname and charset.
		list.onContextItemSelected(contextItem(CONNECT_ID, 4));
		Intent chat = shadowOf(list).getNextStartedActivity();
		assertEquals(ChatPanel.class.getName(), chat.getComponent().getClassName());
		assertEquals("IRC Krakow", chat.getStringExtra(ConnectionInfoDB.COLUMNS.INFORMATION_NAME.toString()));
		assertEquals("krakow.irc.pl", chat.getStringExtra(ConnectionInfoDB.COLUMNS.SERVER_URL.toString()));
		assertEquals(6667, chat.getIntExtra(ConnectionInfoDB.COLUMNS.SERVER_PORT.toString(), 0));
		assertEquals("DroidClient", chat.getStringExtra(ConnectionInfoDB.COLUMNS.ALTERATIVE_NICKNAME.toString()));
		assertEquals("Cp1250", chat.getStringExtra(ConnectionInfoDB.COLUMNS.CHAR_SET.toString()));
	}

	@Test
	public void aboutButtonsSendTheBrowserAndMailIntents() {
		shadowOf(list).clickMenuItem(R.id.menu_about);
		Dialog about = ShadowDialog.getLatestDialog();
		about.findViewById(R.id.btnDonate).performClick();
		Intent browser = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Uri.parse(list.getString(R.string.about_link)), browser.getData());
		assertFalse(about.isShowing());

		// Each about button starts an intent and closes the dialog, so the dialog is opened again
		// before the mail button is pressed.
		shadowOf(list).clickMenuItem(R.id.menu_about);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnMail).performClick();
		Intent mail = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(list.getString(R.string.about_mail), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals(list.getString(R.string.about_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	/**
	 * Preference rows are found by identity in the list adapter, since their positions depend on
	 * the whole screen; a key with no visible row fails the test.
	 */
	private static void click(PreferenceActivity screen, String key) {
		ListView lv = screen.getListView();
		Preference pref = screen.findPreference(key);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (lv.getAdapter().getItem(i) == pref) {
				lv.performItemClick(null, i, lv.getAdapter().getItemId(i));
				return;
			}
		}
		throw new AssertionError("no row for " + key);
	}

	/** Picks an entry of the list preference's dialog, which is shown and closes itself on the next frames. */
	private static void choose(int position) {
		// 100 ms of main-looper time lets the dialog appear before the click, and lets its
		// dismissal and the stored change run after it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@Test
	public void preferencesAreCopiedIntoTheAppFileWithTheirDependencies() {
		shadowOf(list).clickMenuItem(R.id.menu_pref);
		Intent started = shadowOf(list).getNextStartedActivity();
		assertEquals(Preferences.class.getName(), started.getComponent().getClassName());
		// The screen is built from the very intent the list started.
		PreferenceActivity screen = Robolectric.buildActivity(Preferences.class, started).setup().get();
		// The adapter is awaited because click needs it.
		Host.await("the preference list", () -> screen.getListView().getAdapter() != null);
		// All checks read ircDroidPref, the file the app uses, to see that each change is copied
		// there.
		SharedPreferences app = list.getSharedPreferences("ircDroidPref", Context.MODE_PRIVATE);

		click(screen, "led_enabled");
		assertFalse(app.getBoolean("led_enabled", true));
		click(screen, "user_quick_notifications");
		assertTrue(app.getBoolean("user_quick_notifications", false));

		click(screen, "channels_history_expiration");
		// List entries are stored as ints: entry 1 of the history expiration gives 24, and entry 2
		// of the theme gives 2.
		choose(1);
		assertEquals(24, app.getInt("channels_history_expiration", 0));
		click(screen, "app_theme");
		choose(2);
		assertEquals(2, app.getInt("app_theme", 0));

		// Two clicks leave vibration as it was, and a second click on LED ticks it again, so both
		// are true before notifications are turned off.
		click(screen, "vibration_enabled");
		click(screen, "vibration_enabled");
		click(screen, "led_enabled");
		assertTrue(app.getBoolean("vibration_enabled", false) && app.getBoolean("led_enabled", false));
		assertTrue(screen.findPreference("vibration_enabled").isEnabled());
		// Turning notifications off disables vibration, LED and ringtone, and also unticks their
		// boxes and stores false for them.
		click(screen, "notifications_enabled");
		assertFalse(app.getBoolean("notifications_enabled", true));
		// the service reads ircDroidPref: it follows the boxes that were unticked on screen
		assertFalse(app.getBoolean("vibration_enabled", true));
		assertFalse(app.getBoolean("led_enabled", true));
		for (String key : new String[] { "vibration_enabled", "led_enabled", "ringtone_pref" }) {
			assertFalse(key, screen.findPreference(key).isEnabled());
		}
		assertFalse(((android.preference.CheckBoxPreference) screen.findPreference("vibration_enabled")).isChecked());

		click(screen, "channels_history_enabled");
		assertFalse(app.getBoolean("channels_history_enabled", true));
		assertFalse(screen.findPreference("channels_history_expiration").isEnabled());
	}

	@Test
	public void theChosenThemeStylesTheListTheEditorAndTheChat() {
		// The theme is written straight into ircDroidPref, and new activities are built to read
		// it; the list from launch is not used.
		list.getSharedPreferences("ircDroidPref", Context.MODE_PRIVATE).edit().putInt("app_theme", 2).commit();
		ConnectionInfoList themed = Robolectric.buildActivity(ConnectionInfoList.class).setup().get();
		// callGetThemeResId returns the theme resource the activity applied.
		assertEquals(R.style.Theme_Blue_ConnectionInfo, (int) shadowOf(themed).callGetThemeResId());
		assertEquals(R.style.Theme_Blue_ConnectionInfoEdit, (int) shadowOf(editor(new Intent())).callGetThemeResId());
		Host.serveService();
		ChatPanel chat = Robolectric.buildActivity(ChatPanel.class, new Intent()).create().get();
		assertEquals(R.style.Theme_Blue_ChatPanel, (int) shadowOf(chat).callGetThemeResId());
		chat.finalizeService();
	}

	@Test
	public void eachThemeIndexPicksOneVariantForAllThreeScreens() {
		// The list from launch and a fresh editor are restyled in place for each index.
		Activity[] screens = { list, editor(new Intent()) };
		SharedPreferences prefs = list.getSharedPreferences("ircDroidPref", Context.MODE_PRIVATE);
		Set<String> variants = new HashSet<String>();
		for (int i = 0; i <= 10; i++) {
			Preferences.setThemeId(i);
			Set<String> forIndex = new HashSet<String>();
			for (Activity screen : screens) {
				Preferences.changeTheme(screen, prefs);
				String name = list.getResources().getResourceEntryName(shadowOf(screen).callGetThemeResId());
				// Dropping the last dotted part leaves the theme variant; for example,
				// Theme.Blue.ConnectionInfo gives Theme.Blue.
				forIndex.add(name.substring(0, name.lastIndexOf('.')));
			}
			// Both screens must land on one variant for each index, and the 11 indexes must give
			// 11 distinct variants.
			assertEquals("index " + i, 1, forIndex.size());
			variants.addAll(forIndex);
		}
		assertEquals(11, variants.size());
		// An index past the last one, 11, leaves the current theme in place.
		int before = shadowOf(list).callGetThemeResId();
		Preferences.setThemeId(11);
		Preferences.changeTheme(list, prefs);
		assertEquals(before, (int) shadowOf(list).callGetThemeResId());
	}

	@Test
	public void changingTheHistoryPreferencesPurgesOlderChannels() {
		long hour = 3600L * 1000;
		ChannleHistoryDB.channelVisited(list, "localhost", "6667", "#recent");
		ContentValues old = new ContentValues();
		old.put(ChannleHistoryDB.COLUMNS.SERVER_URL.toString(), "localhost");
		old.put(ChannleHistoryDB.COLUMNS.SERVER_PORT.toString(), "6667");
		old.put(ChannleHistoryDB.COLUMNS.CHANNEL_NAME.toString(), "#old");
		// #old is backdated 800 hours, more than the 720 stored next, while #recent was just
		// visited; only #recent survives the purge.
		old.put(ChannleHistoryDB.COLUMNS.LAST_VISITED.toString(), System.currentTimeMillis() - 800 * hour);
		list.getContentResolver().insert(ChannleHistoryDB.CONTENT_URI, old);

		SharedPreferences prefs = list.getSharedPreferences("ircDroidPref", Context.MODE_PRIVATE);
		// The purge follows the preference change rather than this call, so it is awaited.
		prefs.edit().putInt("channels_history_expiration", 720).commit();
		Host.await("the purge", () -> ChannleHistoryDB.getRecentChannels(list, "localhost", "6667", 0).size() == 1);
		assertEquals(Arrays.asList("#recent"), ChannleHistoryDB.getRecentChannels(list, "localhost", "6667", 0));

		// Turning history off removes every entry, even the recent one.
		prefs.edit().putBoolean("channels_history_enabled", false).commit();
		Host.await("the whole history to go",
				() -> ChannleHistoryDB.getRecentChannels(list, "localhost", "6667", 0).isEmpty());
	}
}
