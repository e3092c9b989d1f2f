/*
 * Shows the app's settings screen and copies every change the user makes into a separate named
 * preferences file, IPreferences.PREF_NAME, alongside the framework's own storage. onCreate loads
 * the preference layout, attaches a change listener to each item that writes the new value into
 * that file with the same key, and links dependent items. Unchecking notifications disables the
 * vibration, LED and ringtone items, and unchecking history disables the expiration list. The
 * static changeTheme reads a theme index from the static override or from the given preferences
 * and applies the matching style to one of three activity types.
 */
package pl.elnovel.ircdroid.ui.pref;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.RingtonePreference;

import pl.elnovel.ircdroid.R;
import pl.elnovel.ircdroid.interfaces.IPreferences;
import pl.elnovel.ircdroid.ui.chat.ChatPanel;
import pl.elnovel.ircdroid.ui.connectioninfo.ConnectionInfoEdit;
import pl.elnovel.ircdroid.ui.connectioninfo.ConnectionInfoList;

public class Preferences extends PreferenceActivity {
	// A negative value means the theme stored in the shared preferences is used.
	private static int themeId = -1;
	
	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getActionBar().setTitle(R.string.pref_title);
		
		addPreferencesFromResource(R.layout.preferences);
		// Writes the XML defaults into the default shared preferences, not into PREF_NAME; with
		// readAgain false this happens only if defaults were never applied before.
		PreferenceManager.setDefaultValues(this, R.layout.preferences, false);
		
