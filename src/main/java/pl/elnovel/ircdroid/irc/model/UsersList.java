/*
 * Holds one channel's members, split into ops, voiced and normal users. withAt is a parallel list
 * of the same nicks with "@" prepended. removeUser reports which category a nick left, and
 * nickChange re-adds the new nick in that same category. addUser, removeUser, nickChange and merge
 * update withAt. Lists filled directly through getOps, getVoices or getNormalUsers do not update
 * it, and fillWithAt rebuilds it from all three.
 */
package pl.elnovel.ircdroid.irc.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pl.elnovel.ircdroid.interfaces.IIRCHandler;
import pl.elnovel.ircdroid.interfaces.IMessageObject;

public class UsersList implements IMessageObject, Cloneable {

	/**
	 * Category codes returned by removeUser; -1 means the nick was in no list.
	 */
	public static final int	NORMAL	= 0;
	public static final int	OPS		= 1;
	public static final int	VOICES	= 2;

	private String			channel;

	private List<String>	ops					= new ArrayList<String>(),
			normalUsers = new ArrayList<String>(), voices = new ArrayList<String>();

	private List<String>	withAt				= new ArrayList<String>();

	public List<String> getNormalUsers() {
		return normalUsers;
	}

	public List<String> getOps() {
		return ops;
	}

	public List<String> getVoices() {
		return voices;
	}

	public String getChannel() {
		return channel == null
				|| TextUtils.isEmpty(channel)
				|| IIRCHandler.ROOT_CHANNEL.equals(channel) ? channel
				: channel.toLowerCase();
	}

	public void setChannel(final String channel) {
		this.channel = channel;
	}

	public void addUser(final String s) {
		normalUsers.add(s);
		withAt.add("@" + s);
	}

	public String[] getUsersArray() {
		final List<String> list = getAllUsersList();
		// getAllUsersList returns a fresh list, so sorting leaves the stored lists unchanged. The
		// order is plain String order across all categories.
		Collections.sort(list);
		return list.toArray(new String[list.size()]);
	}

	public List<String> getAllUsersList() {
		final List<String> list = new ArrayList<String>();
		list.addAll(normalUsers);
		list.addAll(ops);
		list.addAll(voices);
		return list;
	}

	public int removeUser(final String nick) {
		withAt.remove("@" + nick);
		// Checks normal users, then ops, then voices, and removes only the first occurrence in the
		// first list that holds the nick.
		return normalUsers.remove(nick) ? NORMAL : ops.remove(nick) ? OPS
				: voices.remove(nick) ? VOICES : -1;
	}

	public boolean containsUser(final String name) {
		return normalUsers.contains(name) || ops.contains(name)
				|| voices.contains(name);
	}

	/**
	 * Adds the other list's nicks; a nick already listed (our own, added by its JOIN before the
	 * NAMES reply) moves to the category the other list gives it instead of being listed twice.
	 */
	public void merge(final UsersList ul) {
		for (String nick : ul.getAllUsersList()) {
			removeUser(nick);
		}

		ops.addAll(ul.getOps());
		normalUsers.addAll(ul.getNormalUsers());
		voices.addAll(ul.getVoices());
		withAt.addAll(ul.getWithAt());

	}

	public void nickChange(NickChange nc) {
		final int kind = removeUser(nc.getOldNick());
		// An unknown old nick is added to no category, but its new "@nick" still enters withAt.
		if (kind != -1) {
			switch (kind) {
				case NORMAL:
					normalUsers.add(nc.getNewNick());
					break;
				case OPS:
					ops.add(nc.getNewNick());
					break;
				case VOICES:
					voices.add(nc.getNewNick());
					break;
			}
		}
		withAt.remove("@" + nc.getOldNick());
		withAt.add("@" + nc.getNewNick());
	}

	public List<String> getWithAt() {
		return new ArrayList<String>(withAt);
	}

	public void setWithAt(List<String> withAt) {
		this.withAt = withAt;
	}

	public void fillWithAt() {
		withAt = new ArrayList<String>();
		for (String s : getAllUsersList()) {
			withAt.add("@" + s);
		}
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Copies into new lists, so the clone shares no list with this object. The channel passes
		// through getChannel and so arrives lower-cased.
		final UsersList ul = new UsersList();
		ul.getVoices().addAll(getVoices());
		ul.getOps().addAll(getOps());
		ul.getNormalUsers().addAll(getNormalUsers());
		ul.setWithAt(getWithAt());
		ul.setChannel(getChannel());
		return ul;
	}

	public void sort() {
		Collections.sort(voices);
		Collections.sort(normalUsers);
		Collections.sort(ops);
		Collections.sort(withAt);
	}

}
