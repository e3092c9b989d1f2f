/*
 * Turns raw IRC lines into model objects for the client. Each line is split on spaces: token 0 is
 * the prefix (":nick!user@host" or the server), token 1 is the command or numeric, and later
 * tokens are its parameters. Most is… predicates compare token 1 with a constant from IMessages,
 * and the matching get… method then builds a Message, UsersList, NickChange, UserChannel or
 * UserQuit from the same line. parseMessageForUser is the catch-all that turns any other line into
 * displayable text. The parser holds no per-call state, and most getters index tokens without
 * bounds checks, so call a getter only on a line its predicate accepted.
 */
package pl.elnovel.ircdroid.irc;

import pl.elnovel.ircdroid.enums.ECmdMessageType;
import pl.elnovel.ircdroid.interfaces.IMessages;
import pl.elnovel.ircdroid.irc.model.ConnectionInformation;
import pl.elnovel.ircdroid.irc.model.Message;
import pl.elnovel.ircdroid.irc.model.NickChange;
import pl.elnovel.ircdroid.irc.model.UserChannel;
import pl.elnovel.ircdroid.irc.model.UserQuit;
import pl.elnovel.ircdroid.irc.model.UsersList;

public class MessagesParser implements IMessages {
	
	/**
	 * Created when the class loads; the private constructor leaves getInstance as the only way to
	 * get a parser.
	 */
	private static MessagesParser	instance			= new MessagesParser();

	private static final String[]	OTHER_MSGS			= { "" };

	private static final String		SERVER_CHANNEL		= "";
	private static final String		MOTD_SUFFIX			= ":-";
	private static final String		USERNAME_DELIMITER	= "!";
	private static final String		OTHER_SUFFIX		= ":";

	/**
	 * Both markers also serve as regex patterns in replaceFirst. VOICE is escaped because a bare
	 * "+" is a regex quantifier, which is why getNamesList tests the voice prefix with a literal
	 * "+".
	 */
	private static final String		OP					= "@", VOICE = "\\+";

	/**
	 * Token positions in a line split on single spaces. For ":alice!u@h PRIVMSG #chan :hi there",
	 * 0 is the prefix, 1 the command, 2 the target and 3 the first word of the text.
	 */
	private static final int		MSG_KIND_IDX		= 1;
	private static final int		NICK_IDX			= 0;
	private static final int		CHANNEL_IDX			= 2;
	private static final int		CONTENT_IDX			= 3,
			NAMES_LIST_IDX = 1, CHANNEL_REDIRECT_IDX = 4;
	/**
	 * COLON_CONTENT_IDX indexes a split on ":" instead. A line starting with ":" yields an empty
	 * piece 0, the header as piece 1 and the trailing text as piece 2.
	 */
	private static final int		COLON_CONTENT_IDX	= 2, CHANNEL_NAME_IDX = 3;

	private MessagesParser() {

	}

	public static MessagesParser getInstance() {
		return instance;
	}

	/**
	 * Tests token 1 in a fixed order (MOTD, private message, OTHER_MSGS) and sends every other
	 * line to getOtherMessage. A match in OTHER_MSGS returns null, so callers must accept null.
	 * The line needs at least two tokens.
	 */
	public Message parseMessageForUser(final String message,
			final ConnectionInformation ci) {
		final Message msg;
		final String[] content = message.split(" ");
		if (isMOTD(content[MSG_KIND_IDX]))
			msg = getMessageFromMOTD(message);
		else if (isPrivMsg(content[MSG_KIND_IDX]))
			msg = isMeMessage(message) ? getMeMessage(message)
					: getPrivMessage(message, content);
		else if (isOtherMsg(content[MSG_KIND_IDX]))
			msg = null;
		else
			msg = getOtherMessage(message, ci);
		return msg;
	}

	private boolean isPrivMsg(final String string) {
		return PRIVMSG.equals(string);
	}

	private boolean isOtherMsg(final String string) {
		boolean find = false;
		for (int i = 0; i < OTHER_MSGS.length; i++)
			if (OTHER_MSGS[i].equals(string)) {
				find = true;
				break;
			}
		return find;
	}

