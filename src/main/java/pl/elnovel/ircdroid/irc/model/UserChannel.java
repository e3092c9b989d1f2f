/*
 * Immutable IMessageObject pairing a nick with a channel. The channel is stored as given and
 * lower-cased on every read, while the user comes back unchanged.
 */
package pl.elnovel.ircdroid.irc.model;

import pl.elnovel.ircdroid.interfaces.IMessageObject;

/**
 * A user that joined, left or was kicked from a channel.
 */
public class UserChannel implements IMessageObject {

	private final String user;
	private final String channel;

	public UserChannel(String user, String channel) {
		this.user = user;
		this.channel = channel;
	}

	public String getUser() {
		return user;
	}

	/**
	 * Lower-cased like Message.getChannel, so it matches the pager's and the cache's keys.
	 */
	public String getChannel() {
		return channel == null ? null : channel.toLowerCase();
	}
}
