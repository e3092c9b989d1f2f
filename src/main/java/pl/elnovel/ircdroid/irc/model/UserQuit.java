/*
 * Immutable IMessageObject holding the quitting nick and its quit message as given; either may be
 * null, and nothing is derived from them.
 */
package pl.elnovel.ircdroid.irc.model;

import pl.elnovel.ircdroid.interfaces.IMessageObject;

/**
 * A user that quit the server, with the quit message.
 */
public class UserQuit implements IMessageObject {

	private final String user;
	private final String message;

	public UserQuit(String user, String message) {
		this.user = user;
		this.message = message;
	}

	public String getUser() {
		return user;
	}

	public String getMessage() {
		return message;
	}
}