	private Message getPrivMessage(final String msg, final String[] sContent) {
		final StringBuilder sb = new StringBuilder();
		// Strips the leading ":" in place, so the caller's array changes. In the example above the
		// text becomes "hi there ", keeping a trailing space from the loop.
		sContent[CONTENT_IDX] = sContent[CONTENT_IDX].replaceFirst(OTHER_SUFFIX, "");
		for (int i = CONTENT_IDX; i < sContent.length; i++)
			sb.append(sContent[i]).append(" ");

		final String destination = sContent[CHANNEL_IDX];

		// The nick is the prefix up to "!" with every ":" removed, giving "alice".
		final String infMessage = sb.toString(), nick = sContent[0].split(USERNAME_DELIMITER)[0]
				.replace(":", "");

		return new Message(destination, infMessage, nick);
	}

	private Message getOtherMessage(final String message,
			final ConnectionInformation ci) {
		// Takes the text after the second ":". For ":srv 001 me :Welcome home", idx is 12 and the
		// result is "Welcome home". With only one ":", that one is used, so ":srv NOTICE x" yields
		// "srv NOTICE x".
		int idx = message.indexOf(OTHER_SUFFIX,
				message.indexOf(OTHER_SUFFIX) + 1);
		if (idx < 0)
			idx = message.indexOf(OTHER_SUFFIX);
		String sub = message.substring(idx);
		if (sub.length() > 1)
			++idx;
		sub = message.substring(idx);
		return new Message(SERVER_CHANNEL, sub);
	}

	private boolean isMOTD(final String string) {
		return MOTD.equals(string);
	}

	private Message getMessageFromMOTD(final String message) {
		String content = "";
		// e.g. :irc.example 372 <nick> :- text
		final String[] sContent = message.split(MOTD_SUFFIX);
		if (sContent.length > 1)
			content = sContent[1];

		return new Message(SERVER_CHANNEL, content);
	}

	public boolean isPingMessage(final String message) {
		// The line must be at least four characters long.
		return message.substring(0, 4).equals(PING);
	}

	public boolean isNicknameInUseMessage(final String string) {
		boolean out = false;
		final String[] splited = string.split(" ");
		if (splited.length > 1)
			for (int i = 0; i < NICKNAME_IN_USE.length; i++)
				if (splited[1].equals(NICKNAME_IN_USE[i])) {
					out = true;
					break;
				}
		return out;
	}

	public boolean isCannotJoinChannelMessage(final String string) {
		boolean out = false;
		final String[] splited = string.split(" ");
		if (splited.length > 1)
			for (int i = 0; i < CANNOT_JOIN.length; i++)
				if (CANNOT_JOIN[i].equals(splited[1])) {
					out = true;
					break;
				}
		return out;
	}

	public boolean isNickChangeMessage(final String string) {
		final String[] splited = string.split(" ");
		return splited[1].equals(NICK_CHANGE);
	}

	public NickChange getNickChange(final String string) {
		final String[] splited = string.split(" ");

		// For ":old!u@h NICK :new", the old nick is the prefix before "!" ("old") and the new one
		// is token 2 without its ":" ("new").
		return new NickChange(splited[0].split(USERNAME_DELIMITER)[0]
				.replaceFirst(":", ""), splited[2].replaceFirst(":", ""));
	}

	public boolean isCannotSendMessage(final String string) {
		boolean out = false;
		final String[] splited = string.split(" ");
		if (splited.length > 1)
			for (int i = 0; i < CANNOT_SEND.length; i++)
				if (CANNOT_SEND[i].equals(splited[1])) {
					out = true;
					break;
				}
		return out;
	}

	public boolean isRedirectMessage(final String string) {
		final String[] splited = string.split(" ");
		return splited[MSG_KIND_IDX].equals(REDIRECT_MSG);
	}

	public Message getRedirectChannel(final String string) {
		final String[] splited = string.split(" ");
		return new Message(
				splited[CHANNEL_REDIRECT_IDX], null, null,
				ECmdMessageType.CANNOT_JOIN);
	}

