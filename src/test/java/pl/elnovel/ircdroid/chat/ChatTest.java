package pl.elnovel.ircdroid.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import pl.elnovel.ircdroid.Host;
import pl.elnovel.ircdroid.R;
import pl.elnovel.ircdroid.db.contentprovider.chs.ChannleHistoryDB;
import pl.elnovel.ircdroid.db.contentprovider.ci.ConnectionInfoDB;
import pl.elnovel.ircdroid.enums.ECmdMessageType;
import pl.elnovel.ircdroid.interfaces.IIRCHandler;
import pl.elnovel.ircdroid.irc.IRCHandlerFactory;
import pl.elnovel.ircdroid.irc.MessagesCache;
import pl.elnovel.ircdroid.irc.model.IRCHandlerImpl;
import pl.elnovel.ircdroid.irc.model.Message;
import pl.elnovel.ircdroid.ui.chat.ChatPanel;
import pl.elnovel.ircdroid.ui.chat.MessagesListAdapter;
import pl.elnovel.ircdroid.ui.connectioninfo.ConnectionInfoList;
import pl.elnovel.ircdroid.ui.pref.Preferences;

/** The chat screen and its service against a real ngircd, another user played by IrcPeer. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	/** ChatPanel's options menu ids and ChatConst.EMenuOptions' message menu ids. */
	private static final int USERS = 0, JOIN = 1, RECONNECT = 9, CLOSE = 11, SAVE = 19;
	private static final int SPEAK = 112, TRANSLATE = 113, COPY = 116, BAN = 118, PRIV = 119, COPY_NICK = 120;
	/** UsersDialog's context menu ids (Menu.FIRST ...). */
	private static final int USERS_PRIV = 1, USERS_BAN = 2, USERS_KICK = 3;

	/** The app's prefix: its USER line gives the connection name as user name. */
	private static final String ME = ":tester!~Local@127.0.0.1 ";

	private Ngircd server;
	private Translator translator;
	private final List<IrcPeer> peers = new ArrayList<IrcPeer>();
	private ActivityController<ChatPanel> controller;
	private ChatPanel panel;
	private IRCHandlerImpl service;

	@Before
	public void resetTheme() {
		Preferences.setThemeId(-1);
	}

	@After
	public void stop() throws Exception {
		if (panel != null && !panel.isFinishing()) {
			controller.resume();
			panel.finalizeService();
		}
		if (service != null) {
			// the QUIT thread clears the cache once it is through; let it finish before the next test
			Host.await("the quit", () -> !service.isConnected());
			Thread.sleep(200);
		}
		for (IrcPeer peer : peers) {
			peer.close();
		}
		server.stop();
		if (translator != null) {
			translator.stop();
		}
		MessagesCache.getInstance().clearCache();
	}

	private IrcPeer peer(String nick) throws Exception {
		IrcPeer peer = IrcPeer.user(server, nick);
		peers.add(peer);
		return peer;
	}

	private IrcPeer link() throws Exception {
		IrcPeer link = IrcPeer.link(server);
		peers.add(link);
		return link;
	}

	private Intent connection(String nick, String alternate) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ChatPanel.class);
		i.putExtra(ConnectionInfoDB.COLUMNS.INFORMATION_NAME.toString(), "Local");
		i.putExtra(ConnectionInfoDB.COLUMNS.NICKNAME.toString(), nick);
		i.putExtra(ConnectionInfoDB.COLUMNS.ALTERATIVE_NICKNAME.toString(), alternate);
		i.putExtra(ConnectionInfoDB.COLUMNS.REAL_NAME.toString(), "Test User");
		i.putExtra(ConnectionInfoDB.COLUMNS.SERVER_URL.toString(), "localhost");
		i.putExtra(ConnectionInfoDB.COLUMNS.SERVER_PORT.toString(), server.port);
		i.putExtra(ConnectionInfoDB.COLUMNS.CHAR_SET.toString(), "UTF-8");
		return i;
	}

	/** Opens the chat screen as the launcher does, the host serving the service, and waits for the MOTD. */
	private void open(Intent connection) {
		service = Host.serveService();
		controller = Robolectric.buildActivity(ChatPanel.class, connection).setup();
		panel = controller.get();
		Host.await("the MOTD", () -> shows(IIRCHandler.ROOT_CHANNEL, "Welcome to the test server"));
	}

	private void open() {
		open(connection("tester", "tester2"));
	}

	private SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("ircDroidPref", Context.MODE_PRIVATE);
	}

	@SuppressWarnings("unchecked")
	private MessagesListAdapter tab(String channel) {
		try {
			Field f = panel.getChatPager().getClass().getDeclaredField("mChannelNameMessagesListAdapter");
			f.setAccessible(true);
			return ((Map<String, MessagesListAdapter>) f.get(panel.getChatPager())).get(channel);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private List<Message> lines(String channel) {
		List<Message> lines = new ArrayList<Message>();
		MessagesListAdapter tab = tab(channel);
		for (int i = 0; tab != null && i < tab.getCount(); i++) {
			lines.add(tab.getItem(i));
		}
		return lines;
	}

	private Message line(String channel, String text) {
		for (Message m : lines(channel)) {
			if (m.getMessage() != null && m.getMessage().contains(text)) {
				return m;
			}
		}
		return null;
	}

	private boolean shows(String channel, String text) {
		return line(channel, text) != null;
	}

	private String current() {
		return panel.getChatPager().getCurrentChannelName();
	}

	private void menu(int id) {
		panel.onMenuItemSelected(0, new RoboMenuItem(id));
	}

	private static MenuItem item(int id, final ContextMenu.ContextMenuInfo info) {
		return new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return info;
			}
		};
	}

	/** The message menu on the line of the current tab that holds text. */
	private void messageMenu(int id, String text) {
		int position = lines(current()).indexOf(line(current(), text));
		panel.onContextItemSelected(item(id, new AdapterView.AdapterContextMenuInfo(null, position, position)));
	}

	private void send(String text) {
		Host.type(panel, R.id.msgEditText, text);
		panel.findViewById(R.id.btnSend).performClick();
	}

	/** Menu join: the recent-channels dialog's "new channel" when history offers one, then the join dialog. */
	private AlertDialog joinDialog() {
		menu(JOIN);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog.findViewById(R.id.cmdEditText) == null) {
			shadowOf(dialog).clickOnItem(0);
			dialog = ShadowAlertDialog.getLatestAlertDialog();
		}
		return dialog;
	}

	private void join(String channel) {
		AlertDialog dialog = joinDialog();
		((EditText) dialog.findViewById(R.id.cmdEditText)).setText(channel);
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		Host.await("the tab of " + channel, () -> channel.equals(current()));
		// the server answers a JOIN late (ngircd delays a new client's commands): wait for it
		Host.await("the server's answer", () -> {
			for (Message m : lines(channel)) {
				if (m.getCmdMessageType() == ECmdMessageType.CANNOT_JOIN || m.getCmdMessageType() == ECmdMessageType.USER_JOINED
						&& m.getNick().equals(titleNick())) {
					return true;
				}
			}
			return false;
		});
		settle();
	}

	/** A swipe to the tab of channel. */
	private void showTab(String channel) {
		((ViewPager) panel.findViewById(R.id.pager)).setCurrentItem(
				panel.getChatPager().getChannelsNames().indexOf(channel));
		settle();
	}

	/** Lets the pager's scroll to the current tab finish, as the frames drawn on a device do. */
	private void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		panel.findViewById(R.id.pager).computeScroll();
	}

	/** A dialog button; its listener runs from the main looper. */
	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Runs the app's main looper until peer has a line containing text, and returns it. */
	private static String expect(IrcPeer peer, String text) {
		String[] line = new String[1];
		Host.await("a line with " + text, () -> (line[0] = peer.seen(text)) != null);
		return line[0];
	}

	private int statusIcon() {
		ImageView icon = (ImageView) panel.getActionBar().getCustomView().findViewById(R.id.ic_title_connection);
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	/** The title of the first notification the app shows, null while it shows none. */
	private String notificationTitle() {
		List<Notification> all = shadowOf((NotificationManager) panel.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		return all.isEmpty() ? null : String.valueOf(all.get(0).extras.getCharSequence(Notification.EXTRA_TITLE));
	}

	private String titleNick() {
		return ((TextView) panel.getActionBar().getCustomView().findViewById(R.id.chp_title_nick)).getText().toString();
	}

	/** A server where the app and peer are in #room, the app having joined first (so it is op). */
	private IrcPeer roomWithPeer() throws Exception {
		server = new Ngircd();
		IrcPeer peer = peer("peer");
		open();
		join("#room");
		peer.join("#room");
		return peer;
	}

	/** roomWithPeer, once the app shows the line peer said there. */
	private IrcPeer roomWhere(String said) throws Exception {
		IrcPeer peer = roomWithPeer();
		peer.send("PRIVMSG #room :" + said);
		Host.await("the line of peer", () -> shows("#room", said));
		return peer;
	}

	@Test
	public void connectRegistersIdentifiesAndRunsTheStartupCommands() throws Exception {
		server = new Ngircd("Password = tester:serverpw");
		IrcPeer nickServ = peer("NickServ");
		Intent connection = connection("tester", "tester2");
		connection.putExtra(ConnectionInfoDB.COLUMNS.SERVER_PASS.toString(), "serverpw");
		connection.putExtra(ConnectionInfoDB.COLUMNS.PASS.toString(), "nspw");
		connection.putExtra(ConnectionInfoDB.COLUMNS.COMMANDS.toString(), "/join #start\n/msg NickServ hello");
		open(connection);

		assertEquals(R.drawable.ic_connected, statusIcon());
		assertEquals("tester", titleNick());
		assertEquals("localhost:" + server.port, ((TextView) panel.getActionBar().getCustomView()
				.findViewById(R.id.chp_title_server)).getText().toString());
		assertTrue(shows(IIRCHandler.ROOT_CHANNEL, "Welcome to the Internet Relay Network tester"));
		// the ident and each startup command go out on threads of their own, in any order
		java.util.Set<String> wanted = new java.util.HashSet<String>(java.util.Arrays.asList(":IDENTIFY nspw", ":hello"));
		Host.await("the ident and the startup message", () -> {
			for (String line; (line = nickServ.seen("PRIVMSG NickServ :")) != null;) {
				wanted.removeIf(line::endsWith);
			}
			return wanted.isEmpty();
		});
		Host.await("the startup join", () -> panel.getChatPager().getChannelsNames().contains("#start"));
	}

	@Test
	public void menuJoinOpensTheTabRecordsHistoryAndOffersRecentChannels() throws Exception {
		server = new Ngircd();
		IrcPeer peer = peer("peer");
		peer.join("#room");
		open();
		join("#room");
		expect(peer, ME + "JOIN :#room");
		Host.await("the history", () -> ChannleHistoryDB
				.getRecentChannels(panel, "localhost", String.valueOf(server.port), 0).contains("#room"));

		ChannleHistoryDB.channelVisited(panel, "localhost", String.valueOf(server.port), "#old");
		menu(JOIN);
		AlertDialog recent = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("[" + panel.getString(R.string.new_channel) + ", #old]",
				java.util.Arrays.toString(shadowOf(recent).getItems()));
		shadowOf(recent).clickOnItem(1);
		Host.await("the tab of #old", () -> "#old".equals(current()));

		AlertDialog ask = joinDialog();
		((EditText) ask.findViewById(R.id.cmdEditText)).setText("");
		click(ask, DialogInterface.BUTTON_POSITIVE);
		assertEquals(panel.getString(R.string.cmd_join_empty), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sendButtonAndKeyboardSendReachTheChannel() throws Exception {
		IrcPeer peer = roomWithPeer();
		send("hello all");
		expect(peer, "PRIVMSG #room :hello all");
		assertEquals("tester", line("#room", "hello all").getNick());
		assertEquals("", Host.text(panel, R.id.msgEditText));

		Host.type(panel, R.id.msgEditText, "by keyboard");
		((TextView) panel.findViewById(R.id.msgEditText)).onEditorAction(EditorInfo.IME_ACTION_SEND);
		expect(peer, "PRIVMSG #room :by keyboard");
		assertTrue(shows("#room", "by keyboard"));
	}

	@Test
	public void channelMessagesActionsAndTopicsShowInTheTabWithNickColours() throws Exception {
		IrcPeer peer = roomWithPeer();
		peer.send("PRIVMSG #room :hi tester");
		peer.send("PRIVMSG #room :\u0001ACTION waves\u0001");
		peer.send("TOPIC #room :the new topic");
		Host.await("the topic", () -> shows("#room", "the new topic"));
		Message said = line("#room", "hi tester");
		assertEquals("peer", said.getNick());
		assertEquals(ECmdMessageType.ME, line("#room", "* peer waves").getCmdMessageType());
		assertEquals(ECmdMessageType.TOPIC, line("#room", "the new topic").getCmdMessageType());

		MessagesListAdapter tab = tab("#room");
		TextView nick = (TextView) tab.getView(lines("#room").indexOf(said), null, null).findViewById(R.id.msgNickname);
		assertEquals("<peer>", nick.getText().toString());
		assertEquals((int) tab.getNickNameColorMap().get("peer"), nick.getCurrentTextColor());

		// a server line drawn into the row the action used keeps none of its bold magenta
		android.view.View row = tab.getView(lines("#room").indexOf(line("#room", "* peer waves")), null, null);
		List<Message> serverLines = lines(IIRCHandler.ROOT_CHANNEL);
		serverLines.removeIf(m -> m.getNick() != null);
		tab(IIRCHandler.ROOT_CHANNEL).getView(lines(IIRCHandler.ROOT_CHANNEL).indexOf(serverLines.get(0)), row, null);
		TextView content = (TextView) row.findViewById(R.id.msgContent);
		assertEquals(android.graphics.Color.WHITE, content.getCurrentTextColor());
		assertEquals(android.graphics.Typeface.DEFAULT, content.getTypeface());
		assertEquals(android.graphics.Typeface.DEFAULT, ((TextView) row.findViewById(R.id.msgNickname)).getTypeface());
	}

	@Test
	public void typedCommandsJoinActMessageAndPassRawLines() throws Exception {
		server = new Ngircd();
		IrcPeer peer = peer("peer");
		peer.join("#room");
		peer.join("#cmd");
		open();
		join("#room");
		send("/me dances");
		expect(peer, "PRIVMSG #room :\u0001ACTION dances\u0001");
		Host.await("the action", () -> shows("#room", "* tester dances"));
		send("/me");
		expect(peer, "PRIVMSG #room :\u0001ACTION \u0001");
		send("/msg peer hi there");
		expect(peer, ME + "PRIVMSG peer :hi there");
		send("/raw PRIVMSG peer :raw line");
		expect(peer, "PRIVMSG peer :raw line");
		send("/QUOTE PRIVMSG peer :quoted line");
		expect(peer, "PRIVMSG peer :quoted line");
		send("/whois peer");
		Host.await("the whois reply", () -> shows(IIRCHandler.ROOT_CHANNEL, "End of WHOIS list"));
		send("/join #cmd");
		expect(peer, ME + "JOIN :#cmd");
		Host.await("the tab of #cmd", () -> "#cmd".equals(current()));
	}

	@Test
	public void privateTalkOpensATabNamedAfterTheUser() throws Exception {
		server = new Ngircd();
		// both nicks have capitals: the server sends ours as it was typed
		IrcPeer peer = peer("Peer");
		IrcPeer other = peer("other");
		open(connection("Tester", "Tester2"));
		join("#room");
		peer.send("PRIVMSG Tester :psst");
		Host.await("the private tab", () -> shows("Peer", "psst"));
		assertEquals("#room", current());

		showTab("Peer");
		send("back at you");
		expect(peer, "PRIVMSG Peer :back at you");

		other.join("#room");
		other.send("PRIVMSG #room :ask me");
		showTab("#room");
		Host.await("the line of other", () -> shows("#room", "ask me"));
		messageMenu(PRIV, "ask me");
		assertEquals("other", current());

		controller.pause();
		peer.send("PRIVMSG Tester :are you there?");
		Host.await("the private notification", () -> notificationTitle() != null);
		assertEquals("Peer", notificationTitle());
	}

	@Test
	public void usersListShowsOpsVoicesAndOthers() throws Exception {
		server = new Ngircd();
		IrcPeer op = peer("op1");
		IrcPeer voiced = peer("voiced");
		op.join("#room");
		voiced.join("#room");
		expect(op, "voiced!~voiced@127.0.0.1 JOIN");
		op.send("MODE #room +v voiced");
		expect(op, "MODE #room +v voiced");
		open();
		menu(USERS);
		assertEquals(panel.getString(R.string.users_list_empty), ShadowToast.getTextOfLatestToast());

		join("#room");
		Host.await("the names", () -> MessagesCache.getInstance().getUsersForChannel("#room") != null);
		menu(USERS);
		Dialog users = ShadowDialog.getLatestDialog();
		ExpandableListAdapter groups = ((ExpandableListView) users.findViewById(R.id.users_list)).getExpandableListAdapter();
		assertEquals(panel.getString(R.string.users_group_op) + " 1", groups.getGroup(0));
		assertEquals("op1", groups.getChild(0, 0));
		assertEquals(panel.getString(R.string.users_group_voice) + " 1", groups.getGroup(1));
		assertEquals("voiced", groups.getChild(1, 0));
		assertEquals(panel.getString(R.string.users_group_normal) + " 1", groups.getGroup(2));
		assertEquals("tester", groups.getChild(2, 0));

		((pl.elnovel.ircdroid.ui.chat.UsersDialog) users).onContextItemSelected(item(USERS_PRIV,
				new ExpandableListView.ExpandableListContextMenuInfo(null, ExpandableListView.getPackedPositionForChild(1, 0), 0)));
		assertEquals("voiced", current());
	}

	@Test
	public void kickWithReasonFromTheUsersListAndBanFromAMessage() throws Exception {
		IrcPeer peer = roomWhere("annoying");

		messageMenu(BAN, "annoying");
		expect(peer, "MODE #room +b peer");

		menu(USERS);
		pl.elnovel.ircdroid.ui.chat.UsersDialog users = (pl.elnovel.ircdroid.ui.chat.UsersDialog) ShadowDialog.getLatestDialog();
		users.onContextItemSelected(item(USERS_KICK,
				new ExpandableListView.ExpandableListContextMenuInfo(null, ExpandableListView.getPackedPositionForChild(2, 0), 0)));
		AlertDialog reason = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(panel.getString(R.string.users_kick_title, "peer"), shadowOf(reason).getTitle().toString());
		((EditText) reason.findViewById(R.id.cmdEditText)).setText("too loud");
		click(reason, DialogInterface.BUTTON_POSITIVE);
		expect(peer, "KICK #room peer :too loud");
		assertFalse(users.isShowing());
	}

	@Test
	public void joinsNickChangesPartsKicksAndQuitsShowAndTheUsersListFollows() throws Exception {
		prefs().edit().putBoolean("user_quick_notifications", true).commit();
		server = new Ngircd();
		IrcPeer op = peer("op1");
		op.join("#room");
		open();
		join("#room");
		IrcPeer guest = peer("guest");
		guest.join("#room");
		Host.await("the join", () -> users("#room").contains("guest"));
		assertEquals(ECmdMessageType.USER_JOINED, lines("#room").get(lines("#room").size() - 1).getCmdMessageType());
		assertEquals(panel.getString(R.string.user_joined, "guest", "#room"), ShadowToast.getTextOfLatestToast());

		guest.send("NICK guest2");
		Host.await("the nick change", () -> users("#room").contains("guest2") && !users("#room").contains("guest"));
		assertEquals("guest", line("#room", "guest2").getNick());

		guest.send("PART #room");
		Host.await("the part", () -> !users("#room").contains("guest2"));
		assertEquals(panel.getString(R.string.user_left_channel, "guest2", "#room"), ShadowToast.getTextOfLatestToast());

		IrcPeer kicked = peer("kicked");
		kicked.join("#room");
		Host.await("the second join", () -> users("#room").contains("kicked"));
		op.send("KICK #room kicked :out");
		Host.await("the kick", () -> !users("#room").contains("kicked"));
		assertEquals(ECmdMessageType.USER_KICKED, lines("#room").get(lines("#room").size() - 1).getCmdMessageType());

		guest.join("#room");
		Host.await("the third join", () -> users("#room").contains("guest2"));
		guest.send("QUIT :gone home");
		Host.await("the quit", () -> shows("#room", "gone home") && !users("#room").contains("guest2"));
		assertEquals(ECmdMessageType.USER_QUIT, line("#room", "gone home").getCmdMessageType());
		assertEquals(panel.getString(R.string.user_quit, "guest2"), ShadowToast.getTextOfLatestToast());
	}

	private List<String> users(String channel) {
		return MessagesCache.getInstance().getUsersForChannel(channel) == null ? new ArrayList<String>()
				: MessagesCache.getInstance().getUsersForChannel(channel).getAllUsersList();
	}

	@Test
	public void nicksOfTheCurrentChannelCompleteInTheInput() throws Exception {
		IrcPeer peer = roomWithPeer();
		Host.await("the names", () -> panel.getPredictions().getPosition("peer") >= 0);
		assertTrue(panel.getPredictions().getPosition("@peer") >= 0);

		MultiAutoCompleteTextView input = (MultiAutoCompleteTextView) panel.findViewById(R.id.msgEditText);
		input.setText("hi pe");
		input.setSelection(5);
		assertTrue(input.enoughToFilter());
		Method replace = android.widget.AutoCompleteTextView.class.getDeclaredMethod("replaceText", CharSequence.class);
		replace.setAccessible(true);
		replace.invoke(input, "peer");
		assertEquals("hi peer ", input.getText().toString());
	}

	@Test
	public void closeLeavesTheChannelOrDropsTheConversation() throws Exception {
		IrcPeer peer = roomWithPeer();
		menu(CLOSE);
		expect(peer, ME + "PART #room");
		assertFalse(panel.getChatPager().getChannelsNames().contains("#room"));

		panel.getChatPager().switchChannel("Peer");
		menu(CLOSE);
		assertFalse(panel.getChatPager().getChannelsNames().contains("Peer"));
		assertEquals(IIRCHandler.ROOT_CHANNEL, current());
		panel.getChatPager().switchChannel("Peer");
		Host.await("the tab again", () -> "Peer".equals(current()));
	}

	@Test
	public void saveWritesTheChannelToExternalStorage() throws Exception {
		IrcPeer peer = roomWhere("keep this line");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		menu(SAVE);
		File[] saved = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.startsWith("ircdroid_#room_"));
		assertEquals(1, saved.length);
		String text = new String(Files.readAllBytes(saved[0].toPath()), StandardCharsets.UTF_8);
		assertTrue(text, text.contains("#room <peer> keep this line"));
		assertEquals(panel.getString(R.string.saved_to_sd, saved[0].getAbsolutePath()), ShadowToast.getTextOfLatestToast());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		menu(SAVE);
		assertEquals(panel.getString(R.string.sd_unavailable), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nickInUseSwitchesToTheAlternateThenAsks() throws Exception {
		server = new Ngircd();
		peer("tester");
		peer("tester2");
		service = Host.serveService();
		controller = Robolectric.buildActivity(ChatPanel.class, connection("tester", "tester2")).setup();
		panel = controller.get();
		Host.await("the nick dialog", () -> shadowOf(panel).getLastShownDialogId() != null
				&& shadowOf(panel).getLastShownDialogId() == 18);
		assertEquals("tester2", titleNick());
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) ask.findViewById(R.id.cmdEditText)).setText("tester3");
		click(ask, DialogInterface.BUTTON_POSITIVE);
		Host.await("the welcome", () -> shows(IIRCHandler.ROOT_CHANNEL, "Welcome to the Internet Relay Network tester3"));
		assertEquals("tester3", titleNick());
	}

	@Test
	public void serverRefusalsShowAndAForwardSwitchesTheChannel() throws Exception {
		server = new Ngircd();
		IrcPeer op = peer("op1");
		op.join("#locked");
		op.send("MODE #locked +i");
		expect(op, "MODE #locked +i");
		op.join("#quiet");
		op.send("MODE #quiet +m");
		expect(op, "MODE #quiet +m");
		open();
		join("#locked");
		Host.await("the refusal", () -> shows("#locked", "Cannot join channel (+i)"));
		assertEquals(ECmdMessageType.CANNOT_JOIN, lines("#locked").get(0).getCmdMessageType());

		join("#quiet");
		expect(op, ME + "JOIN");
		send("may I speak");
		Host.await("the refusal to send", () -> shows("#quiet", "Cannot send to channel"));
		assertEquals(ECmdMessageType.CANNOT_SEND, line("#quiet", "Cannot send to channel").getCmdMessageType());

		IrcPeer link = link();
		link.send(":peer.test 470 tester #full #overflow :Forwarding to another channel");
		Host.await("the forward", () -> "#overflow".equals(current()));
	}

	@Test
	public void aBanDisconnects() throws Exception {
		server = new Ngircd();
		IrcPeer peer = peer("peer");
		open();
		IrcPeer link = link();
		link.send(":peer.test 465 tester :You are banned from this server");
		Host.await("the ban line", () -> shows(IIRCHandler.ROOT_CHANNEL, "You are banned from this server"));
		assertEquals(R.drawable.ic_disconnected, statusIcon());
		Host.await("the link to close", () -> {
			peer.send("ISON tester");
			return expect(peer, " 303 peer ").endsWith(":");
		});
	}

	@Test
	public void aDroppedLinkOffersReconnectWhichRejoinsTheChannels() throws Exception {
		IrcPeer peer = roomWithPeer();
		IrcPeer link = link();
		link.send(":peer.test KILL tester :dropped");
		Host.await("the reconnect question", () -> shadowOf(panel).getLastShownDialogId() != null
				&& shadowOf(panel).getLastShownDialogId() == 8);
		assertEquals(R.drawable.ic_disconnected, statusIcon());
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		expect(peer, ME + "JOIN :#room");
		Host.await("connected", () -> statusIcon() == R.drawable.ic_connected);

		link.send(":peer.test KILL tester :dropped again");
		Host.await("disconnected", () -> statusIcon() == R.drawable.ic_disconnected);
		menu(RECONNECT);
		expect(peer, ME + "JOIN :#room");
	}

	@Test
	public void whilePausedTheServiceReconnectsByItself() throws Exception {
		IrcPeer peer = roomWithPeer();
		controller.pause();
		link().send(":peer.test KILL tester :dropped");
		expect(peer, "QUIT :dropped");
		long dropped = System.currentTimeMillis();
		expect(peer, ME + "JOIN :#room");
		assertTrue(System.currentTimeMillis() - dropped >= 9000);

		// still paused: a channel line raises its notification
		((NotificationManager) panel.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		peer.send("PRIVMSG #room :welcome back");
		Host.await("the notification", () -> notificationTitle() != null);
		assertEquals("#room", notificationTitle());
	}

	@Test
	public void notificationsWhilePausedFollowTheSettingsAndOpenTheChannel() throws Exception {
		prefs().edit().putBoolean("vibration_enabled", false).putString("ringtone_pref", "content://tones/1").commit();
		IrcPeer peer = roomWithPeer();
		NotificationManager nm = (NotificationManager) panel.getSystemService(Context.NOTIFICATION_SERVICE);
		peer.send("PRIVMSG #room :while here");
		Host.await("the line", () -> shows("#room", "while here"));
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

		showTab(IIRCHandler.ROOT_CHANNEL);
		controller.pause();
		peer.send("PRIVMSG #room :while away");
		Host.await("the notification", () -> shadowOf(nm).getAllNotifications().size() == 1);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("#room", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("while away ", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(0, n.defaults & Notification.DEFAULT_VIBRATE);
		assertEquals("content://tones/1", String.valueOf(n.sound));
		assertTrue((n.flags & Notification.FLAG_SHOW_LIGHTS) != 0);

		peer.send("PRIVMSG tester :just you");
		Host.await("the private notification", () -> "peer".equals(notificationTitle()));
		Intent tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
		controller.newIntent(tap).resume();
		assertEquals("peer", current());

		controller.pause();
		prefs().edit().putBoolean("notifications_enabled", false).commit();
		link().send(":peer.test KILL tester :dropped");
		Host.await("the disconnect notification", () -> panel.getString(R.string.notification_disconnected_title)
				.equals(notificationTitle()));

		controller.resume();
		panel.onBackPressed();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
	}

	@Test
	public void exitAsksThenQuitsStopsTheServiceAndClearsTheCache() throws Exception {
		IrcPeer peer = roomWithPeer();
		Host.await("the names", () -> MessagesCache.getInstance().getUsersForChannel("#room") != null);
		panel.onBackPressed();
		assertEquals(7, (int) shadowOf(panel).getLastShownDialogId());
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(expect(peer, ME + "QUIT").contains(panel.getString(R.string.quit_msg)));
		assertTrue(panel.isFinishing());
		assertNull(IRCHandlerFactory.getInstance().getIRCHandler(null));
		assertEquals(IRCHandlerImpl.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
		assertTrue(MessagesCache.getInstance().getAllChannels().isEmpty());
	}

	@Test
	public void returningToTheListReopensALiveChatButNotAfterExit() throws Exception {
		server = new Ngircd();
		open();
		ConnectionInfoList list = Robolectric.buildActivity(ConnectionInfoList.class).setup().get();
		Intent reopened = shadowOf(list).getNextStartedActivity();
		assertEquals(ChatPanel.class.getName(), reopened.getComponent().getClassName());
		assertEquals("tester", reopened.getStringExtra(ConnectionInfoDB.COLUMNS.NICKNAME.toString()));
		assertEquals(server.port, reopened.getIntExtra(ConnectionInfoDB.COLUMNS.SERVER_PORT.toString(), 0));

		panel.onBackPressed();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(panel.isFinishing());
		ConnectionInfoList after = Robolectric.buildActivity(ConnectionInfoList.class).setup().get();
		assertNull(shadowOf(after).getNextStartedActivity());
	}

	@Test
	public void pingIsAnsweredSoTheServerKeepsTheLink() throws Exception {
		server = new Ngircd("PingTimeout = 5", "PongTimeout = 2");
		IrcPeer peer = peer("peer");
		open();
		Thread.sleep(9000);
		peer.send("PRIVMSG tester :still there");
		Host.await("the private line", () -> shows("peer", "still there"));
		// a server may send its token without the colon
		assertEquals("PONG abc", pl.elnovel.ircdroid.irc.MessagesFactory.getInstance().getPongMessage("PING abc"));
	}

	@Test
	public void messageMenuCopiesTheTextOrTheNick() throws Exception {
		IrcPeer peer = roomWhere("copy me");
		messageMenu(COPY, "copy me");
		assertEquals("copy me ", ((ClipboardManager) panel.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		Host.type(panel, R.id.msgEditText, "hi ");
		messageMenu(COPY_NICK, "copy me");
		assertEquals("hi @peer", Host.text(panel, R.id.msgEditText));
	}

	/** Waits for the language list that ChatTranslator fetched. */
	private AlertDialog languages() {
		Host.await("the language list", () -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d.isShowing() && panel.getString(R.string.langs_list_title).equals(String.valueOf(shadowOf(d).getTitle()));
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void choose(AlertDialog languages, String name) {
		shadowOf(languages).clickOnItem(java.util.Arrays.asList(shadowOf(languages).getItems()).indexOf(name));
	}

	private void chooseLanguage(String name) {
		choose(languages(), name);
	}

	private void awaitToast(String text) {
		Host.await("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void translateAMessageShowsItsTranslation() throws Exception {
		translator = new Translator().start();
		roomWhere("The house is big.");
		messageMenu(TRANSLATE, "The house is big.");
		chooseLanguage("Spanish");
		awaitToast("La casa es grande.");
	}

	@Test
	public void translateTypedTextReplacesTheInput() throws Exception {
		translator = new Translator().start();
		server = new Ngircd();
		open();
		Host.type(panel, R.id.msgEditText, "The house is big.");
		panel.findViewById(R.id.btnTranslate).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		chooseLanguage("Spanish");
		Host.await("the translation", () -> "La casa es grande.".equals(Host.text(panel, R.id.msgEditText)));
	}

	@Test
	public void speakPlaysTheServicesAudioForALineOrTypedText() throws Exception {
		translator = new Translator().start();
		List<String> played = new ArrayList<String>();
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// the host's part: the device's media player, told what the address it is handed holds
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			String url;
			try {
				Field path = source.getClass().getDeclaredField("dataSource");
				path.setAccessible(true);
				url = (String) path.get(source);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
			try (java.io.InputStream in = new java.net.URL(url).openStream()) {
				byte[] head = new byte[4];
				assertEquals(4, in.read(head));
				assertEquals("RIFF", new String(head, StandardCharsets.US_ASCII));
			} catch (java.io.IOException e) {
				throw new AssertionError(e);
			}
			played.add(url);
			return new ShadowMediaPlayer.MediaInfo(1000, 0);
		});
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		roomWhere("The house is big.");
		messageMenu(SPEAK, "The house is big.");
		chooseLanguage("English");
		Host.await("the speech", () -> players.size() == 1 && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
		Host.await("the player's release", () -> players.get(0).getState() == ShadowMediaPlayer.State.END);

		Host.type(panel, R.id.msgEditText, "hola amigos");
		panel.findViewById(R.id.btnTranslate).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		chooseLanguage("Spanish");
		Host.await("the second speech", () -> players.size() == 2 && players.get(1).getState() == ShadowMediaPlayer.State.STARTED);
		assertEquals(2, new java.util.HashSet<String>(played).size());
	}

	@Test
	public void failedTranslatorCallsShowTheirFailureToasts() throws Exception {
		translator = new Translator();
		roomWhere("The house is big.");
		messageMenu(TRANSLATE, "The house is big.");
		awaitToast(panel.getString(R.string.translate_progress_get_languages_failed));

		translator.start();
		messageMenu(TRANSLATE, "The house is big.");
		chooseLanguage("Polish");
		awaitToast(panel.getString(R.string.translate_failed_translate));

		messageMenu(SPEAK, "The house is big.");
		AlertDialog languages = languages();
		translator.stop();
		choose(languages, "English");
		awaitToast(panel.getString(R.string.translate_failed_speak));
	}
}
