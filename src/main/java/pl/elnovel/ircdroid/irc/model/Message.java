/*
 * Value object for one displayed line: target channel, text, sender nick, a command kind that
 * defaults to DEFAULT, and a creation timestamp in milliseconds. The constructors chain from two
 * to four arguments, each adding one field.
 */
package pl.elnovel.ircdroid.irc.model;

import android.text.TextUtils;

import pl.elnovel.ircdroid.enums.ECmdMessageType;
import pl.elnovel.ircdroid.interfaces.IIRCHandler;
import pl.elnovel.ircdroid.interfaces.IMessageObject;

public class Message implements IMessageObject, Cloneable {

	private String			channel, message, nick;

	/**
	 * Set to the wall-clock time at construction; setArrivalTime can replace it.
	 */
	private long			arrivalTime			= System.currentTimeMillis();

	private ECmdMessageType	cmdMessageType		= ECmdMessageType.DEFAULT;

	public Message() {

	}

	public Message(final String source, final String message) {
		this();
		this.channel = source;
		this.message = message;
	}

	public Message(final String source, final String message,
			final String nick) {
		this(source, message);
		this.nick = nick;
	}

	public Message(final String channel, final String message,
			final String nick, final ECmdMessageType kindOfAction) {
		this(channel, message, nick);
		this.cmdMessageType = kindOfAction;
	}

	/**
	 * Null, empty and ROOT_CHANNEL are returned unchanged; every other channel name is
	 * lower-cased on read.
	 */
	public String getChannel() {
		return channel == null
				|| TextUtils.isEmpty(channel)
				|| IIRCHandler.ROOT_CHANNEL.equals(channel) ? channel
				: channel.toLowerCase();
	}

	public void setChannel(final String source) {
		this.channel = source;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(final String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		// Uses the raw channel, not the lower-cased getChannel. It prints "#Chan <bob> hi" when
		// there is a nick, "#Chan: hi" when there is only a channel, and otherwise just the text,
		// which prints as "null" if unset.
		return (this.nick != null && !TextUtils.isEmpty(nick)) ? channel
				+ " <" + nick + "> " + message : (channel != null && !TextUtils
				.isEmpty(channel)) ? channel + ": " + message : ("" + message);
	}

	public String getNick() {
		return nick;
	}

	public void setNick(final String nick) {
		this.nick = nick;
	}

	public long getArrivalTime() {
		return arrivalTime;
	}

	public void setArrivalTime(final long arrivalTime) {
		this.arrivalTime = arrivalTime;
	}

	public ECmdMessageType getCmdMessageType() {
		return cmdMessageType;
	}

	public void setCmdMessageType(final ECmdMessageType cmdMessageType) {
		this.cmdMessageType = cmdMessageType;
	}

	@Override
	public Object clone() {
		Object o = null;
		try {
			// Object.clone makes a shallow field-by-field copy that shares the same String and
			// enum values. The fallback cannot run because the class implements Cloneable.
			o = super.clone();
		} catch (final CloneNotSupportedException e) {
			o = new Message();
		}
		return o;
	}
}