	public boolean isNamesListMessage(final String string) {
		final String[] splited = string.split(" ");
		return splited.length > 1 && splited[MSG_KIND_IDX]
				.equals(NAMES_LIST);
	}

	public UsersList getNamesList(final String string) {
		UsersList ul = null;
		// For ":srv 353 me = #chan :@op +v bob", colon piece 2 holds "@op +v bob". That gives op
		// "op", voice "v" and normal user "bob", and the channel is space token 4, "#chan",
		// lower-cased. Without any ":" the result is null.
		String[] content = string.split(":");
		if (content.length > 1) {
			content = content[COLON_CONTENT_IDX].split(" ");
			ul = new UsersList();
			for (int i = 0; i < content.length; i++) {
				final String name = content[i];

				if (name.startsWith(OP))
					ul.getOps().add(name.replaceFirst(OP, ""));
				else if (name.startsWith("+"))
					ul.getVoices().add(name.replaceFirst(VOICE, ""));
				else
					ul.getNormalUsers().add(name);
			}
			content = string.split(" ");
			if (content.length > 3)
				ul.setChannel(content[4].toLowerCase());
			else
				ul = null;
		} else
			ul = null;

		return ul;
	}

	public boolean isChannelList(final String string) {
		final String[] content = string.split(" ");
		return content.length > 1 && content[MSG_KIND_IDX]
				.equals(CHANNELS_LIST);
	}

	public boolean isEndOfMOTD(final String string) {
		final String[] content = string.split(" ");
		return content.length > 1 && content[MSG_KIND_IDX].equals(MOTD_END);
	}

	public String getChannelName(final String string) {
		final String[] content = string.split(" ");
		// For ":srv 474 me #chan :Cannot join", this returns "#chan". Lines of three tokens or
		// fewer give null.
		return content.length <= 3 ? null
				: content[CHANNEL_NAME_IDX];
	}

	public boolean isChannelsListEnd(final String string) {
		final String[] content = string.split(" ");
		return content.length > 1 && content[MSG_KIND_IDX]
				.equals(CHANNELS_LIST_END);
	}

	public boolean isLeaveMessage(final String string) {
		final String[] content = string.split(" ");
		return content.length > 1 && content[MSG_KIND_IDX]
				.equals(LEAVE);
	}

	public UserChannel getUserLeavingChannel(final String part) {
		UserChannel uc;
		final String[] content = part.split(USERNAME_DELIMITER);
		if (content.length == 0)
			uc = null;
		else {
			final String uName = content[NICK_IDX].replaceFirst(
					":", "");
			// The PART channel is token 2 as is, whereas getUserJoiningChannel also strips a
			// leading ":", since JOIN may send the channel as a trailing parameter.
			final String cName = part.split(" ")[CHANNEL_IDX];

			uc = new UserChannel(uName, cName);
		}
		return uc;
	}

	public boolean isJoinMessage(final String string) {
		final String[] content = string.split(" ");
		return content.length > 1 && content[MSG_KIND_IDX]
				.equals(JOIN);
	}

	public boolean isKickMessage(final String string) {
		final String[] content = string.split(" ");
		return content.length > 1 && content[MSG_KIND_IDX]
				.equals(KICK);
	}

	public UserChannel getUserJoiningChannel(final String part) {
		UserChannel uc;
		final String[] content = part.split(USERNAME_DELIMITER);
		if (content.length == 0)
			uc = null;
		else {
			final String uName = content[NICK_IDX].replaceFirst(
					":", "");
			final String cName = part.split(" ")[CHANNEL_IDX]
					.replaceFirst(":", "");

			uc = new UserChannel(uName, cName);
		}
		return uc;
	}

	public UserChannel getUserKickedFromChannel(final String string) {
		UserChannel uc;
		final String[] content = string.split(" ");
		if (content.length == 0)
			uc = null;
		else {
			// For ":op!u@h KICK #chan bob :reason", the kicked user is token 3 ("bob") and the
			// channel is token 2. The kicker is not kept.
			final String uName = content[CONTENT_IDX];
			final String cName = content[CHANNEL_IDX];

			uc = new UserChannel(uName, cName);
		}
		return uc;
	}

