/*
 * Runs an IRC client connection as an Android service. ConnectAction opens the socket on a
 * background thread and sends the registration lines; on success it starts ReceiveRunnable, which
 * reads server lines, sorts them with MessagesParser and passes each result to
 * obtainAndSendToTarget. That method updates the connected flag and MessagesCache for each event
 * type, then posts the event to the GUI's Handler, so connect() must supply a handler before any
 * event arrives. Outgoing commands each run on a short-lived thread and end in the synchronized
 * sendMessage, which writes one line at a time. While the GUI is paused, disconnects and incoming
 * messages raise notifications, and a non-CONNECTED status schedules a ReconnectTask that replays
 * the last connect() arguments after DELAY.
 */
package pl.elnovel.ircdroid.irc.model;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pl.elnovel.ircdroid.R;
import pl.elnovel.ircdroid.enums.ECmdMessageType;
import pl.elnovel.ircdroid.enums.EConnectionStatus;
import pl.elnovel.ircdroid.enums.EMessageType;
import pl.elnovel.ircdroid.interfaces.IConnectedCallback;
import pl.elnovel.ircdroid.interfaces.IIRCHandler;
import pl.elnovel.ircdroid.interfaces.IJoinCallback;
import pl.elnovel.ircdroid.interfaces.IMessageObject;
import pl.elnovel.ircdroid.interfaces.IPreferences;
import pl.elnovel.ircdroid.irc.MessagesCache;
import pl.elnovel.ircdroid.irc.MessagesFactory;
import pl.elnovel.ircdroid.irc.MessagesParser;
import pl.elnovel.ircdroid.ui.chat.ChatPanel;

/**
 * Class responsible for handling all IRC connection. Establish connection,
 * creates thread for connection, sends/receives messages.
 * 
 */
public class IRCHandlerImpl extends Service implements IIRCHandler, OnSharedPreferenceChangeListener {

	private static final boolean LOG = false;
	
	/** Log tag. */
	private static final String TAG = IRCHandlerImpl.class.getSimpleName();

	/**
	 * Opened by ConnectAction. input and output wrap its two streams, and closing either wrapper
	 * closes the socket itself.
	 */
	private Socket connectionSocket;

	/** Input for connection. */
	private BufferedReader input;

	/** Output for connection. */
	private BufferedWriter output;

	/** Handler for incoming messages. */
	private Handler handler;

	/** Connection information. */
	private ConnectionInformation connectionInformation;

	/**
	 * Created only after a successful connect. disconnect() uses it to raise the stop flag; it is
	 * null until the first success.
	 */
	private ReceiveRunnable receiveThread;

	/** Is connection established ? */
	private boolean connected;

	/** Used for changing nick if the first one is in use */
	private boolean usingAlternate;

	/** Notification manager. */
	private NotificationManager mNotificationManager;

	/** Paused state ? */
	private boolean paused;

	/**
	 * The six preference flags below are loaded by initPreferences and kept current by
	 * onSharedPreferenceChanged. Each boolean defaults to true; an empty ringtone string selects
	 * the default sound.
	 */
	private boolean mNotificationsEnabled;
	private boolean mVibrationEnabled;
	private String mRingtoneURI;
	private boolean mLedEnabled;
	private boolean mDisconnectedNotification;
	private boolean mUserJoinsMsgs;
	
	/**
	 * Holds the pending one-shot reconnect, if any. startReconnectTask cancels the previous Timer
	 * before it stores a new one, and getTimer exposes it.
	 */
	private Timer timer;
	
	//10 sec
	private long DELAY = 10000;

	/** What the last connect() was given, for ReconnectTask. */
	private IConnectedCallback lastCallback;
	/**
	 * Passed with lastCallback to the ConnectAction that ReconnectTask starts, so channels joined
	 * by startup commands are reported as before.
	 */
	private IJoinCallback lastJoinCallback;

	/**
	 * Constructor.
	 * 
	 * @param connectionInformation
	 *            connection information.
	 */
	public IRCHandlerImpl(ConnectionInformation connectionInformation) {
		// This constructor sets the connection data directly. The no-argument one below relies on
		// setConnectionInformation being called before connect().
		this.connectionInformation = connectionInformation;
	}

	/**
	 * Used when the platform creates the service. connectionInformation stays null until
	 * setConnectionInformation is called, and until then ConnectAction fails and reports a
	 * disconnect.
	 */
	public IRCHandlerImpl() {
	}

	/**
	 * Fetches the notification manager used by both notification methods and loads the preference
	 * flags. initPreferences also registers this service as the preference listener.
	 */
	public void onCreate() {
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		initPreferences();
	}

	public ConnectionInformation getConnectionInformation() {
		return connectionInformation;
	}

