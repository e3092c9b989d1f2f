/*
 * Runs the main chat screen: it reads connection settings from saved state or the launching
 * intent, starts or binds the IRC handler service through IRCHandlerFactory, and shows one pager
 * page per channel through ChatPagerAdapter. Callbacks from the handler (bound, connected, end of
 * MOTD, channel joined) are posted to the UI thread with runOnUiThread before they touch the
 * pager. connectionStatus and paused are shared state: they decide which menu items appear,
 * whether the handler is told the GUI is paused, and whether a lost connection shows the reconnect
 * dialog. Nickname completion in the message box is fed from MessagesCache user lists for the
 * current page, and preference values are cached in fields that the shared-preference listener
 * keeps in sync.
 */
package pl.elnovel.ircdroid.ui.chat;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.method.TextKeyListener;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.viewpagerindicator.TitlePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.elnovel.ircdroid.R;
import pl.elnovel.ircdroid.db.contentprovider.chs.ChannleHistoryDB;
import pl.elnovel.ircdroid.db.contentprovider.ci.ConnectionInfoDB;
import pl.elnovel.ircdroid.enums.ECmdMessageType;
import pl.elnovel.ircdroid.enums.EConnectionStatus;
import pl.elnovel.ircdroid.interfaces.IConnectedCallback;
import pl.elnovel.ircdroid.interfaces.IIRCHandler;
import pl.elnovel.ircdroid.interfaces.IJoinCallback;
import pl.elnovel.ircdroid.interfaces.IPreferences;
import pl.elnovel.ircdroid.interfaces.IServiceBoundCallback;
import pl.elnovel.ircdroid.irc.IRCHandlerFactory;
import pl.elnovel.ircdroid.irc.MessagesCache;
import pl.elnovel.ircdroid.irc.model.ConnectionInformation;
import pl.elnovel.ircdroid.irc.model.IRCHandlerImpl;
import pl.elnovel.ircdroid.irc.model.Message;
import pl.elnovel.ircdroid.irc.model.UsersList;
import pl.elnovel.ircdroid.irc.util.SDCardHandler;
import pl.elnovel.ircdroid.ui.pref.Preferences;

/**
 * Main activity for IRCDroid. It is responsible for providing view for all user
 * interaction with chat and all channels.
 */
