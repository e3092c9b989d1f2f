package pl.elnovel.ircdroid.interfaces;

/**
 * Basic interface used for all message types which occurs. Contains message flags and flags of errors.
 *
 */
public interface IMessages {

	/**
	 * The trailing space is part of the prefix, so callers append the argument directly.
	 */
	static final String PASS = "PASS ";

	static final String NICK = "NICK ";

	static final String USER = "USER ";

	static final String MOTD = "372";

	static final String MOTD_END = "376";
	
	static final String PING = "PING"; 

	/**
	 * Has a trailing space because MessagesFactory appends the ':'-prefixed token taken from the
	 * PING line.
	 */
	static final String PONG = "PONG ";
	
	static final String PRIVMSG = "PRIVMSG";
	
	static final String TOPIC = "TOPIC";
	
	static final String TOPIC_NUMERIC = "332";

	public static final String NAMES_LIST = "353";

	public static final String CHANNELS_LIST = "322";

	public static final String CHANNELS_LIST_END = "323";

	public static final String LIST = "LIST";

	public static final String JOIN = "JOIN";

	public static final String LEAVE = "PART";

	public static final String QUIT = "QUIT";
	
	public static final String KICK = "KICK";
	
	public static final String MODE = "MODE";

	public static final String ME = "ACTION";
	
	/**
	 * The password is appended directly after the trailing space.
	 */
	static final String NICKSERV_IDENT = "privmsg NickServ :IDENTIFY ";

	public static final String MSG = "/msg";

	/**
	 * CTCP delimiter that wraps ACTION text on both sides for /me.
	 */
	public static final String ME_CHAR = "\001";
	
	public static final String NICK_CHANGE = "NICK";

	/**
	 * Same verb as MODE. MessagesFactory appends " +b nick" to it to form a ban.
	 */
	public static final String BAN = "MODE";

	
	// ---------- ERRORS ----------

	public static final String ERROR_BAN = "465";

	/**
	 * Channels redirection flag which is used to check if redirect message flag is in IRC message.
	 * This is used when channel have set setting "Join here now", so it redirects to other channel name.
	 */
	public static final String REDIRECT_MSG = "470";
	
	static final String[] NICKNAME_IN_USE = {"433", "437"};
	
	/**
	 * Matched as lowercase prefixes after the input is lowercased.
	 */
	static final String[] RAW = { "/raw", "/quote" };
	
	/**
	 * 470 is also REDIRECT_MSG, so a redirect reply matches this list as well as the redirect
	 * check.
	 */
	static final String[] CANNOT_JOIN = { "470", "471", "473", "474", "475",
			"477", "403" };
	
	static final String[] CANNOT_SEND = { "404", "482" };
	
	
}