	/**
	 * The handler is stored before the task starts because doInBackground already posts a
	 * CONNECTED status through it. Both callbacks are kept so ReconnectTask can repeat this call
	 * later.
	 */
	public void connect(IConnectedCallback callback, Handler incomingMessagesHandler, IJoinCallback joinCallback) {
		this.handler = incomingMessagesHandler;
		this.lastCallback = callback;
		this.lastJoinCallback = joinCallback;
		new ConnectAction(callback, joinCallback).execute();
	}

	/**
	 * The receive loop notices the stop flag only after its current readLine returns. The
	 * preference listener is removed here and registered again by initPreferences, from onCreate
	 * and on each successful connect.
	 */
	public void disconnect() {
		if (receiveThread != null) {
			receiveThread.setStopped(true);
		}		
		// Closing the writer closes the socket. A readLine blocked in the receive loop therefore
		// fails instead of waiting for the next server line, and the loop's finally block closes
		// the input.
		if (output != null) {
			try {
				output.close();
			} catch (IOException e) {		
			}
		}
		// Any non-CONNECTED status clears connected. While the GUI is paused, it also shows the
		// disconnect notification and schedules a reconnect.
		obtainAndSendToTarget(EMessageType.CONNECTION_STATUS_CHANGE, EConnectionStatus.DISCONNECTED_USER_REQUEST);
		
		SharedPreferences settings = getSharedPreferences(IPreferences.PREF_NAME, MODE_PRIVATE);
		if(settings != null) {
			settings.unregisterOnSharedPreferenceChangeListener(this);
		}
		// Drops the cached channels, users and messages of the closed session.
		MessagesCache.getInstance().clearCache();
	}

	/**
	 * This method and the command methods below each start a new thread, so the socket write never
	 * runs on the caller's thread.
	 */
	public void listChannels() {
		new ListChannelsThread().start();
	}

	public void joinChannel(String channel) {
		new JoinChannelThread(channel).start();
	}

	public void quit(String message) {
		new QuitThread(message).start();
	}

	public void sendMessage(String message, String channel, IJoinCallback joinCallback) {
		new SendMessageThread(message, channel, joinCallback).start();
	}

	public void sendPrivateMessage(String username, String message) {
		// The factory builds the full private-message line, and an empty channel is passed with
		// it. SendMessageThread still caches the text under that empty channel as the user's own
		// message.
		new SendMessageThread(MessagesFactory.getInstance()
				.getMsgMessageFromUserslist(username, message), "",  null)
				.start();

	}

	public void leaveChannel(String message, String channel) {
		new LeaveChannelThread(message, channel).start();
	}

	public void kick(String userName, String channel, String reason) {
		new KickThread(userName, channel, reason).start();
	}
	
	public void ban(String userName, String channel) {
		new BanThread(userName, channel).start();
	}

	/**
	 * Method sends connection information to the server.
	 */
	private void sendConnectionRequest(Handler handler) {
		// Writes each registration line from the factory in list order on the current thread.
		// ConnectAction calls it before reporting CONNECTED.
		List<String> msgs = MessagesFactory.getInstance().getConnectionMessages(
				connectionInformation);
		for (String s : msgs) {
			sendMessage(s);
		}
	}

	/**
	 * Sends nick name to the server.
	 */
	private void sendNickName() {
		// Sends a NICK line built from the nickname currently in connectionInformation. Callers
		// set that nickname first.
		String msg = MessagesFactory.getInstance().getNickMessage(
				connectionInformation);
		sendMessage(msg);
	}

	/**
	 * Sends nicknServ identification
	 */
	private void sendNickServIdent() {
		// Identification is sent only when a non-empty NickServ password is configured. The write
		// runs on its own thread because onPostExecute calls this on the main thread.
		if (connectionInformation.getNickServPass() != null
				&& connectionInformation.getNickServPass().length() != 0) {
			new Thread(new Runnable() {
				public void run() {
					String msg = MessagesFactory.getInstance().getNickServIdent(
							connectionInformation.getNickServPass());
					sendMessage(msg);
				}
			}).start();

		}
	}

	/**
	 * Executes startup commands
	 */
	private void executeStartupCommands(IJoinCallback joinCallback) {
		// A null or empty command block means there is nothing to run after connecting.
		if (connectionInformation.getCommands() == null
				|| TextUtils.isEmpty(connectionInformation.getCommands())) {
			return;
		}

		// Each line of the block is one command. For example, "A\nB" sends two lines. Every line
		// goes to ROOT_CHANNEL through SendMessageThread, which also handles a JOIN among them.
		String commands[] = connectionInformation.getCommands().split("\n");
		for (String c : commands) {
			new SendMessageThread(c, ROOT_CHANNEL, joinCallback).start();
		}
	}