	public boolean isQuitMessage(final String string) {
		final String[] content = string.split(" ");
		return content.length > 1 && content[MSG_KIND_IDX]
				.equals(QUIT);
	}

	public UserQuit getUserQuiting(final String string) {
		UserQuit uq;

		final String[] content = string.split(USERNAME_DELIMITER);
		if (content.length == 0)
			uq = null;
		else {

			final String uName = content[NICK_IDX].replaceFirst(
					":", "");
			// The reason is everything after the first occurrence of QUIT, which split treats as a
			// regex. One ":" is then removed and whitespace trimmed.
			final String message = string.split(QUIT)[1];
			uq = new UserQuit(uName, message.replaceFirst(":", "").trim());
		}
		return uq;
	}

	public boolean isMeMessage(final String string) {
		return string.contains(ME_CHAR + ME);
	}

	public Message getMeMessage(final String string) {
		final int left = string.indexOf(ME_CHAR);
		// right is the closing ME_CHAR index minus one. With markers at 10 and 25, the search
		// after 10 finds 14, so right is 24 and substring(11, 25) is the text between the markers.
		// A closing ME_CHAR is required.
		final int right = string.substring(left + 1).indexOf(ME_CHAR)
				+ left;
		final String msg = string.substring(left + 1, right + 1);
		final String[] content = string.split(USERNAME_DELIMITER);
		return new Message(
				string.split(" ")[CHANNEL_IDX], "* "
						+ content[NICK_IDX].replaceFirst(":", "")
						+ msg.replace(ME, ""), content[NICK_IDX].replaceFirst(
						":", ""), ECmdMessageType.ME);
	}

	public Message getMeMessageFake(final String string, final String nick) {
		final int left = string.indexOf(ME_CHAR);
		final int right = string.substring(left + 1).indexOf(ME_CHAR)
				+ left;
		final String msg = string.substring(left + 1, right + 1);
		// Builds the same "* nick …" text as getMeMessage for a line without a prefix: the channel
		// is token 1 and the caller supplies the nick.
		return new Message(
				string.split(" ")[MSG_KIND_IDX], "* " + nick
						+ msg.replace(ME, ""), nick, ECmdMessageType.ME);
	}

	public Message getCannotJoinMessage(final String string) {
		// For ":srv 474 me #chan :Cannot join", this gives channel "#chan" and text "Cannot join".
		return new Message(getChannelName(string), string.split(":")[COLON_CONTENT_IDX], "",
				ECmdMessageType.CANNOT_JOIN);
	}

	public Message getCannotSendMessage(final String string) {
		return new Message(getChannelName(string), string.split(":")[COLON_CONTENT_IDX], "",
				ECmdMessageType.CANNOT_SEND);
	}

	public boolean isTopicMessage(final String string) {
		final String[] content = string.split(" ");
		return content.length > 1
				&& (content[MSG_KIND_IDX].equals(TOPIC) || content[MSG_KIND_IDX]
						.equals(TOPIC_NUMERIC));
	}

	public boolean isModeMessage(final String string) {
		final String[] content = string.split(" ");
		return content.length > 1 && content[MSG_KIND_IDX].equals(MODE);
	}

	public boolean isConnectionErrorBanMessage(final String string) {
		final String[] content = string.split(" ");
		return content.length > 1 && content[MSG_KIND_IDX].equals(ERROR_BAN);
	}

	public Message getTopicMessage(final String string) {
		// Any form other than TOPIC is read one token later (channel at 3, text from 4) to skip
		// the extra recipient token. add drops to 0 for TOPIC.
		int add = 1;
		final String[] content = string.split(" ");
		if (content[MSG_KIND_IDX].equals(TOPIC))
			--add;
		final String channel = content[CHANNEL_IDX + add];
		content[CONTENT_IDX + add] = content[CONTENT_IDX
				+ add].replaceFirst(":", "");
		final StringBuilder sb = new StringBuilder();
		for (int i = CONTENT_IDX + add; i < content.length; i++)
			sb.append(content[i]).append(" ");

		return new Message(channel, sb.toString(), "", ECmdMessageType.TOPIC);
	}

}
