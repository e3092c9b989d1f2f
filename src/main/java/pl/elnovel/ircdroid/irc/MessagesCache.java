/*
 * In-memory chat state shared through one singleton: messages in arrival order and per channel,
 * the channels seen, user lists per channel, per-channel nick colour maps and the current
 * nickname. Messages and user lists are each held twice, in a flat list and in a channel-keyed
 * map, and the methods that change them update both. setCurrentNickname must run before
 * putMessage. Getters copy the lists, but user lists and the colour map are live objects.
 */
package pl.elnovel.ircdroid.irc;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import pl.elnovel.ircdroid.interfaces.IIRCHandler;
import pl.elnovel.ircdroid.irc.model.Message;
import pl.elnovel.ircdroid.irc.model.NickChange;
import pl.elnovel.ircdroid.irc.model.UserChannel;
import pl.elnovel.ircdroid.irc.model.UsersList;

public class MessagesCache {
	
	/**
	 * Created eagerly; clearCache swaps in a fresh instance, so references obtained earlier keep
	 * the old data.
	 */
	private static MessagesCache instance = new MessagesCache();
	
	private List<Message> messages = new ArrayList<Message>();
	private Map<String, List<Message>> channelMessages = new HashMap<String, List<Message>>(); 
	private List<UsersList> users = new ArrayList<UsersList>();
	private Map<String, UsersList> channelUsers = new HashMap<String, UsersList>();
	private List<String> channels = new ArrayList<String>();
	private Map<String, Map<String, Integer>> channelNameUserColorMap = new HashMap<String, Map<String,Integer>>();
	
	private String currentNickname;
	
	private MessagesCache(){		
	}
	
	public static MessagesCache getInstance(){
		return instance;
	}

	/**
	 * With no nickname set, the message is only logged and dropped.
	 */
	public void putMessage(Message msg) {
		if(TextUtils.isEmpty(currentNickname)){
			Log.e("MessagesCache", "CurrentNickname is null!!");
		}else{
			// An empty channel goes under the root pseudo-channel, and a target equal to the
			// lowercased own nick is a private message filed under the sender. E.g. own nick
			// "Bob", target "bob", sender "amy" goes to channel "amy", while a target "Bob" would
			// not match.
			if (TextUtils.isEmpty(msg.getChannel())) {
				msg.setChannel(IIRCHandler.ROOT_CHANNEL);
			} else if (msg.getChannel().equals(currentNickname.toLowerCase())) {
				msg.setChannel(msg.getNick());
			}
			addChannel(msg.getChannel());
			messages.add(msg);
			List<Message> tmp = channelMessages.get(msg.getChannel());
			if (tmp == null) {
				tmp = new ArrayList<Message>();
				channelMessages.put(msg.getChannel(), tmp);
			}
			tmp.add(msg);
		}
	}
	
	public List<Message> getAllMessages(){
		return new ArrayList<Message>(messages);
	}
	
	public List<Message> getMessagesForChannel(String channel){
		List<Message> msgs = channelMessages.get(channel);
		// Null, not an empty list, for a channel with no messages.
		return msgs == null ? null  : new ArrayList<Message>(msgs);
	}
	
	public void addChannel(String channel) {
		if (!channels.contains(channel)) {
			channels.add(channel);
		}
	}
	
	public List<String> getAllChannels(){
		return new ArrayList<String>(channels);
	}
	
	public void removeChannel(String channel){
		// Drops only the name; its messages and users stay cached, and the next message for it
		// adds it again.
		channels.remove(channel);
	}
	
	public void putUsersList(UsersList msg){
		boolean existsInUsers = false;
		msg.fillWithAt();
		// The flat list keeps only the first list seen for a channel. On that first insert the
		// same object goes into both collections, so later merges show up in both.
		for(UsersList ul : users){
			if(ul.getChannel().equals(msg.getChannel())){
				existsInUsers = true;
			}
		}
		if(!existsInUsers){
			users.add(msg);
		}
		UsersList ul = channelUsers.get(msg.getChannel());
		if(ul != null){
			ul.merge(msg);
		}else{
			channelUsers.put(msg.getChannel(), msg);
		}
	}
	
	public List<UsersList> getAllUsers() {
		return new ArrayList<UsersList>(users);
	}

	public UsersList getUsersForChannel(String channel){
		return channelUsers.get(channel);
	}
	
	public void putUser(UserChannel user){
		
		// The flat list gets the user through addUser with no duplicate check, while the map
		// checks containsUser first. When both hold the same object, that check stops a second
		// add.
		boolean added = false;
		for(UsersList ul : users){
			if(ul.getChannel().equals(user.getChannel())){
				ul.addUser(user.getUser());
				added = true;
			}
		}
		// For a new channel, two separate lists are made, one per collection, and after that
		// putUsersList merges only into the map's copy.
		if(!added){
			UsersList ul = new UsersList();
			ul.setChannel(user.getChannel());
			ul.addUser(user.getUser());
			users.add(ul);
		}
		
		UsersList tmp = channelUsers.get(user.getChannel());
		if(tmp == null){
			tmp = new UsersList();
			tmp.setChannel(user.getChannel());
			channelUsers.put(tmp.getChannel(), tmp);
		}
		if(!tmp.containsUser(user.getUser())){
			tmp.addUser(user.getUser());
		}
	}
	
	public void removeUser(UserChannel uc){
		for(UsersList ul : users){
			if(ul.getChannel().equals(uc.getChannel())){
				ul.removeUser(uc.getUser());
			}
		}
		UsersList ul = channelUsers.get(uc.getChannel());
		if(ul != null){
			ul.removeUser(uc.getUser());
		}
	}
	
	/**
	 * A quit removes the nick from every channel's list in both collections.
	 */
	public void removeUserQuit(String user){
		for(UsersList ul : users){
			ul.removeUser(user);
		}
		for(UsersList ul : channelUsers.values()){
			ul.removeUser(user);
		}
	}
	
	public void clearCache(){
		instance = new MessagesCache();
	}

	/**
	 * Returns the live map, not a copy, so changes callers make persist here.
	 */
	public Map<String, Map<String, Integer>> getChannelNameUserColorMap() {
		return channelNameUserColorMap;
	}
	
	public void changeNick(NickChange nc){
		for(UsersList ul : users){
			ul.nickChange(nc);
		}
		for(UsersList ul : channelUsers.values()){
			ul.nickChange(nc);
		}
		// The colour is copied to the new nick and the old key kept, e.g. {amy=3} becomes {amy=3,
		// ann=3}.
		for(Entry<String, Map<String, Integer>> e : channelNameUserColorMap.entrySet()){
			Integer c = e.getValue().get(nc.getOldNick());
			if(c != null){
				e.getValue().put(nc.getNewNick(), c);
			}
		}
	}
	
	/**
	 * Searches only the channel-keyed map, so a channel known only from the flat list is not
	 * reported.
	 */
	public List<String> getChannelsForUser(String user){
		List<String> channels = new ArrayList<String>();
		for(Entry<String, UsersList> e : channelUsers.entrySet()){
			if(e.getValue().containsUser(user)){
				channels.add(e.getKey());
			}
		}
		return channels;
	}

	public String getCurrentNickname() {
		return currentNickname;
	}

	public void setCurrentNickname(String currentNickname) {
		this.currentNickname = currentNickname;
	}
	
}