	/**
	 * Inner method sending messages to socket.
	 * 
	 * @param message
	 */
	private synchronized void sendMessage(String message) {
		// Writes one line and flushes, one sender at a time, so lines from several threads never
		// interleave. Nothing is sent while the socket is not open yet or when
		// the message is null. A write failure is reported as an IO disconnect.
		try {
			if (output != null && message != null) {
				output.write(message);
				output.newLine();
				output.flush();
			}
		} catch (IOException e) {
			obtainAndSendToTarget(
					EMessageType.CONNECTION_STATUS_CHANGE,
					EConnectionStatus.DISCONNECTED_IO_EXCEPTION);
		}
	}

	/**
	 * Inner method to obtain message and send it to handler.
	 * 
	 * 
	 * @param messageType
	 *            message type
	 * @param object
	 *            message to send
	 */
	private void obtainAndSendToTarget(EMessageType messageType,
			IMessageObject object) {
		
		// Central dispatcher for every event. Each case updates the connected flag or the cache,
		// and some first emit a synthetic MESSAGE_RECEIVED through a recursive call so the chat
		// line reaches the GUI before the event itself. Every case except an own quit then posts
		// the original event to the handler at the end.
		MessagesCache cache = MessagesCache.getInstance();
		
		switch (messageType) {
		case CONNECTION_STATUS_CHANGE:
			EConnectionStatus status = (EConnectionStatus) object;
			// A null status falls into the else branch and counts as connected; only a non-null
			// status other than CONNECTED clears the flag.
			if (status != null && status != EConnectionStatus.CONNECTED) {
				connected = false;			
			} else {
				connected = true;		
			}
			// Both calls run on every status change, CONNECTED included. Each one checks paused
			// and connected itself before acting.
			showDisconnectedNotification();
			startReconnectTask();
			break;
		case MESSAGE_RECEIVED:
			Message message = (Message) object;
			// A line addressed to our own nickname is a private message. A copy is cached under
			// the sender's nick so it joins that conversation. For example, "bob" writing to "me"
			// is stored under "bob", while the unchanged original is still posted to the handler.
			if(message.getChannel() != null && message.getChannel().equalsIgnoreCase(connectionInformation.getNickname())) {
				Message clone = (Message) message.clone();
				clone.setChannel(message.getNick());
				cache.putMessage(clone);
				break;
			}
			cache.putMessage(message);
			break;
		case USERS_LIST:
			cache.putUsersList((UsersList) object);
			break;
		case USER_LEFT_CHANNEL:
			UserChannel uc = (UserChannel) object;
			if(mUserJoinsMsgs) {
				// When join and part messages are enabled, a text-less chat line of type USER_LEFT
				// is shown in the channel before the user leaves the cache.
				obtainAndSendToTarget(EMessageType.MESSAGE_RECEIVED, new Message(uc.getChannel(), "", uc.getUser(), ECmdMessageType.USER_LEFT));
			}
			cache.removeUser(uc);
			break;
		case USER_JOINED_CHANNEL:
			UserChannel uj = (UserChannel) object;
			if(mUserJoinsMsgs) {
				obtainAndSendToTarget(EMessageType.MESSAGE_RECEIVED, new Message(uj.getChannel(), "", uj.getUser(), ECmdMessageType.USER_JOINED));
			}
			cache.putUser(uj);
			break;
		case USER_QUIT:
			UserQuit quit = (UserQuit) object;
			// Our own nickname quitting ends the session. It is reported as an IO disconnect, and
			// the return skips the cache update and the posting of the quit event.
			if(quit.getUser().equals(connectionInformation.getNickname())) {
				obtainAndSendToTarget(
						EMessageType.CONNECTION_STATUS_CHANGE,
						EConnectionStatus.DISCONNECTED_IO_EXCEPTION);
				return;
			}
			if (mUserJoinsMsgs) {				
				// get channels for user
				for (String chan : MessagesCache.getInstance().getChannelsForUser(quit.getUser())) {
					obtainAndSendToTarget(EMessageType.MESSAGE_RECEIVED, new Message(chan, quit.getMessage(), quit.getUser(), ECmdMessageType.USER_QUIT));
				}
			}
			cache.removeUserQuit(quit.getUser());
			break;
		case USER_KICKED:
			UserChannel kicked = (UserChannel) object;
			if(mUserJoinsMsgs) {
				obtainAndSendToTarget(EMessageType.MESSAGE_RECEIVED, new Message(kicked.getChannel(), "", kicked.getUser(), ECmdMessageType.USER_KICKED));
			}
			cache.removeUser(kicked);
			break;
		case NICK_CHANGE:
			NickChange nc = (NickChange) object;
			if(mUserJoinsMsgs) {
				// As with quits, the channels are looked up under the old nick before changeNick
				// renames it in the cache.
				for (String chan : MessagesCache.getInstance().getChannelsForUser(nc.getOldNick())) {
					obtainAndSendToTarget(EMessageType.MESSAGE_RECEIVED, new Message(chan, nc.getNewNick(), nc.getOldNick(), ECmdMessageType.NICK_CHANGED));
				}
			}
			// When the rename is our own, connectionInformation follows it, so private-message
			// detection and notification titles use the new nick.
			if(nc.getOldNick().equals(connectionInformation.getNickname())) {
				connectionInformation.setNickname(nc.getNewNick());
			}
			cache.changeNick(nc);
			break;
		default:
			break;
		}
		// Posts to whichever handler is current, using the type's integer code and the event
		// object. connect() or setNewHandler must have set the handler first.
		handler.obtainMessage(messageType.getType(), object).sendToTarget();
	}

