/*
 * Immutable IMessageObject for a rename, holding the old and new nick exactly as given, with no
 * case folding or null check.
 */
package pl.elnovel.ircdroid.irc.model;

import pl.elnovel.ircdroid.interfaces.IMessageObject;

/**
 * A user's change of nickname, from oldNick to newNick.
 */
public class NickChange implements IMessageObject {

	private final String oldNick;
	private final String newNick;

	public NickChange(String oldNick, String newNick) {
		this.oldNick = oldNick;
		this.newNick = newNick;
	}

	public String getOldNick() {
		return oldNick;
	}

	public String getNewNick() {
		return newNick;
	}
}