public class ChatPanel extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Map from channel name to its users list; this class never reads or writes its entries itself
	 * and only exposes it through getChannelNameUsersList.
	 */
	private Map<String, UsersList> channelNameUsersList = new HashMap<String, UsersList>();

	/**
	 * Owns the per-channel pages; its current channel name decides where sendMessage, both menus
	 * and the predictions act.
	 */
	private ChatPagerAdapter mChatPager;
	private ImageView mStatusIcon;
	private EditText mMsgText;
	private TextView mTitleNick;
	private TextView mTitleServer;
	private Button mBtnSend;
	/**
	 * Snapshot of the pager's channel names, replaced with a fresh list each time
	 * setConnectionStatus records a disconnect.
	 */
	private List<String> channelsToJoin;

	/**
	 * Connection settings passed to every IRCHandlerFactory lookup; null until onCreate restores
	 * it from saved state or connect builds it from the fields below, and written back in
	 * onSaveInstanceState.
	 */
	private ConnectionInformation mCi;

	private String mUserName;
	private String mNickname;
	private String mAltname;
	private String mRealName;
	private String mSrvUrl;
	private int mSrvPort;
	private String mCharSet;
	private String mCommands;
	private String mNickServPass;
	private String mServerPass;
	/**
	 * Null until the first setConnectionStatus call, so before a connection succeeds, onPause,
	 * onResume and finalizeService treat the screen as not connected and the options menu offers
	 * reconnect.
	 */
	private EConnectionStatus connectionStatus;
	private ChatTranslator translator;
	/**
	 * True between onPause and onResume; while set, an IO disconnect still updates the icon but
	 * does not show the reconnect dialog.
	 */
	private boolean paused;
	/**
	 * Autocomplete source for nicknames; set once in onCreate and refilled by renewPredictions on
	 * each page change.
	 */
	private ArrayAdapter<String> predictions = null;
	private boolean mPrefUserQuick;
	/**
	 * Shown only on the fresh-connect path of connect; dismissed when the connected callback fires
	 * or before state is saved.
	 */
	private ProgressDialog connectingDialog;
	private boolean mPrefHistoryEnabled;
	/**
	 * Passed to the recent-channels dialog; defaults to 0 when the preference is missing.
	 */
	private int mPrefHistoryExp;
	private boolean mPrefDiscNotifEnabled;

	/**
	 * Initialize preferences for application
	 */
	private void initPreferences() {

		// Reads every cached preference once, with the same defaults onSharedPreferenceChanged
		// uses, so a value read here and one updated later agree.
		SharedPreferences prefernces = getSharedPreferences(IPreferences.PREF_NAME, Context.MODE_PRIVATE);
		Preferences.changeTheme(this, prefernces);

		mPrefUserQuick = prefernces.getBoolean(IPreferences.USER_QUICK, false);
		ChatPagerAdapter.setPrefMsgQuick(prefernces.getBoolean(IPreferences.MSG_QUICK, false));
		mPrefHistoryEnabled = prefernces.getBoolean(IPreferences.CHANNELS_HISTORY_ENABLED, true);
		mPrefDiscNotifEnabled = prefernces.getBoolean(IPreferences.DISCONNECTED_NOTIFICATION_ENABLED, true);
		mPrefHistoryExp = prefernces.getInt(IPreferences.CHANNELS_HISTORY_EXPIRATION, 0);
		// Pairs with the unregister in onDestroy; without it, later changes made in the settings
		// screen would not reach the cached fields.
		prefernces.registerOnSharedPreferenceChangeListener(this);

	}

	/**
	 * Sends message to current channel.
	 * 
	 * @param message
	 *            message to send
	 * @param msgAditable
	 *            true if message should be displayed to user
	 */
	private void sendMessage(String message, boolean msgAditable) {
		// Hands the text to the handler together with the current page's channel; the join
		// callback may arrive off the UI thread, so the page switch is posted with runOnUiThread.
		IRCHandlerFactory.getInstance().getIRCHandler(mCi).sendMessage(message, mChatPager.getCurrentChannelName(), new IJoinCallback() {

			@Override
			public void channelJoined(final String channel) {
				ChatPanel.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						mChatPager.switchChannel(channel);
					}
				});
			}
		});
		// Local echo: the shown line reads the edit box again rather than the message argument,
		// with mNickname as author, and then the box is emptied; both callers in this class pass
		// the box text, so the two match.
		if (msgAditable) {
			mChatPager.addMsg(new Message(mChatPager.getCurrentChannelName(), mMsgText.getText().toString(), mNickname));
			mMsgText.getText().clear();
		}
	}

	/**
	 * Called upon activity creation. Example:
	 * 
	 * After start / restart: <br />
	 * <code>
	 * savedInstanceState == null && getIntent().getExtras() != null;
	 * </code> <br />
	 * After orientation change: <br />
	 * <code>
	 * savedInstanceState != null;
	 * </code>
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate and setContentView, so whatever Preferences.changeTheme
		// applies to this activity is in place before the layout is inflated.
		initPreferences();

		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the chat window first gets focus.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.chat_panel);

		ActionBar bar = getActionBar();
		View v = this.getLayoutInflater().inflate(R.layout.chp_window_title, null);
		// Replaces the action bar content with the custom title layout whose status icon, nick and
		// server views are looked up just below.
		bar.setCustomView(v, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT,
				Gravity.CENTER_VERTICAL));
		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		channelsToJoin = new ArrayList<String>();
		this.mStatusIcon = (ImageView) bar.getCustomView().findViewById(R.id.ic_title_connection);
		this.mTitleNick = (TextView) bar.getCustomView().findViewById(R.id.chp_title_nick);
		this.mTitleServer = (TextView) bar.getCustomView().findViewById(R.id.chp_title_server);
		translator = new ChatTranslator(this);
		mMsgText = (EditText) findViewById(R.id.msgEditText);
		mBtnSend = (Button) findViewById(R.id.btnSend);
		mBtnSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty text is ignored, so pressing send on an empty box reaches neither the
				// handler nor the chat page.
				if (!TextUtils.isEmpty(mMsgText.getText().toString())) {
					sendMessage(mMsgText.getText().toString(), true);
				}
			}
		});

		// sends the message only for EditorInfo.IME_ACTION_SEND, so a single
		// press sends it once
		mMsgText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionid, KeyEvent event) {
				// Returning true tells the input method the action was consumed; any other action,
				// or an empty box, returns false and keeps the default handling.
				boolean result = false;
				if (actionid == EditorInfo.IME_ACTION_SEND && !TextUtils.isEmpty(mMsgText.getText().toString())) {
					sendMessage(mMsgText.getText().toString(), true);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mMsgText.getWindowToken(), 0);
					result = true;
				}

				return result;
			}
		});

		// Auto-text on with no automatic capitalization, so nicknames and commands stay as typed.
		TextKeyListener inputType = TextKeyListener.getInstance(true, TextKeyListener.Capitalize.NONE);
		mMsgText.setKeyListener(inputType);

		ImageButton btnTranslte = (ImageButton) findViewById(R.id.btnTranslate);
		btnTranslte.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Android's managed dialogs call onCreateDialog only the first time an id is
				// shown, so the translate dialog is built from the text that is in the box at that
				// first showing.
				if (mMsgText.getText().toString().length() > 0) {
					showDialog(ChatConst.DIALOG_TRANSLATE_SPEAK_WITH_INSERT);
				}
			}
		});

		Bundle extras = getIntent().getExtras();

		// Saved state wins over the intent: after an orientation change the serialized
		// ConnectionInformation is reused and mCi stays non-null, which later makes connect get
		// false for starting the service.
		if (savedInstanceState != null && (mCi = (ConnectionInformation) savedInstanceState.getSerializable(ChatConst.SAVED_CONNECTION)) != null) {
			mUserName = mCi.getUserName();
			mNickname = mCi.getNickname();
			mAltname = mCi.getAlternateNickname();
			mRealName = mCi.getRealName();
			mSrvUrl = mCi.getServerUrl();
			mSrvPort = mCi.getServerPort();
			mCharSet = mCi.getCharSet();
			mCommands = mCi.getCommands();
			mNickServPass = mCi.getNickServPass();
			mServerPass = mCi.getServerPass();

		} else if (extras != null) {
			// Intent extras are keyed by the ConnectionInfoDB column names; the port is read as an
			// int and the NickServ password comes from the PASS column.
			mUserName = extras.getString(ConnectionInfoDB.COLUMNS.INFORMATION_NAME.toString());
			mNickname = extras.getString(ConnectionInfoDB.COLUMNS.NICKNAME.toString());
			mAltname = extras.getString(ConnectionInfoDB.COLUMNS.ALTERATIVE_NICKNAME.toString());
			mRealName = extras.getString(ConnectionInfoDB.COLUMNS.REAL_NAME.toString());
			mSrvUrl = extras.getString(ConnectionInfoDB.COLUMNS.SERVER_URL.toString());
			mSrvPort = extras.getInt(ConnectionInfoDB.COLUMNS.SERVER_PORT.toString());
			mCharSet = extras.getString(ConnectionInfoDB.COLUMNS.CHAR_SET.toString());
			mCommands = extras.getString(ConnectionInfoDB.COLUMNS.COMMANDS.toString());
			mServerPass = extras.getString(ConnectionInfoDB.COLUMNS.SERVER_PASS.toString());
			mNickServPass = extras.getString(ConnectionInfoDB.COLUMNS.PASS.toString());
		} else {
			// With neither saved state nor extras every setting is empty and the port is 0, so the
			// server title shows ":0".
			mUserName = "";
			mNickname = "";
			mAltname = "";
			mRealName = "";
			mSrvUrl = "";
			mSrvPort = 0;
			mCharSet = "";
			mCommands = "";
			mNickServPass = "";
			mServerPass = "";
		}

		// nick and alter nick cannot contain multiple words. all like this will
		// be still trimmed to words saperated with space
		// e.x.: 'nick' 'Craz4 Nick' = 'nick' 'Craz4'
		mNickname = mNickname != null ? mNickname.trim().split("\\s+")[0] : "";
		// An empty or blank string trims to "" and splits into one empty element, so index 0
		// always exists and an empty nick stays empty instead of throwing.
		mAltname = mAltname != null ? mAltname.trim().split("\\s+")[0] : "";

		mTitleNick.setText(mNickname);
		mTitleServer.setText(mSrvUrl + ":" + mSrvPort);
		// MessagesCache keeps its own copy of the current nickname; setAlternativeConnectionInfo
		// updates it the same way when the nick changes.
		MessagesCache.getInstance().setCurrentNickname(mNickname);

		final TitlePageIndicator indicator = (TitlePageIndicator) findViewById(R.id.indicator);
		final ViewPager awesomePager = (ViewPager) findViewById(R.id.pager);
		// The adapter gets the starting nickname here; later nick changes reach it through
		// setNickname.
		mChatPager = new ChatPagerAdapter(this, awesomePager, mNickname);

		awesomePager.setAdapter(mChatPager);
		indicator.setViewPager(awesomePager);

		// This listener takes the pager's only listener slot, so each event is forwarded to the
		// indicator by hand; page selection also rebuilds the nickname predictions for the newly
		// shown channel.
		awesomePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				indicator.onPageSelected(position);
				renewPredictions();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				indicator.onPageScrollStateChanged(state);
			}
		});

		// mCi is null only on a fresh start, so only then is true passed; a restored activity
		// passes false.
		connect(mCi == null);
		setPredictions(new ArrayAdapter<String>(this, R.layout.item_list) {

			public int getCount() {
				int count = 0;
				try {
					count = super.getCount();
				} catch (NullPointerException e) {
					// no nicknames yet, count stays 0
				}
				return count;
			}
		});

		// With notify-on-change, each clear or addAll refreshes the completion list at once. The
		// box must be a MultiAutoCompleteTextView in the layout: threshold 1 suggests after one
		// typed character, and SpaceTokenizer completes each space-separated word.
		getPredictions().setNotifyOnChange(true);

		((MultiAutoCompleteTextView) this.mMsgText).setThreshold(1);
		((MultiAutoCompleteTextView) this.mMsgText).setAdapter(getPredictions());
		((MultiAutoCompleteTextView) this.mMsgText).setTokenizer(new SpaceTokenizer());
	}

	/**
	 * Renews predictions when current page changde
	 */
	private void renewPredictions() {
		// Clearing first keeps names from the previously shown channel out of the list; the refill
		// runs only when MessagesCache has users for the current channel.
		getPredictions().clear();
		if (MessagesCache.getInstance().getUsersForChannel(mChatPager.getCurrentChannelName()) != null) {
			setCurrentPredictions();
		}

	}

	/**
	 * Creates dialog object based on its id.
	 * 
	 * @param id
	 *            dialog identifier
	 * @return dialog instance
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Each id maps to one factory call on DialogsHelper or the translator; an unknown id
		// yields null.
		switch (id) {
		case ChatConst.DIALOG_JOIN_CHANNEL:
			dialog = DialogsHelper.getCmdDialog(this, ChatConst.ECommand.JOIN_CHANNEL, R.string.label_join, R.string.title_join,
					R.string.btn_join);
			break;
		case ChatConst.DIALOG_TRANSLATE_SPEAK_WITH_INSERT:
			// The two translate-speak cases differ only in the boolean flag; the WITH_INSERT one
			// is opened by the translate button.
			dialog = translator.getTranslateSpeakDialog(mMsgText.getText().toString(), true);
			break;

		case ChatConst.DIALOG_TRANSLATE_SPEAK:
			dialog = translator.getTranslateSpeakDialog(mMsgText.getText().toString(), false);
			break;

		case ChatConst.DIALOG_USERS:
			dialog = DialogsHelper.getUsersListDialog(this);
			break;
		case ChatConst.DIALOG_CHOOSE_TRANSLATE_LANGUAGE_AND_INSERT:
			dialog = translator.getChooseLanguageDialog(ChatConst.EMenuOptions.TRANSLATE_AND_INSERT);
			break;
		case ChatConst.DIALOG_CHOOSE_SPEAK_LANGUAGE:
			dialog = translator.getChooseLanguageDialog(ChatConst.EMenuOptions.SPEAK);
			break;
		case ChatConst.DIALOG_CHOOSE_TRANSLATE_LANGUAGE:
			dialog = translator.getChooseLanguageDialog(ChatConst.EMenuOptions.TRANSLATE);
			break;
		case ChatConst.DIALOG_EXIT:
			dialog = DialogsHelper.getExitDialog(this);
			break;
		case ChatConst.DIALOG_RECONNECT:
			dialog = DialogsHelper.getReconnectDialog(this);
			break;
		case ChatConst.DIALOG_GET_ALTERNATIVE_NICK_NAME:
			dialog = DialogsHelper.getCmdDialog(this, ChatConst.ECommand.GET_ALTERNATIVE_NICK_NAME, R.string.cmd_alt_nickname,
					R.string.cmd_alt_nickname_title, android.R.string.ok);
			break;
		case ChatConst.DIALOG_RECENT_CHANNELS:
			// Built with the current connection and expiry preference; onMenuItemSelected removes
			// it before each showing so these values are read afresh.
			dialog = DialogsHelper.getChannelsHistoryDialog(this, mCi, mPrefHistoryExp);
			break;
		default:
			dialog = null;
		}
		return dialog;
	}

	/**
	 * Called on activity destroy. Unregisters preferences listener and stops
	 * service.
	 */
	@Override
	protected void onDestroy() {
		// Passes false here, while finalizeService passes true together with an explicit service
		// intent.
		IRCHandlerFactory.getInstance().stopService(this, false);

		SharedPreferences preferences = getSharedPreferences(IPreferences.PREF_NAME, Context.MODE_PRIVATE);
		// Removes the listener added in initPreferences so the preferences no longer hold a
		// callback to this destroyed activity.
		if (preferences != null) {
			preferences.unregisterOnSharedPreferenceChangeListener(this);
		}

		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Selects the page named under IIRCHandler.CHANNEL_INTENT in the new intent; an intent
		// without that extra changes nothing.
		Bundle bundle = intent.getExtras();

		if (bundle != null) {
			String channelToSwitch = bundle.getString(IIRCHandler.CHANNEL_INTENT);
			if (channelToSwitch != null) {
				mChatPager.switchChannel(channelToSwitch);
			}
		}
	}

	/**
	 * Called on activity paused. IRCHandler is informed to stop processing
	 * messages from bufferReader.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		// The handler is told about the pause only while CONNECTED and a handler exists; otherwise
		// only the local flag changes.
		if (connectionStatus == EConnectionStatus.CONNECTED && IRCHandlerFactory.getInstance().getIRCHandler(mCi) != null) {
			IRCHandlerFactory.getInstance().getIRCHandler(mCi).setGuiPaused(true);
		}

		paused = true;
	}

	/**
	 * Called on activity resumed. IRCHandler is informed to resume
	 * messageprocessing.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (connectionStatus == EConnectionStatus.CONNECTED && IRCHandlerFactory.getInstance().getIRCHandler(mCi) != null) {
			IRCHandlerFactory.getInstance().getIRCHandler(mCi).setGuiPaused(false);
		}

		paused = false;
	}

	/**
	 * Prepares dialog before it is being showed. Updated users dialog with
	 * actual users list based on channelName.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		// Refreshed on every showing, because managed dialogs are reused and onCreateDialog runs
		// once per id.
		case ChatConst.DIALOG_USERS:
			if (dialog instanceof UsersDialog) {
				((UsersDialog) dialog).setUsers(MessagesCache.getInstance().getUsersForChannel(mChatPager.getCurrentChannelName()));
			}
			break;
		default:
			break;
		}

		super.onPrepareDialog(id, dialog);
	}

	/**
	 * Create new IRCHandler service for given connectionInformation;
	 * If application is already connected to server via IRCHandler it will bind to already existing service.
	 * 
	 * @param startService whether a new service is started as well as bound
	 *  
	 */
	public boolean connect(final boolean startService) {
		// On a fresh start mCi is still null at this lookup.
		final IIRCHandler ircHandler = IRCHandlerFactory.getInstance().getIRCHandler(mCi);
		boolean connected;
		// Already connected: rebuild mCi from the fields, request a bind with false, and once
		// bound attach a new ChatHandler for this activity and un-pause the GUI. Returns false
		// because no new connection is opened.
		if (ircHandler != null && ircHandler.isConnected()) {
			mCi = new ConnectionInformation(mUserName, mNickname, mAltname, mSrvUrl, mSrvPort, mRealName, mCharSet, mNickServPass, mCommands,
					mServerPass);
			IRCHandlerFactory.getInstance().startService(new IServiceBoundCallback() {

				@Override
				public void serviceUnbound() {
					setConnectionStatus(EConnectionStatus.DISCONNECTED_IO_EXCEPTION);
				}

				@Override
				public void serviceBound() {
					ircHandler.setNewHandler(new ChatHandler(ChatPanel.this));
					ircHandler.setGuiPaused(false);
					setConnectionStatus(EConnectionStatus.CONNECTED);

				}
			}, this, mCi, false);
			// Both branches call restoreChannels(false) right after requesting the bind, before
			// any bound callback has run; the fresh path calls it again with true once the
			// server's MOTD ends.
			mChatPager.restoreChannels(false);
			connected = false;
		} else {

			// Otherwise a cancelable progress dialog is shown; cancelling it closes the whole
			// activity through closeActivity, which also stops the service.
			connectingDialog = ProgressDialog.show(this, "", ChatPanel.this.getString(R.string.status_connecting), true);
			mCi = new ConnectionInformation(mUserName, mNickname, mAltname, mSrvUrl, mSrvPort, mRealName, mCharSet, mNickServPass, mCommands,
					mServerPass);
			connectingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					closeActivity();
				}
			});
			connectingDialog.setCancelable(true);
			IRCHandlerFactory.getInstance().startService(new IServiceBoundCallback() {

				@Override
				public void serviceBound() {
					// After binding, the handler is asked to connect with a connection callback, a
					// ChatHandler tied to this activity and a join callback.
					IRCHandlerFactory.getInstance().getIRCHandler(mCi).connect(new IConnectedCallback() {

						@Override
						public void connected(boolean isConnected) {
							if (connectingDialog != null && connectingDialog.isShowing()) {
								connectingDialog.dismiss();
							}

							// The status becomes CONNECTED whatever isConnected holds, and
							// invalidateOptionsMenu rebuilds the menu so join and
							// private-conversation items replace reconnect.
							setConnectionStatus(EConnectionStatus.CONNECTED);
							if (IRCHandlerFactory.getInstance().getIRCHandler(mCi) != null) {
								IRCHandlerFactory.getInstance().getIRCHandler(mCi).setGuiPaused(false);
							}

							invalidateOptionsMenu();
						}

						@Override
						public void endOfMOTD() {
							// Channel restore touches pager views, so it is posted to the UI
							// thread.
							ChatPanel.this.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									mChatPager.restoreChannels(true);
								}
							});
						}
					}, new ChatHandler(ChatPanel.this), new IJoinCallback() {

						@Override
						public void channelJoined(final String channel) {
							ChatPanel.this.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									mChatPager.switchChannel(channel);
								}
							});
						}
					});

				}

				@Override
				public void serviceUnbound() {
					// Losing the service binding is recorded as an IO disconnect, which may show
					// the reconnect dialog.
					setConnectionStatus(EConnectionStatus.DISCONNECTED_IO_EXCEPTION);
				}
			}, this, mCi, startService);
			mChatPager.restoreChannels(false);
			// True means a new connection attempt was started.
			connected = true;
		}
		return connected;
	}

	public Map<String, UsersList> getChannelNameUsersList() {
		return this.channelNameUsersList;
	}

	public ChatPagerAdapter getChatPager() {
		return mChatPager;
	}

	public int getPrefHistoryExp() {
		return mPrefHistoryExp;
	}

	public boolean getPrefDiscNotifEnabled() {
		return mPrefDiscNotifEnabled;
	}

	/**
	 * Sends - if connected QUIT message, stops service and clears the
	 * messages cache.
	 */
	public void finalizeService() {

		// if connected sends quit
		if (connectionStatus == EConnectionStatus.CONNECTED) {
			// QUIT is sent only while CONNECTED; the status then becomes DISCONNECTED_USER_REQUEST
			// directly, not through setConnectionStatus, so the icon and send button are left as
			// they are.
			IRCHandlerFactory.getInstance().getIRCHandler(mCi).quit(getString(R.string.quit_msg));
			connectionStatus = EConnectionStatus.DISCONNECTED_USER_REQUEST;
		}
		// Builds the service intent for IRCHandlerImpl; the notification posted under the
		// notification_msg_rcv_title id is cancelled before the service is stopped with the true
		// flag.
		Intent intent = new Intent(this, IRCHandlerImpl.class);
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(R.string.notification_msg_rcv_title);
		IRCHandlerFactory.getInstance().stopService(this, intent, true);
		// Emptying MessagesCache last means a later session starts without this session's cached
		// data.
		MessagesCache.getInstance().clearCache();

	}

	/**
	 * Shows an confirmation dialog on back pressed.
	 */
	@Override
	public void onBackPressed() {
		// Back never leaves directly; closeActivity is the method here that actually leaves.
		showDialog(ChatConst.DIALOG_EXIT);
	}

	/**
	 * Closes activity.
	 */
	public void closeActivity() {
		finalizeService();
		// Calls the superclass back handling directly, because this class's own onBackPressed
		// would only show the exit dialog again.
		super.onBackPressed();
	}

	public boolean getPrefUserQuick() {
		return mPrefUserQuick;
	}

	/**
	 * Called on saving instance state, that means orientation changes and on
	 * exiting the app.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The connect callback also checks isShowing before dismissing, so a dialog dismissed here
		// is not dismissed twice.
		if (connectingDialog != null && connectingDialog.isShowing()) {
			connectingDialog.dismiss();
		}
		super.onSaveInstanceState(outState);
		// This is the value onCreate reads back, which sends it down the restore path.
		outState.putSerializable(ChatConst.SAVED_CONNECTION, this.mCi);
		// The pager's per-channel user colours are copied into the MessagesCache singleton so they
		// are kept outside this activity instance.
		MessagesCache.getInstance().getChannelNameUserColorMap().putAll(mChatPager.getChannelNameUserColorMap());
	}

	/**
	 * Handles context menu selection event
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = false;
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

		// Without adapter menu info there is no message to act on, so a toast is shown and false
		// is returned.
		if (info == null) {
			Toast.makeText(ChatPanel.this, R.string.traslate_empty_selection, Toast.LENGTH_SHORT).show();
		} else {
			// The chosen row's message supplies the text for speak, translate and copy and the
			// nick for the user actions.
			Message msg = mChatPager.getCurrentPageList().getItem(info.position);
			// Cases that return true end here; COPY_USER_NAME and unknown ids break out and return
			// the superclass result. Example: copy user name on a line from nick guest appends
			// "@guest" to the box.
			switch (ChatConst.EMenuOptions.lookup(item.getItemId())) {
			case SPEAK:
				translator.showChooseLanguageDialog(ChatConst.EMenuOptions.SPEAK, msg.getMessage());
				return true;
			case TRANSLATE:
				translator.showChooseLanguageDialog(ChatConst.EMenuOptions.TRANSLATE, msg.getMessage());
				return true;
			case COPY:
				ClipboardManager clipMan = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				clipMan.setText(msg.getMessage());
				return true;
			case KICK:
				DialogsHelper.showKickReasonDialog(msg.getNick(), this, null);
				return true;
			case BAN:
				IRCHandlerFactory.getInstance().getIRCHandler(null).ban(msg.getNick(), getChatPager().getCurrentChannelName());
				return true;
			case PRIV:
				getChatPager().switchChannel(msg.getNick());
				return true;
			case COPY_USER_NAME:
				mMsgText.append("@" + msg.getNick());
				break;
			default:
				break;
			}
			result = super.onContextItemSelected(item);
		}
		return result;
	}

	/**
	 * Sets context menu for chat message board
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		// Same lookup as onContextItemSelected: info.position indexes the current page's list.
		Message msg = mChatPager.getCurrentPageList().getItem(info.position);
		// Server lines have an empty nick, so the header falls back to the server label and the
		// copy-user-name item is left out.
		menu.setHeaderTitle(getString(R.string.title_context_chat_panel, TextUtils.isEmpty(msg.getNick()) ? getString(R.string.server_nickanme)
				: msg.getNick()));
		menu.add(0, ChatConst.EMenuOptions.TRANSLATE.getId(), 0, R.string.menu_translate);
		menu.add(0, ChatConst.EMenuOptions.SPEAK.getId(), 0, R.string.menu_speak);
		menu.add(0, ChatConst.EMenuOptions.COPY.getId(), 0, R.string.menu_copy);
		if (!TextUtils.isEmpty(msg.getNick())) {
			menu.add(0, ChatConst.EMenuOptions.COPY_USER_NAME.getId(), 0, R.string.menu_copy_username);
		}

		// User actions need all three: a page other than position 0, a normal or join message, and
		// a nick that is not the own one; a join line by another user on a channel page gets
		// private, ban and kick.
		if (mChatPager.getCurrentPosition() != 0
				&& (msg.getCmdMessageType() == ECmdMessageType.DEFAULT || msg.getCmdMessageType() == ECmdMessageType.USER_JOINED)
				&& !mCi.getNickname().equals(msg.getNick())) {
			menu.add(0, ChatConst.EMenuOptions.PRIV.getId(), 0, R.string.users_priv);
			menu.add(0, ChatConst.EMenuOptions.BAN.getId(), 0, R.string.users_ban);
			menu.add(0, ChatConst.EMenuOptions.KICK.getId(), 0, R.string.users_kick);
		}
	}

	/**
	 * Creates options menu available for all current channels. Contains
	 * <ol>
	 * <li>Join a channel and users list if connected</li>
	 * <li>reconnect if disconnected</li>
	 * <li>preferences</li>
	 * <li>Close current channel</li>
	 * <li>save channel to SD card</li>
	 * <li>exit</li>
	 * </ol>
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Join and private conversation appear only while CONNECTED; any other status, including
		// null before the first connect, shows reconnect instead.
		if (connectionStatus == EConnectionStatus.CONNECTED) {
			menu.add(0, ChatConst.MENU_JOIN_CHANNEL_DIALOG, 1, R.string.menu_join).setIcon(R.drawable.ic_menu_start_conversation);
			menu.add(0, ChatConst.MENU_PRIVATE_CONV, 2, R.string.menu_prv_conv).setIcon(R.drawable.ic_menu_allfriends);
		} else {
			menu.add(0, ChatConst.MENU_RECONNECT, 3, R.string.menu_reconnect).setIcon(R.drawable.ic_menu_refresh);
		}

		menu.add(0, ChatConst.MENU_PREFEERENCES_ID, 4, R.string.preferences).setIcon(R.drawable.ic_menu_preferences);

		// No close item is offered while the current page is the root channel.
		if (!mChatPager.getCurrentChannelName().equals(IIRCHandler.ROOT_CHANNEL)) {
			MenuItem mI = null;
			// Names starting with '#' get the close-channel label; any other name gets the
			// close-conversation label.
			if (mChatPager.getCurrentChannelName().startsWith("#")) {
				mI = menu.add(0, ChatConst.MENU_CLOSE_CURRENT_CHANNEL, 5, R.string.menu_close_current_channel);
			} else {
				mI = menu.add(0, ChatConst.MENU_CLOSE_CURRENT_CHANNEL, 5, R.string.menu_close_conversation);
			}

			mI.setIcon(R.drawable.ic_menu_end_conversation);
		}
		// The order values 1 to 7 fix the menu order whichever items are present.
		menu.add(0, ChatConst.MENU_SAVE_TO_SD, 6, R.string.menu_save_to_sd);
		menu.add(0, ChatConst.MENU_EXIT, 7, R.string.menu_exit).setIcon(R.drawable.ic_menu_exit);

		return true;
	}

	/**
	 * Handles options menu selection
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case ChatConst.MENU_PRIVATE_CONV:
			// Removing before showing makes Android rebuild the dialog instead of reusing the
			// cached one.
			removeDialog(ChatConst.DIALOG_USERS);
			showDialog(ChatConst.DIALOG_USERS);
			break;
		case ChatConst.MENU_JOIN_CHANNEL_DIALOG:
			// With channel history enabled the recent-channels dialog replaces the plain join
			// dialog.
			if (mPrefHistoryEnabled) {
				removeDialog(ChatConst.DIALOG_RECENT_CHANNELS);
				showDialog(ChatConst.DIALOG_RECENT_CHANNELS);
			} else {
				showDialog(ChatConst.DIALOG_JOIN_CHANNEL);
			}
			break;
		case ChatConst.MENU_RECONNECT:
			// Passes false, the same value a restored activity passes from onCreate.
			connect(false);
			break;
		case ChatConst.MENU_EXIT:
			showDialog(ChatConst.DIALOG_EXIT);
			break;
		case ChatConst.MENU_CLOSE_CURRENT_CHANNEL:
			// '#' channels are left on the server with an empty part message; other pages are only
			// removed from MessagesCache. Either way the page is then closed.
			if (mChatPager.getCurrentChannelName() != null && mChatPager.getCurrentChannelName().startsWith("#")) {
				IRCHandlerFactory.getInstance().getIRCHandler(mCi).leaveChannel("", mChatPager.getCurrentChannelName());
			} else {
				MessagesCache.getInstance().removeChannel(mChatPager.getCurrentChannelName());
			}
			mChatPager.closeCurrentChannel();
			break;
		case ChatConst.MENU_PREFEERENCES_ID:
			// Changes made there come back through onSharedPreferenceChanged.
			Intent settingsActivity = new Intent(getBaseContext(), Preferences.class);
			startActivity(settingsActivity);
			break;
		case ChatConst.MENU_SAVE_TO_SD:
			SDCardHandler.getInstance().saveChannelToSD(this, mChatPager.getCurrentChannelName());
			// falls through to default
		default:
			// The result comes from the superclass for save-to-SD and unknown ids; every other
			// handled item returns true.
			result = super.onMenuItemSelected(featureId, item);
		}

		return result;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// using group for add menu options allows to clear(rebuild) options
		// menu on each onPrepareOptionsMenu call
		menu.removeGroup(0);

		onCreateOptionsMenu(menu);
		return true;
	}

	/**
	 * Called on any change to shared preferences for this application.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Each branch reloads one cached value with the same default as initPreferences; keys not
		// listed are ignored.
		if (IPreferences.MSG_QUICK.equals(key)) {
			ChatPagerAdapter.setPrefMsgQuick(sharedPreferences.getBoolean(key, false));
		} else if (IPreferences.USER_QUICK.equals(key)) {
			mPrefUserQuick = sharedPreferences.getBoolean(key, false);
		} else if (IPreferences.CHANNELS_HISTORY_ENABLED.equals(key)) {
			mPrefHistoryEnabled = sharedPreferences.getBoolean(key, true);
		} else if (IPreferences.CHANNELS_HISTORY_EXPIRATION.equals(key)) {
			mPrefHistoryExp = sharedPreferences.getInt(key, 0);
		} else if (IPreferences.DISCONNECTED_NOTIFICATION_ENABLED.equals(key)) {
			mPrefDiscNotifEnabled = sharedPreferences.getBoolean(key, true);
		} else if (IPreferences.APP_THEME.equals(key)) {
			// A theme change reapplies the theme to this running activity rather than recreating
			// it.
			Preferences.changeTheme(this, sharedPreferences);
			// redraw on icons change
			findViewById(R.id.mainPanel).invalidate();
			findViewById(R.id.mainPanel).postInvalidate();
		}

	}

	/**
	 * Runs command from dialog based on parameters value;
	 * 
	 * @param cmd
	 * @param value
	 */
	public void runCmd(ChatConst.ECommand cmd, String value) {
		switch (cmd) {
		case JOIN_CHANNEL:
			// Only the first word is joined, lowercased: "  #Android help" becomes "#android". The
			// same lowercased name is used for the join, the page switch and the history entry.
			if (value != null && !TextUtils.isEmpty(value)) {
				final String val = value.trim().split("\\s+")[0];
				IRCHandlerFactory.getInstance().getIRCHandler(mCi).joinChannel(val.toLowerCase());
				mChatPager.switchChannel(val.toLowerCase());

				// History is written on a new thread so the database work stays off the UI thread;
				// the port is stored in string form.
				new Thread(new Runnable() {

					@Override
					public void run() {
						ChannleHistoryDB.channelVisited(ChatPanel.this, mCi.getServerUrl(), String.valueOf(mCi.getServerPort()), val.toLowerCase());
					}
				}).start();
			} else {
				// Blank input only shows a toast; nothing is sent.
				Toast.makeText(ChatPanel.this, R.string.cmd_join_empty, Toast.LENGTH_SHORT).show();
			}

			break;
		case GET_ALTERNATIVE_NICK_NAME:
			if (value != null && !TextUtils.isEmpty(value)) {
				// The nick is cut to its first word, local state is updated first, then the
				// handler is told of the new nick.
				final String val = value.trim().split("\\s+")[0];
				setAlternativeConnectionInfo(val);
				IRCHandlerFactory.getInstance().getIRCHandler(mCi).nicknameChanged(val);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Sets alternative nickname based on connection information.
	 */
	public void setAlternativeConnectionInfo() {
		// Uses the alternate nickname stored in the current mCi.
		setAlternativeConnectionInfo(mCi.getAlternateNickname());
	}

	/**
	 * Sets new nickname and changes all views/widgets displayed current
	 * nickname.
	 * 
	 * @param nick
	 */
	public void setAlternativeConnectionInfo(String nick) {
		// Updates every holder of the nickname: the field, mCi, the pager, the title and
		// MessagesCache; getCurretNickname reads it back from mCi.
		this.mNickname = nick;
		mCi.setNickname(nick);
		mChatPager.setNickname(nick);
		mTitleNick.setText(nick);
		MessagesCache.getInstance().setCurrentNickname(nick);
	}

	/**
	 * Sets connection status and changes at the same time image to match status.
	 * Shows a toast on unknown host if disconnect notifications are enabled and
	 * the reconnect dialog on IO errors if GUI is not paused.
	 * 
	 * @param status
	 */
	public void setConnectionStatus(EConnectionStatus status) {
		// Calls after the activity starts finishing are ignored, so no dialog or view update
		// reaches a closing screen.
		if (!isFinishing()) {
			switch (status) {
			// Only CONNECTED makes the send button clickable again.
			case CONNECTED:
				mStatusIcon.setImageResource(R.drawable.ic_connected);
				mBtnSend.setClickable(true);
				connectionStatus = EConnectionStatus.CONNECTED;
				break;

			case DISCONNECTED_UNKNOWN_HOST:
				mStatusIcon.setImageResource(R.drawable.ic_disconnected);
				mBtnSend.setClickable(false);
				connectionStatus = EConnectionStatus.DISCONNECTED_UNKNOWN_HOST;
				// The toast depends on the disconnect-notification preference; the icon and send
				// button change regardless.
				if (mPrefDiscNotifEnabled) {
					Toast.makeText(ChatPanel.this, ChatPanel.this.getString(R.string.unknown_host), Toast.LENGTH_LONG).show();
				}
				break;
			case DISCONNECTED_IO_EXCEPTION:
				// No break: after the optional dialog this case runs on into default. The dialog
				// is skipped while paused.
				if (!paused) {
					showDialog(ChatConst.DIALOG_RECONNECT);
				}
			default:
				// Every status other than CONNECTED and unknown host is recorded as
				// DISCONNECTED_IO_EXCEPTION, and the current channel names are copied into a new
				// channelsToJoin list.
				mStatusIcon.setImageResource(R.drawable.ic_disconnected);
				mBtnSend.setClickable(false);
				connectionStatus = EConnectionStatus.DISCONNECTED_IO_EXCEPTION;
				channelsToJoin = new ArrayList<String>();
				channelsToJoin.addAll(mChatPager.getChannelsNames());
				break;

			}
		}
	}

	/** check paused */
	public boolean isPaused() {
		return this.paused;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	/**
	 * 
	 * @return current nickname
	 */
	public String getCurretNickname() {
		// Depends on mCi being set by onCreate or connect.
		return mCi.getNickname();
	}

	public ArrayAdapter<String> getPredictions() {
		return predictions;
	}

	public void setPredictions(ArrayAdapter<String> predictions) {
		this.predictions = predictions;
	}

	public void setCurrentPredictions() {
		// Both user lists of the channel go into the adapter; nothing is cleared here, so a caller
		// that does not clear first, unlike renewPredictions, adds duplicates.
		UsersList ul = MessagesCache.getInstance().getUsersForChannel(mChatPager.getCurrentChannelName());
		if (ul != null) {
			predictions.addAll(ul.getAllUsersList());
			predictions.addAll(ul.getWithAt());
		}
	}

}