	private void showDisconnectedNotification() {
		// Raised only when the link is down, the GUI is paused and the user enabled disconnect
		// notifications.
		if (!connected && paused && mDisconnectedNotification) {
			CharSequence title = getText(R.string.notification_disconnected_title);
			CharSequence text = getText(R.string.notification_disconnected_content);

			Notification notification = new Notification(
					R.drawable.logo, title.toString(),
					System.currentTimeMillis());
			// The defaults and the sound are reset first, so only the enabled options below are
			// added.
			notification.defaults = 0;
			notification.sound = null;

			if (mVibrationEnabled) {
				notification.defaults |= Notification.DEFAULT_VIBRATE;
			}

			// A stored ringtone URI takes precedence; an empty or null one falls back to the
			// platform default sound.
			if (mRingtoneURI != null && !TextUtils.isEmpty(mRingtoneURI)) {
				notification.sound = Uri.parse(mRingtoneURI);
			} else {
				notification.defaults |= Notification.DEFAULT_SOUND;
			}
			if (mLedEnabled) {
				notification.flags |= Notification.FLAG_SHOW_LIGHTS;
			}
			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			Intent intent = new Intent(this,
					ChatPanel.class);
			// ROOT_CHANNEL, which executeStartupCommands sends with and
			// showMessageReceivedNotification excludes.
			intent.putExtra(CHANNEL_INTENT, ROOT_CHANNEL);
			// FLAG_CANCEL_CURRENT replaces any earlier pending intent, so the channel extra is
			// always the latest one.
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
					intent, PendingIntent.FLAG_CANCEL_CURRENT);
			setLatestEventInfo(notification, title.toString(), 
					text.toString(), pendingIntent);
			// This uses the same id as message notifications, so each replaces the other, and
			// cancelNotifications removes both.
			mNotificationManager.notify(R.string.notification_msg_rcv_title,
					notification);

		}
	}

	public void showMessageReceivedNotification(Message message) {
		// No notification while the GUI is in the foreground, for an empty or null channel, or for
		// ROOT_CHANNEL, used by startup commands and the disconnect intent.
		if (paused && message.getChannel() != null && !TextUtils.isEmpty(message.getChannel())
				&& !ROOT_CHANNEL.equals(message.getChannel()) && mNotificationsEnabled) {
			CharSequence text = message.getMessage();
			// Private messages are titled with the sender and channel messages with the channel.
			// For example, with our nick "me", a line from "bob" to "me" gets the title "bob", and
			// a line to "#chan" gets "#chan".
			CharSequence title = connectionInformation.getNickname()
					.equalsIgnoreCase(message.getChannel()) ? message.getNick() : message
					.getChannel();

			Notification notification = new Notification(
					R.drawable.logo, text, System.currentTimeMillis());
			notification.defaults = 0;
			notification.sound = null;

			if (mVibrationEnabled) {
				notification.defaults |= Notification.DEFAULT_VIBRATE;
			}

			if (mRingtoneURI != null && !TextUtils.isEmpty(mRingtoneURI)) {
				notification.sound = Uri.parse(mRingtoneURI);
			} else {
				notification.defaults |= Notification.DEFAULT_SOUND;
			}
			if (mLedEnabled) {
				notification.flags |= Notification.FLAG_SHOW_LIGHTS;
			}
			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			Intent intent = new Intent(this,
					ChatPanel.class);
			// Tapping the notification opens ChatPanel on the same conversation the title names.
			intent.putExtra(CHANNEL_INTENT, title);
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
					intent, PendingIntent.FLAG_CANCEL_CURRENT);
			setLatestEventInfo(notification, title, 
					text, pendingIntent);
			mNotificationManager.notify(R.string.notification_msg_rcv_title,
					notification);

		}
	}

	/**
	 * What Notification.setLatestEventInfo did before the platform dropped it: the title, the
	 * text and the intent that a tap starts.
	 */
	private static void setLatestEventInfo(Notification notification, CharSequence title, CharSequence text,
			PendingIntent intent) {
		notification.extras.putCharSequence(Notification.EXTRA_TITLE, title);
		notification.extras.putCharSequence(Notification.EXTRA_TEXT, text);
		notification.contentIntent = intent;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Each bind returns a new binder, and every one gives access to this same service
		// instance.
		return new IrcServiceBinder();
	}

	public class IrcServiceBinder extends Binder {

		/**
		 * Lets a bound client call this running service through the IIRCHandler interface.
		 */
		public IIRCHandler getIRCHandler() {
			return IRCHandlerImpl.this;
		}
	}

	public void setConnectionInformation(ConnectionInformation ci) {
		this.connectionInformation = ci;
	}

	/**
	 * The paused state decides whether notifications appear and whether a lost connection
	 * schedules a reconnect.
	 */
	public void setGuiPaused(boolean paused) {
		this.paused = paused;
	}

	/**
	 * Runs the network setup off the main thread and then reports the result on the main thread in
	 * onPostExecute. ReconnectTask reuses it with a wrapping callback.
	 */
	private class ConnectAction extends AsyncTask<Void, Void, Void> {

		/**
		 * Holds any failure from doInBackground, so onPostExecute can choose between success and
		 * one of the two disconnect statuses.
		 */
		private Exception exception;

		private final IConnectedCallback callback;

		private final IJoinCallback joinCallback;

		public ConnectAction(IConnectedCallback callback, IJoinCallback joinCallback) {
			this.callback = callback;
			this.joinCallback = joinCallback;
		}

		protected Void doInBackground(Void... voids) {
			try {
				// The host name is resolved here. A failed lookup throws UnknownHostException,
				// which onPostExecute reports separately.
				connectionSocket = new Socket(
						connectionInformation.getServerUrl(),
						connectionInformation.getServerPort());
				// Both streams use the configured charset, so the lines read and written match the
				// server's encoding.
				input = new BufferedReader(new InputStreamReader(
						connectionSocket.getInputStream(),
						connectionInformation.getCharSet()));
				output = new BufferedWriter(new OutputStreamWriter(
						connectionSocket.getOutputStream(),
						connectionInformation.getCharSet()));
				sendConnectionRequest(handler);
				// Posted from the background thread. The Handler delivers it on its own thread.
				obtainAndSendToTarget(
						EMessageType.CONNECTION_STATUS_CHANGE,
						EConnectionStatus.CONNECTED);
			} catch (Exception e) {
				this.exception = e;
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			if (exception == null) {
				// The runnable keeps the handler and callback current at this moment, so a later
				// setNewHandler does not change them.
				receiveThread = new ReceiveRunnable(handler, callback);
				// disconnect() removed the preference listener; a new connection listens again.
				initPreferences();
				// The callback hears of success before the receive thread starts.
				callback.connected(true);
				new Thread(receiveThread).start();
				sendNickServIdent();
				executeStartupCommands(joinCallback);
			} else {
				callback.connected(false);
				// Any other failure, a missing configuration included, is reported as an IO
				// disconnect.
				if (exception instanceof UnknownHostException) {
					obtainAndSendToTarget(
							EMessageType.CONNECTION_STATUS_CHANGE,
							EConnectionStatus.DISCONNECTED_UNKNOWN_HOST);
				} else {
					obtainAndSendToTarget(
							EMessageType.CONNECTION_STATUS_CHANGE,
							EConnectionStatus.DISCONNECTED_IO_EXCEPTION);
				}
			}
		}
	};

	
    /*
     * (non-Javadoc)
     * 
     * @see android.content.SharedPreferences.OnSharedPreferenceChangeListener#onSharedPreferenceChanged(android.content.SharedPreferences,
     *      java.lang.String)
     */
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
            String key) {
        // Only the changed key is reread, with the same defaults as initPreferences; keys not
        // listed here are ignored.
        if (IPreferences.NOTIFICATIONS_ENABLED.equals(key)) {
            mNotificationsEnabled = sharedPreferences.getBoolean(key, true);
        } else if (IPreferences.VIBRAION_ENABLED.equals(key)) {
            mVibrationEnabled = sharedPreferences.getBoolean(key, true);
        } else if (IPreferences.LED_ENABLED.equals(key)) {
            mLedEnabled = sharedPreferences.getBoolean(key, true);
        } else if (IPreferences.RINNGTONE_PREF.equals(key)) {
            mRingtoneURI = sharedPreferences.getString(key, "");
        } else if (IPreferences.DISCONNECTED_NOTIFICATION_ENABLED.equals(key)) {
            mDisconnectedNotification = sharedPreferences.getBoolean(key, true);
        } else if (IPreferences.USER_JOINS_MSGS.equals(key)) {
            mUserJoinsMsgs = sharedPreferences.getBoolean(key, true);
        }
    }
    
    /**
     * Reads all six flags at once and registers the listener. It runs from onCreate and again
     * after each successful connect, because disconnect() unregisters it.
     */
    private void initPreferences() {
        SharedPreferences settings = getSharedPreferences(IPreferences.PREF_NAME, MODE_PRIVATE);
        mNotificationsEnabled = settings.getBoolean(IPreferences.NOTIFICATIONS_ENABLED, true);
        mVibrationEnabled = settings.getBoolean(IPreferences.VIBRAION_ENABLED, true);
        mLedEnabled = settings.getBoolean(IPreferences.LED_ENABLED, true);
        mUserJoinsMsgs = settings.getBoolean(IPreferences.USER_JOINS_MSGS, true);
        mRingtoneURI = settings.getString(IPreferences.RINNGTONE_PREF, "");
        mDisconnectedNotification = settings.getBoolean(IPreferences.DISCONNECTED_NOTIFICATION_ENABLED, true);
        settings.registerOnSharedPreferenceChangeListener(this);
    }

    private class ListChannelsThread extends Thread {
		
		public void run() {
			// Asks the server for the channel list. Entries return through ReceiveRunnable as
			// MESSAGE_RECEIVED lines until CHANNELS_LIST_END.
			sendMessage(MessagesFactory.getInstance().getListMessage());
		}

	}
	
	private class JoinChannelThread extends Thread {
		
		private final String channel;
		
		public JoinChannelThread(String channel) {
			this.channel = channel;
		}
		
		public void run() {						
			// The channel is added to the cache right after the JOIN is written; nothing here
			// waits for the server to confirm it.
			sendMessage(MessagesFactory.getInstance().getJoinMessage(channel));
			MessagesCache.getInstance().addChannel(channel);
		}
		
	}
	
	private class QuitThread extends Thread {
		
		private final String msg;
		
		public QuitThread(String msg) {
			this.msg = msg;
		}
		
		public void run() {						
			// The QUIT line is written and flushed before disconnect() closes the writer, so it is
			// sent before the socket closes.
			sendMessage(MessagesFactory.getInstance().getQuitMessage(msg));
			disconnect();
		}
		
	}
	
	private class KickThread extends Thread {
		
		private final String nick;
		private final String channel;
		private final String reason;
		
		public KickThread(String nick, String channel, String reason) {
			this.nick = nick;
			this.channel = channel;
			this.reason = reason;
		}
		
		public void run() {	
			sendMessage(MessagesFactory.getInstance().getKickMessage(nick, channel, reason));
		}
		
	}
	
	private class BanThread extends Thread {
		
		private final String nick;
		private final String channel;
		
		public BanThread(String nick, String channel) {
			this.nick = nick;
			this.channel = channel;
		}
		
		public void run() {	
			sendMessage(MessagesFactory.getInstance().getBanMessage(nick, channel));
		}
		
	}
	
	private class LeaveChannelThread extends Thread {
		
		private final String message;
		private final String channel;
		
		public LeaveChannelThread(String message, String channel) {
			this.message = message;
			this.channel = channel;
		}
		
		public void run() {						
			sendMessage(MessagesFactory.getInstance().getLeaveMessage(message, channel));
			// The channel is dropped from the cache once the part line is written.
			MessagesCache.getInstance().removeChannel(channel);
		}
		
	}
	
	private class SendMessageThread extends Thread {
		
		private final String channel;
		private final String message;

		private final IJoinCallback joinCallback;
		
		public SendMessageThread(String message, String channel, IJoinCallback joinCallback) {
			this.message = message;
			this.channel = channel;
			this.joinCallback = joinCallback;
		}
		
		public void run() {						
			// The factory turns the typed text into the line to send, which may be a command or a
			// message to the channel.
			sendMessage(MessagesFactory.getInstance().getMessageToSend(message, channel));
			// A typed join reports the lower-cased channel name to the callback and the cache; any
			// other text is cached as our own message under the channel.
			if(MessagesFactory.getInstance().isJoinMessage(message)) {
				String chan = MessagesFactory.getInstance().getChannelFromJoin(message).toLowerCase();
				joinCallback.channelJoined(chan);
				
				MessagesCache.getInstance().addChannel(chan);
			} else {
				MessagesCache.getInstance().putMessage(new Message(channel, message, connectionInformation.getNickname()));
			}
			// An action line is not echoed back by the server, so a local copy is built and posted
			// as if it had been received.
			if(MessagesFactory.getInstance().isMeMessage(message)) {
				obtainAndSendToTarget(EMessageType.MESSAGE_RECEIVED, MessagesParser.getInstance().getMeMessageFake(MessagesFactory.getInstance().getMeMessage(message, channel), connectionInformation.getNickname()));
			}
		}
		
	}
	
	private class ReconnectTask extends TimerTask {

		/**
		 * Connects again on the GUI's thread with what the last connect() was given; its callback
		 * rejoins the open channels after the MOTD, as a manual reconnect does. Its connected()
		 * counts the GUI as resumed, so the paused state is put back as it was after it.
		 */
		@Override
		public void run() {
			// TimerTask runs on the Timer's own thread. Posting to the handler starts the
			// AsyncTask on the handler's thread instead.
			handler.post(new Runnable() {
				public void run() {
					new ConnectAction(new IConnectedCallback() {
						public void connected(boolean isConnected) {
							boolean wasPaused = paused;
							lastCallback.connected(isConnected);
							setGuiPaused(wasPaused);
						}

						public void endOfMOTD() {
							lastCallback.endOfMOTD();
						}
					}, lastJoinCallback).execute();
				}
			});
		}
		
	}
	
	/**
	 * Synchronized because status changes arrive from the receive thread, ConnectAction and
	 * command threads.
	 */
	private synchronized void startReconnectTask() {
		Log.i(TAG, "Start reconnect? : " + paused + " " + connected);
		// Reconnects only while the GUI is paused and the link is down. With the GUI in the
		// foreground, nothing is scheduled.
		if(paused && !connected ) {
			Log.i(TAG, "Starting task...");
			// One link drop can be reported more than once; only the latest schedule stays.
			if (timer != null) {
				timer.cancel();
			}
			// Each Timer has its own thread. The task runs once after DELAY milliseconds, 10000 as
			// set here.
			Timer scheduled = new Timer();
			scheduled.schedule(new ReconnectTask(), DELAY);
			timer = scheduled;
		}
	}

	@Override
	public Timer getTimer() {
		return timer;
	}

	@Override
	public void setNewHandler(Handler handler) {
		// Later events are posted to this handler. ReceiveRunnable still uses the handler it was
		// built with for its nickname-in-use posts.
		this.handler = handler;		
	}

	@Override
	public boolean isConnected() {
		return this.connected;
	}

	@Override
	public void nicknameChanged(String newNickName) {
		// The nickname is stored first, because sendNickName builds the NICK line from
		// connectionInformation.
		connectionInformation.setNickname(newNickName);
		sendNickName();
	}

	@Override
	public void cancelNotifications() {
		// Removes whichever notification is shown, since message and disconnect notifications
		// share this id.
		mNotificationManager.cancel(R.string.notification_msg_rcv_title);
	}

	private class ReceiveRunnable implements Runnable {

		/** Handler for incoming to application messages. */
		private final Handler handler;

		private final IConnectedCallback callback;

		/**
		 * Volatile, so a stop raised by disconnect() on another thread is seen by the loop. It is
		 * checked only between lines.
		 */
		private volatile boolean stopped;

		public ReceiveRunnable(Handler handler, IConnectedCallback callback) {
			this.stopped = false;
			this.handler = handler;
			this.callback = callback;
		}

		public void run() {
			try {
				while (!stopped) {
					// Blocks until the server sends a full line.
					String msg = input.readLine();
					if (msg == null) {
						// The server closed the link: reported as an IO disconnect below.
						throw new IOException("Connection closed by the server");
					} else {		
						// Each line is tested against the parser's predicates in this order, and
						// only the first match is handled. Moving a branch can change how a line
						// is classified.
						if (MessagesParser.getInstance().isNamesListMessage(msg)) {
							UsersList ul = MessagesParser.getInstance()
									.getNamesList(msg);
							if(ul != null) {
								obtainAndSendToTarget(EMessageType.USERS_LIST, ul);
							}
						} else if (MessagesParser.getInstance().isChannelList(msg)) {
							String channelName = MessagesParser.getInstance().getChannelName(msg);
							if(channelName != null) {
								// Channel-list entries arrive as chat lines with no channel and no
								// nick, carrying only the channel name.
								obtainAndSendToTarget(EMessageType.MESSAGE_RECEIVED, new Message(null, channelName, null, ECmdMessageType.DEFAULT));
							}							
						} else if (MessagesParser.getInstance().isLeaveMessage(msg)) {
							UserChannel ulc = MessagesParser.getInstance().getUserLeavingChannel(msg);
							if(ulc != null) {
								obtainAndSendToTarget(EMessageType.USER_LEFT_CHANNEL, ulc);
							}
						} else if(MessagesParser.getInstance().isJoinMessage(msg)) {
							UserChannel ulc = MessagesParser.getInstance().getUserJoiningChannel(msg);
							if(ulc != null) {
								obtainAndSendToTarget(EMessageType.USER_JOINED_CHANNEL, ulc);
							}
						} else if(MessagesParser.getInstance().isKickMessage(msg)) {
							UserChannel ulc = MessagesParser.getInstance().getUserKickedFromChannel(msg);
							if(ulc != null) {
								obtainAndSendToTarget(EMessageType.USER_KICKED, ulc);
							}
						} else if(MessagesParser.getInstance().isQuitMessage(msg)) {
							UserQuit ulc = MessagesParser.getInstance().getUserQuiting(msg);
							if(ulc != null) {
								obtainAndSendToTarget(EMessageType.USER_QUIT, ulc);
							}
						} else if(MessagesParser.getInstance().isChannelsListEnd(msg)) {
							obtainAndSendToTarget(
									EMessageType.CHANNELS_LIST_END, null);
						} else if(MessagesParser.getInstance().isPingMessage(msg)) {
							// Answers each server ping with the matching pong, which keeps the
							// connection alive.
							sendMessage(MessagesFactory.getInstance().getPongMessage(msg));
						} else if(MessagesParser.getInstance().isNicknameInUseMessage(msg)) {
							// The first nickname-in-use reply switches to the alternate nickname
							// and retries. Any later one posts a dialog request and clears
							// connected without a status-change event.
							if(!usingAlternate) {
								usingAlternate = true;
								handler.obtainMessage(EMessageType.NICKNAME_IN_USE.getType(), true).sendToTarget();
								connectionInformation.setNickname(connectionInformation.getAlternateNickname());
								sendNickName();
							} else {
								handler.obtainMessage(EMessageType.NICKNAME_IN_USE_DIALOG.getType(), false).sendToTarget();
								connected = false;
							}
						} else if(MessagesParser.getInstance().isCannotJoinChannelMessage(msg)) {
							obtainAndSendToTarget(EMessageType.MESSAGE_RECEIVED, MessagesParser.getInstance().getCannotJoinMessage(msg));
							// When the server's refusal names a redirect target, the GUI also gets
							// that channel to move to.
							if(MessagesParser.getInstance().isRedirectMessage(msg)) {
								obtainAndSendToTarget(EMessageType.REDIRECT_TO_CHANNEL, MessagesParser.getInstance().getRedirectChannel(msg));
							}
							
						} else if(MessagesParser.getInstance().isTopicMessage(msg)) {
							obtainAndSendToTarget(EMessageType.MESSAGE_RECEIVED, MessagesParser.getInstance().getTopicMessage(msg));
						} else if(MessagesParser.getInstance().isCannotSendMessage(msg)) {
							obtainAndSendToTarget(EMessageType.MESSAGE_RECEIVED, MessagesParser.getInstance().getCannotSendMessage(msg));
						} else if(MessagesParser.getInstance().isModeMessage(msg)) {
							// Mode changes are only logged and never reach the GUI.
							Log.i(TAG, msg);
						} else if(MessagesParser.getInstance().isConnectionErrorBanMessage(msg)) {
							Message message = MessagesParser.getInstance()
							.parseMessageForUser(msg,
									connectionInformation);
							if(message != null) {
								obtainAndSendToTarget(EMessageType.MESSAGE_RECEIVED, message);
							}
							// A ban error during connection is shown as a chat line when it
							// parses, then reported as a disconnect, and the session is closed.
							obtainAndSendToTarget(EMessageType.CONNECTION_STATUS_CHANGE, 
									EConnectionStatus.DISCONNECTED_IO_EXCEPTION);
							disconnect();
						} else if(MessagesParser.getInstance().isNickChangeMessage(msg)) {
							obtainAndSendToTarget(EMessageType.NICK_CHANGE, MessagesParser.getInstance().getNickChange(msg));
						} else if (MessagesParser.getInstance().isEndOfMOTD(msg)) {
							// Tells the connect callback that the MOTD has ended; ReconnectTask
							// relies on this to rejoin channels.
							callback.endOfMOTD();
						} else {
							Message message = MessagesParser.getInstance()
									.parseMessageForUser(msg,
											connectionInformation);
							if (message != null) {
								obtainAndSendToTarget(
										EMessageType.MESSAGE_RECEIVED, message);
								// The notification comes after the message is posted and cached,
								// and appears only if the GUI is paused.
								showMessageReceivedNotification(message);
							}
						}
					}
				}
			} catch (IOException e) { 
				// Read errors and server closes are both reported as IO disconnects.
				obtainAndSendToTarget(EMessageType.CONNECTION_STATUS_CHANGE,
						EConnectionStatus.DISCONNECTED_IO_EXCEPTION);
			} catch (Exception e) {
				// Any other failure in parsing or dispatch ends the loop as an IO disconnect too.
				obtainAndSendToTarget(EMessageType.CONNECTION_STATUS_CHANGE,
						EConnectionStatus.DISCONNECTED_IO_EXCEPTION);
			} finally {
				// Closing the input closes the socket and both its streams, however the loop ended.
				try {
					input.close();
				} catch (IOException e) {
				}
			}
		}
		
		/**
		 * Called by disconnect(). The loop ends only after the current readLine returns or fails.
		 */
		public void setStopped(boolean stopped) {
			this.stopped = stopped;
		}
	}
}
