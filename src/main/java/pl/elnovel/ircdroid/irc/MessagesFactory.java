package pl.elnovel.ircdroid.irc;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import pl.elnovel.ircdroid.interfaces.IIRCHandler;
import pl.elnovel.ircdroid.interfaces.IMessages;
import pl.elnovel.ircdroid.irc.model.ConnectionInformation;

/**
 * Message's factory for building IRC protocol messages from user input and
 * connection data.
 * 
 */
public class MessagesFactory implements IMessages {

	private static MessagesFactory instance;

	private MessagesFactory() {
	}

	public static MessagesFactory getInstance() {
		if (instance == null) {
			instance = new MessagesFactory();
		}
		return instance;
	}

	public List<String> getConnectionMessages(
			ConnectionInformation connectionInformation) {
		List<String> msgs = new ArrayList<String>();

		// @formatter:off
		/*
		 * The recommended order for a client to register is as follows: 
		 * 1.
		 * Pass message 2. NICK message 3. USER message
		 * 
		 * Obviously, if the client doesn't want to provide a password, the
		 * first step (PASS message) is omitted.
		 * 
		 * Upon success, the client will receive an RPL_WELCOME (for users)
		 * or RPL_YOURESERVICE (for services) message indicating that the
		 * connection is now registered and known the to the entire IRC
		 * network. The reply message MUST contain the full client identifier
		 * upon which it was registered.
		 */
		// @formatter:on

		if (!TextUtils.isEmpty(connectionInformation.getServerPass())) {
			// The PASS argument is nickname:password, for example "PASS bob:pw".
			msgs.add(PASS + connectionInformation.getNickname() + ":"
					+ connectionInformation.getServerPass());
		}
		msgs.add(NICK + connectionInformation.getNickname());
		// "0 *" fills the mode and unused parameters. The real name follows ':' so it may contain
		// spaces.
		msgs.add(USER + connectionInformation.getUserName() + " 0 * :"
				+ connectionInformation.getRealName());

		return msgs;
	}

	public String getNickMessage(ConnectionInformation connectionInformation) {
		return NICK + connectionInformation.getNickname();
	}

	public String getPongMessage(String msg) {
		// Echoes the PING line from its first ':' onward, so "PING :abc" gives "PONG :abc". With
		// no ':' present the argument after PING is echoed, so "PING abc" gives "PONG abc".
		return PONG + (msg.indexOf(":") < 0 ? msg.substring(PING.length()).trim() : msg.substring(msg.indexOf(":")));
	}

	public String getListMessage() {
		return LIST;
	}

	public String getJoinMessage(String channel) {
		return JOIN + " " + channel;
	}

	public String getLeaveMessage(String message, String channel) {
		// The message argument is not included in the PART line.
		return LEAVE + " " + channel;
	}
	
	public String getQuitMessage(String msg) {
		return QUIT + " :" + msg;
	}

	public String getMessageToSend(String msg, String channel) {
		// Raw is checked before /me and /msg. Any other slash command drops the slash and turns
		// every space into " :", so "/topic a b" becomes "topic :a :b".
		if (msg.startsWith("/")) {
			if (isRawMessage(msg)) {
				msg = getRawMessage(msg);
			} else if (isMeMessage(msg)) {
				msg = getMeMessage(msg, channel);
			} else if (isMsgMessage(msg)) {
				msg = getMsgMessage(msg);
			} else {
				msg = msg.replaceFirst("/", "").replace(" ", " :");
			}
		} else if (IIRCHandler.ROOT_CHANNEL.equals(channel)) {
			// Plain text in the server channel returns null, meaning there is no line to send.
			msg = null;
		} else {
			msg = PRIVMSG + " " + channel + " :" + msg;
		}
		return msg;
	}

	public boolean isRawMessage(String msg) {
		boolean b = false;
		for (String raw : RAW) {
			// Trimmed and lowercased before the prefix test, so " /RAW x" counts as raw.
			if (msg.toLowerCase().trim().startsWith(raw)) {
				b = true;
				break;
			}
		}
		return b;
	}

	public String getRawMessage(String msg) {
		for (String raw : RAW) {
			// The first match is removed case-insensitively and the remainder keeps its leading
			// space, so "/raw JOIN #a" gives " JOIN #a".
			if (msg.toLowerCase().contains(raw)) {
				return msg.replaceFirst("(?i)" + raw, "");
			}
		}
		return null;
	}

	public boolean isJoinMessage(String msg) {
		// Both branches require a space after "join".
		return isRawMessage(msg) ? getRawMessage(msg).toLowerCase().trim()
				.startsWith("join ") : msg.toLowerCase().startsWith("/join ");
	}

	public String getChannelFromJoin(String msg) {
		// The whole line is lowercased, so the returned channel name is always lowercase.
		return isRawMessage(msg) ? getRawMessage(msg).toLowerCase().trim()
				.replaceFirst("join ", "") : msg.toLowerCase().replaceFirst(
				"/join ", "");
	}

	public boolean isMeMessage(String text) {
		return text.startsWith("/me");
	}

	public String getMeMessage(String text, String channel) {
		// getMeMessage drops the first 4 characters; a bare "/me" gives an empty action. For
		// example, "/me waves" in #a becomes "PRIVMSG #a :\001ACTION waves\001".
		return new StringBuilder(PRIVMSG).append(" ").append(channel)
				.append(" :").append(ME_CHAR).append(ME).append(" ")
				.append(text.length() > 4 ? text.substring(4) : "").append(ME_CHAR).toString();
	}

	public boolean isMsgMessage(String text) {
		return text.startsWith(MSG);
	}

	public String getMsgMessage(String text) {
		// Removes every "/msg " and turns the first remaining space into " :". For example, "/msg
		// bob hi there" becomes "PRIVMSG bob :hi there".
		return PRIVMSG + " " + text.replace("/msg ", "").replaceFirst(" ", " :");
	}

	public String getMsgMessageFromUserslist(String username, String message) {
		// Produces the typed /msg form that getMsgMessage parses.
		return "/msg " + username + " " + message;
	}

	public String getNickServIdent(String password) {
		return NICKSERV_IDENT + password;
	}

	public String getKickMessage(String nick, String channel, String reason) {
		// The reason is appended after " :" only when it is non-empty, as in "KICK #a bob :spam".
		return new StringBuilder(KICK).append(" ").append(channel).append(" ")
				.append(nick)
				.append(TextUtils.isEmpty(reason) ? "" : " :" + reason)
				.toString();
	}

	public String getBanMessage(String nick, String channel) {
		// Sets mode +b on the bare nick, as in "MODE #a +b bob".
		return new StringBuilder(BAN).append(" ").append(channel)
				.append(" +b ").append(nick).toString();
	}
}
