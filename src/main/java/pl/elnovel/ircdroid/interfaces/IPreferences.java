/*
 * String constants naming one preferences store and the keys of single settings: join messages,
 * vibration, LED, notifications, the disconnect notice, quick notifications, ringtone, channel
 * history and its expiration, and theme.
 */
package pl.elnovel.ircdroid.interfaces;

public interface IPreferences {

	public final static String PREF_NAME = "ircDroidPref";
	public final static String USER_JOINS_MSGS = "user_joins_msgs";
	public final static String VIBRAION_ENABLED = "vibration_enabled";
	public final static String LED_ENABLED = "led_enabled";
	public final static String NOTIFICATIONS_ENABLED = "notifications_enabled";
	public final static String DISCONNECTED_NOTIFICATION_ENABLED = "disconnect_notification_enabled";
	public final static String MSG_QUICK = "message_quick_notifications";
	public final static String USER_QUICK = "user_quick_notifications";
	public final static String RINNGTONE_PREF = "ringtone_pref";
	public final static String CHANNELS_HISTORY_ENABLED = "channels_history_enabled";
	public final static String CHANNELS_HISTORY_EXPIRATION = "channels_history_expiration";
	public final static String APP_THEME = "app_theme";
	
}