		// Every listener below returns true so the widget accepts the new value. Returning false
		// would make the framework discard the change and leave the checkbox as it was.
		final CheckBoxPreference led = (CheckBoxPreference)findPreference(IPreferences.LED_ENABLED);
		led.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// commit writes synchronously, so later reads of PREF_NAME in the same process
				// already see the new value.
				SharedPreferences customSharedPreference = getSharedPreferences(IPreferences.PREF_NAME, Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = customSharedPreference.edit();
				// A CheckBoxPreference hands its new state as a Boolean, so the cast holds for
				// this item.
				editor.putBoolean(IPreferences.LED_ENABLED, (Boolean)newValue);
				editor.commit();
				
				return true;
			}
		});
		
		final CheckBoxPreference vibration = (CheckBoxPreference)findPreference(IPreferences.VIBRAION_ENABLED);
		vibration.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				SharedPreferences customSharedPreference = getSharedPreferences(IPreferences.PREF_NAME, Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = customSharedPreference.edit();
				editor.putBoolean(IPreferences.VIBRAION_ENABLED, (Boolean)newValue);
				editor.commit();
				
				return true;
			}
		});
		
		CheckBoxPreference disconnected = (CheckBoxPreference)findPreference(IPreferences.DISCONNECTED_NOTIFICATION_ENABLED);
		disconnected.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				SharedPreferences customSharedPreference = getSharedPreferences(IPreferences.PREF_NAME, Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = customSharedPreference.edit();
				editor.putBoolean(IPreferences.DISCONNECTED_NOTIFICATION_ENABLED, (Boolean)newValue);
				editor.commit();
				
				return true;
			}
		});
		
		final RingtonePreference ringtone = (RingtonePreference)findPreference(IPreferences.RINNGTONE_PREF);
		ringtone.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				SharedPreferences customSharedPreference = getSharedPreferences(IPreferences.PREF_NAME, Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = customSharedPreference.edit();
				// The ringtone choice arrives as a string value and is stored as given via
				// toString.
				editor.putString(IPreferences.RINNGTONE_PREF, newValue.toString());
				editor.commit();
				
				return true;
			}
		});
		
		final CheckBoxPreference notifications = (CheckBoxPreference)findPreference(IPreferences.NOTIFICATIONS_ENABLED);
		notifications.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				SharedPreferences customSharedPreference = getSharedPreferences(IPreferences.PREF_NAME, Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = customSharedPreference.edit();
				editor.putBoolean(IPreferences.NOTIFICATIONS_ENABLED, (Boolean)newValue);
				editor.commit();
				
				return true;
			}
		});
		// The framework toggles the checkbox before this listener runs, so isChecked already gives
		// the new state. Both vibration and LED are unchecked whichever way notifications was
		// switched, so turning notifications back on leaves them off until the user re-checks
		// them.
		notifications.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				vibration.setEnabled(notifications.isChecked());
				vibration.setChecked(false);
				led.setEnabled(notifications.isChecked());
				led.setChecked(false);
				ringtone.setEnabled(notifications.isChecked());
				// setChecked calls no change listener, so ircDroidPref is given both values here
				getSharedPreferences(IPreferences.PREF_NAME, Activity.MODE_PRIVATE).edit()
						.putBoolean(IPreferences.VIBRAION_ENABLED, false).putBoolean(IPreferences.LED_ENABLED, false).commit();
				return true;
			}
		});
		
		// Initial sync on opening the screen: dependents follow the notifications state. For
		// example, with notifications off and vibration stored as true, vibration is shown
		// disabled and unchecked. With notifications on, its stored state is kept.
		vibration.setEnabled(notifications.isChecked());
		vibration.setChecked(vibration.isEnabled() ? vibration.isChecked() : false);
		led.setEnabled(notifications.isChecked());
		led.setChecked(led.isEnabled() ? led.isChecked() : false);
		// The ringtone item is only enabled or disabled, since it has no checked state to clear.
		ringtone.setEnabled(notifications.isChecked());
		
		CheckBoxPreference userQuick = (CheckBoxPreference)findPreference(IPreferences.USER_QUICK);
		userQuick.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				SharedPreferences customSharedPreference = getSharedPreferences(IPreferences.PREF_NAME, Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = customSharedPreference.edit();
				editor.putBoolean(IPreferences.USER_QUICK, (Boolean)newValue);
				editor.commit();
				
				return true;
			}
		});
		
		CheckBoxPreference userJoinsMsg = (CheckBoxPreference)findPreference(IPreferences.USER_JOINS_MSGS);
		userJoinsMsg.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				SharedPreferences customSharedPreference = getSharedPreferences(IPreferences.PREF_NAME, Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = customSharedPreference.edit();
				editor.putBoolean(IPreferences.USER_JOINS_MSGS, (Boolean)newValue);
				editor.commit();
				
				return true;
			}
		});
		
		CheckBoxPreference msgQuick = (CheckBoxPreference)findPreference(IPreferences.MSG_QUICK);
		msgQuick.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				SharedPreferences customSharedPreference = getSharedPreferences(IPreferences.PREF_NAME, Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = customSharedPreference.edit();
				editor.putBoolean(IPreferences.MSG_QUICK, (Boolean)newValue);
				editor.commit();
				
				return true;
			}
		});
		
		// Held final because the history click listener below enables and disables it.
		final ListPreference historyExpiration = (ListPreference)findPreference(IPreferences.CHANNELS_HISTORY_EXPIRATION);
		historyExpiration.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				SharedPreferences customSharedPreference = getSharedPreferences(IPreferences.PREF_NAME, Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = customSharedPreference.edit();
				
				// ListPreference values are strings, so the entry is parsed to an int. For example
				// "30" is stored as 30, while a non-numeric entry falls back to 0.
				int value = 0;
				try {
					value = Integer.parseInt(newValue.toString());
				} catch(NumberFormatException ex) {}
				
				editor.putInt(IPreferences.CHANNELS_HISTORY_EXPIRATION, value);
				editor.commit();
				
				return true;
			}
		});
		
		final CheckBoxPreference history = (CheckBoxPreference)findPreference(IPreferences.CHANNELS_HISTORY_ENABLED);
		history.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				SharedPreferences customSharedPreference = getSharedPreferences(IPreferences.PREF_NAME, Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = customSharedPreference.edit();
				editor.putBoolean(IPreferences.CHANNELS_HISTORY_ENABLED, (Boolean)newValue);
				editor.commit();
				
				return true;
			}
		});
		// Runs after the toggle, so expiration can be edited only while history is checked.
		history.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				historyExpiration.setEnabled(history.isChecked());
				return true;
			}
		});
		// Matches the expiration item to the stored history state when the screen opens.
		historyExpiration.setEnabled(history.isChecked());
		
		ListPreference themePref = (ListPreference)findPreference(IPreferences.APP_THEME);
		themePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				SharedPreferences customSharedPreference = getSharedPreferences(IPreferences.PREF_NAME, Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = customSharedPreference.edit();
				
				// The stored int is the index changeTheme switches on. A value such as "3" becomes
				// 3, and anything unparsable becomes 0.
				int value = 0;
				try {
					value = Integer.parseInt(newValue.toString());
				} catch(NumberFormatException ex) {}
				
				editor.putInt(IPreferences.APP_THEME, value);
				editor.commit();
				
				return true;
			}
		});
	}
	
	/**
	 * Chooses a style by activity type and theme index. Activity.setTheme affects only views
	 * inflated afterwards, so callers need to run this before setting their content. The user's
	 * choice is written by this screen into PREF_NAME, so the SharedPreferences passed here must
	 * be that file to reflect it.
	 */
	public static void changeTheme(Activity activity, SharedPreferences sh) {
		// A non-negative override wins; otherwise the stored APP_THEME is read, with 7 when the
		// key is absent. For example, themeId -1 and a stored 2 give index 2, which in ChatPanel
		// applies Theme_Blue_ChatPanel.
		int value = themeId < 0 ? sh.getInt(IPreferences.APP_THEME, 7) : themeId;
		
		// Only these three activity types are handled. Any other activity, or an index outside 0
		// to 10, gets no setTheme call and keeps its current theme.
		if(activity instanceof ConnectionInfoList) {
			switch(value) {
				case 0:
					activity.setTheme(R.style.Theme_Green_ConnectionInfo);
					break;
				case 1:
					activity.setTheme(R.style.Theme_Red_ConnectionInfo);
					break;
				case 2:
					activity.setTheme(R.style.Theme_Blue_ConnectionInfo);
					break;
				case 3:
					activity.setTheme(R.style.Theme_Dark_ConnectionInfo);
					break;
				case 4:
					activity.setTheme(R.style.Theme_White_ConnectionInfo);
					break;
				case 5:
					activity.setTheme(R.style.Theme_PlainBlue_ConnectionInfo);
					break;
				case 6:
					activity.setTheme(R.style.Theme_PlainYellow_ConnectionInfo);
					break;
				case 7:
					activity.setTheme(R.style.Theme_ICS_ConnectionInfo);
					break;
				case 8:
					activity.setTheme(R.style.Theme_ICS_Red_ConnectionInfo);
					break;
				case 9:
					activity.setTheme(R.style.Theme_ICS_Green_ConnectionInfo);
					break;
				case 10:
					activity.setTheme(R.style.Theme_ICS_Violet_ConnectionInfo);
					break;
			}
		} else if(activity instanceof ConnectionInfoEdit) {
			switch(value) {
				case 0:
					activity.setTheme(R.style.Theme_Green_ConnectionInfoEdit);
					break;
				case 1:
					activity.setTheme(R.style.Theme_Red_ConnectionInfoEdit);
					break;
				case 2:
					activity.setTheme(R.style.Theme_Blue_ConnectionInfoEdit);
					break;
				case 3:
					activity.setTheme(R.style.Theme_Dark_ConnectionInfoEdit);
					break;
				case 4:
					activity.setTheme(R.style.Theme_White_ConnectionInfoEdit);
					break;
				case 5:
					activity.setTheme(R.style.Theme_PlainBlue_ConnectionInfoEdit);
					break;
				case 6:
					activity.setTheme(R.style.Theme_PlainYellow_ConnectionInfoEdit);
					break;
				case 7:
					activity.setTheme(R.style.Theme_ICS_ConnectionInfoEdit);
					break;
				case 8:
					activity.setTheme(R.style.Theme_ICS_Red_ConnectionInfoEdit);
					break;
				case 9:
					activity.setTheme(R.style.Theme_ICS_Green_ConnectionInfoEdit);
					break;
				case 10:
					activity.setTheme(R.style.Theme_ICS_Violet_ConnectionInfoEdit);
					break;
			}
		} else if(activity instanceof ChatPanel) {
			switch(value) {
				case 0:
					activity.setTheme(R.style.Theme_Green_ChatPanel);
					break;
				case 1:
					activity.setTheme(R.style.Theme_Red_ChatPanel);
					break;
				case 2:
					activity.setTheme(R.style.Theme_Blue_ChatPanel);
					break;
				case 3:
					activity.setTheme(R.style.Theme_Dark_ChatPanel);
					break;
				case 4:
					activity.setTheme(R.style.Theme_White_ChatPanel);
					break;
				case 5:
					activity.setTheme(R.style.Theme_PlainBlue_ChatPanel);
					break;
				case 6:
					activity.setTheme(R.style.Theme_PlainYellow_ChatPanel);
					break;
				case 7:
					activity.setTheme(R.style.Theme_ICS_ChatPanel);
					break;
				case 8:
					activity.setTheme(R.style.Theme_ICS_Red_ChatPanel);
					break;
				case 9:
					activity.setTheme(R.style.Theme_ICS_Green_ChatPanel);
					break;
				case 10:
					activity.setTheme(R.style.Theme_ICS_Violet_ChatPanel);
					break;
			}
		}
	}
	
	/**
	 * A value of zero or above overrides the stored theme for every later changeTheme call in the
	 * process, and a negative value returns to reading the preferences.
	 */
	public static void setThemeId(int themeId) {
		Preferences.themeId = themeId;
	}
	
	/**
	 * Returns the current override, which is negative when the stored preference is in effect.
	 */
	public static int getThemeId() {
		return themeId;
	}
}
