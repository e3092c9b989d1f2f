/*
 * Keeps one pager page per channel, each page a ListView showing the MessagesListAdapter stored
 * for that channel's name. mChannelsNames sets page order and count, and the map holds each name's
 * adapter. Both must change together and be followed by notifyDataSetChanged so the pager rebuilds
 * its pages. addMsg sends each incoming message to its channel's adapter and opens a
 * private-message page when needed, while switchChannel creates or selects pages. restoreChannels
 * and closeAllChannels rebuild the list with the root channel at position 0.
 */
package pl.elnovel.ircdroid.ui.chat;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.viewpagerindicator.TitleProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.elnovel.ircdroid.R;
import pl.elnovel.ircdroid.interfaces.IIRCHandler;
import pl.elnovel.ircdroid.irc.IRCHandlerFactory;
import pl.elnovel.ircdroid.irc.MessagesCache;
import pl.elnovel.ircdroid.irc.model.Message;

public class ChatPagerAdapter extends PagerAdapter implements TitleProvider {
	
	/**
	 * The pager's current item index picks the entry of mChannelsNames that counts as the current
	 * channel.
	 */
	private final ViewPager viewPager;
	
	// map of message adapters for channels , channels names list and current nickname
	private final Map<String, MessagesListAdapter> mChannelNameMessagesListAdapter = new HashMap<String, MessagesListAdapter>() {
		// Only put, get and remove fold keys to lower case, so "#Foo" and "#foo" share one adapter.
		// Other map calls use the key as given, and the name list keeps the original case.
		@Override
		public MessagesListAdapter put(String key, MessagesListAdapter value) {
			return super.put(key != null ? key.toLowerCase(): null, value);
		}
		
		@Override
		public MessagesListAdapter get(Object key) {
			return super.get(key != null ? key.toString().toLowerCase() : null);
		}
		
		@Override
		public MessagesListAdapter remove(Object key) {
			return super.remove(key != null ? key.toString().toLowerCase() : null);
		}
	};
	/**
	 * Index i of this list is pager position i, and each name here has a matching adapter in the
	 * map.
	 */
	private final List<String> mChannelsNames = new ArrayList<String>();
	/**
	 * Compared in lowercase with a message's channel to spot private messages sent to us.
	 */
	private String mNickname;
	private final Activity ctx;
	
	// quick msgs dialogs configs
	private static boolean mPrefMsgQuick;
	
	// lock object
	private final Object mLock = new Object();
	
	/**
	 * {@link ChatPagerAdapter} constructor
	 * 
	 * @param ctx - an {@link Activity}
	 * @param viewPager - the pager showing the channels
	 * @param nickname - current nickname
	 */
	public ChatPagerAdapter(Activity ctx, ViewPager viewPager, String nickname) {
		this.ctx = ctx;
		this.viewPager = viewPager;
		this.mNickname = nickname;
	}
	
	/**
	 * Text that is null or starts with a slash is dropped. A message with no channel goes to the
	 * root adapter. A message counts as private when its channel equals our lowercased nickname or
	 * its channel equals its sender nick, and it then goes to a page named after the sender. Any
	 * other message goes to its channel's adapter and is dropped if that channel has no page.
	 */
	public void addMsg(Message msg) {
		if (msg.getMessage() != null && !msg.getMessage().startsWith("/")) {
			
			MessagesListAdapter adapter = null;
			String channel = null;
			if (msg.getChannel() == null || TextUtils.isEmpty(msg.getChannel())) {
				adapter = mChannelNameMessagesListAdapter.get(IIRCHandler.ROOT_CHANNEL);
			} else {
				if (msg.getChannel().equals(mNickname.toLowerCase())
						|| (msg.getNick() != null && msg.getChannel() != null && msg.getNick().equals(msg
								.getChannel()))) {
					
					// The toast shows, and a missing page is created, only when the sender's page
					// is not on screen. Example: while "#a" is shown, a message from "bob" to our
					// nick adds page "bob" if it is missing, without moving the pager.
					if (!getCurrentChannelName().equals(msg.getNick())) {
						if (mChannelNameMessagesListAdapter.get(msg.getNick()) == null) {
							switchChannel(msg.getNick(), false);
							
							synchronized (mLock) {
								// Runs under mLock: a one-pixel fake drag nudges the pager after
								// the new page is added, since switchChannel was told not to move
								// it.
								viewPager.beginFakeDrag();
								viewPager.fakeDragBy(-1);
								viewPager.endFakeDrag();
							}
							
						}
						adapter = mChannelNameMessagesListAdapter.get(msg.getNick());
						
						if (mPrefMsgQuick) {
							Toast.makeText(ctx, ctx.getString(R.string.new_priv_msg) + " " + msg.getNick(),
									Toast.LENGTH_SHORT).show();
						}
					} else {
						adapter = mChannelNameMessagesListAdapter.get(msg.getNick());
					}
				} else {
					adapter = mChannelNameMessagesListAdapter.get(msg.getChannel());
					// channel is set only in this branch, so the other-channel toast below never
					// fires for root or private messages.
					channel = msg.getChannel();
				}
			}
			
			if (adapter != null) {
				adapter.add(msg);
				// Toast only when the message's channel is not the page on screen, the static
				// preference is on, and the channel is not the root one.
				if (channel != null && !getCurrentChannelName().equals(channel) && mPrefMsgQuick
						&& !channel.equals(IIRCHandler.ROOT_CHANNEL)) {
					Toast.makeText(
							ctx,
							ctx.getString(R.string.new_msg_other_channel_1) + " " + msg.getNick() + " "
									+ ctx.getString(R.string.new_msg_other_channel_2) + channel, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	/**
	 * Removes every non-root adapter, leaves the list holding only the root name, and shows page
	 * 0.
	 */
	public void closeAllChannels() {
		for (String channelName : mChannelsNames) {
			// The root adapter stays in the map, so its messages survive.
			if (!IIRCHandler.ROOT_CHANNEL.equals(channelName))
				mChannelNameMessagesListAdapter.remove(channelName);
		}
		
		mChannelsNames.clear();
		mChannelsNames.add(IIRCHandler.ROOT_CHANNEL);
		
		notifyDataSetChanged();
		
		viewPager.setCurrentItem(0);
	}
	
	/** closes current channel */
	public void closeCurrentChannel() {
		// The index is read and the map entry removed while the list still holds the current name,
		// because getCurrentChannelName reads the list at the pager's index.
		int curr = viewPager.getCurrentItem();
		mChannelNameMessagesListAdapter.remove(getCurrentChannelName());
		mChannelsNames.remove(curr);
		
		notifyDataSetChanged();
		
		viewPager.setCurrentItem(0);
	}
	
	@Override
	public int getItemPosition(Object object) {
		// A page whose ListView adapter is no longer in the map returns POSITION_NONE, so the
		// pager destroys it after notifyDataSetChanged. Other pages keep the default result.
		if (object instanceof ListView) {
			ListAdapter adapter = ((ListView) object).getAdapter();
			if (adapter != null) {
				if (!mChannelNameMessagesListAdapter.values().contains(adapter)) {
					return POSITION_NONE;
				}
			}
		}
		return super.getItemPosition(object);
	}
	
	@Override
	public void destroyItem(View container, int position, Object view) {
		// Undoes the context-menu registration made in instantiateItem before the view leaves the
		// pager.
		ctx.unregisterForContextMenu((View) view);
		((ViewPager) container).removeView((ListView) view);
	}
	
	/***
	 * Gets channels names (in order of this names list)
	 * 
	 * @return the mChannelsNames
	 */
	public List<String> getChannelsNames() {
		// Returns the live list, not a copy, so changes made by callers change page order and
		// count.
		return mChannelsNames;
	}
	
	@Override
	public int getCount() {
		return mChannelsNames.size();
	}
	
	/**
	 * Gets the name of current channel
	 * 
	 * @return the current channel
	 */
	public String getCurrentChannelName() {
		return mChannelsNames.get(viewPager.getCurrentItem());
	}
	
	public MessagesListAdapter getCurrentPageList() {
		
		return mChannelNameMessagesListAdapter.get(getCurrentChannelName());
	}
	
	/**
	 * Gets nickname
	 * 
	 * @return the nickname
	 */
	public String getNickname() {
		return mNickname;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		// Position 0 always shows the localized root title, whatever name the list holds there.
		// Positions past the end give an empty title.
		String title = "";
		if (position == 0) {
			title = ctx.getString(R.string.root_channel_name);
		} else if (position < mChannelsNames.size()) {
			title = mChannelsNames.get(position);
		}
		return title;
	}
	
	@Override
	public Object instantiateItem(View container, int position) {
		// Pages are built on demand. Map lookups fold the name to lower case, so the list's
		// spelling of the name still finds its adapter.
		MessagesListAdapter adapter = mChannelNameMessagesListAdapter.get(mChannelsNames.get(position));
		
		ListView lv = new ListView(ctx);
		lv.setAdapter(adapter);
		// Lists grow from the bottom. The root page always scrolls to new entries, and other pages
		// follow new entries only when already scrolled to the end.
		lv.setStackFromBottom(true);
		lv.setTranscriptMode(position == 0 ? ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL : ListView.TRANSCRIPT_MODE_NORMAL);
		ctx.registerForContextMenu(lv);
		((ViewPager) container).addView(lv, 0);
		
		return lv;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		
		// Each page object returned by instantiateItem is the ListView itself.
		return view.equals(object);
	}
	
	/**
	 * Sets nickname
	 * 
	 * @param nickname the nickname to set
	 */
	public void setNickname(String nickname) {
		this.mNickname = nickname;
	}
	
	/**
	 * Static, so the setting is shared by every instance.
	 */
	public static void setPrefMsgQuick(boolean prefMsgQuick) {
		ChatPagerAdapter.mPrefMsgQuick = prefMsgQuick;
	}
	
	/**
	 * switches channel (and creates it if is not exists)
	 * 
	 * @param channelName - channel name
	 * @return - message adapter for the channel
	 */
	public MessagesListAdapter switchChannel(String channelName) {
		return switchChannel(channelName, true);
	}
	
	/**
	 * switches channel (and creates it if is not exists)
	 * 
	 * @param channelName - channel name
	 * @param move - whether the pager should move to the channel
	 * @return - message adapter for the channel
	 */
	public MessagesListAdapter switchChannel(String channelName, boolean move) {
		((ChatPanel)ctx).getPredictions().clear();
		// A new name is appended to the end of the list. For an existing channel, predictions are
		// reloaded only when the cache has a user list for it.
		if (mChannelNameMessagesListAdapter.get(channelName) == null) {
			mChannelNameMessagesListAdapter.put(channelName, MessagesListAdapter.getNewMessagesListAdapter(ctx));
			mChannelsNames.add(channelName);
			
			notifyDataSetChanged();
		} else {
			if (MessagesCache.getInstance().getUsersForChannel(channelName) != null) {
				((ChatPanel)ctx).setCurrentPredictions();
			}
		}
		
		// Scrolls smoothly to the name's position in the list.
		if (move)
			viewPager.setCurrentItem(mChannelsNames.indexOf(channelName), true);
		
		return mChannelNameMessagesListAdapter.get(channelName);
	}
	
	@Override
	public String getTitle(int position) {
		return getPageTitle(position).toString();
	}
	
	public void restoreChannels(boolean reconnect) {
		List<String> channels = MessagesCache.getInstance().getAllChannels();
		mChannelsNames.clear();
		// After the clear, the root check below always succeeds, so the root channel is always
		// first and gets its cached messages and colours.
		mChannelNameMessagesListAdapter.clear();
		
		if (mChannelNameMessagesListAdapter.get(IIRCHandler.ROOT_CHANNEL) == null) {
			
			MessagesListAdapter adapter = MessagesListAdapter.getNewMessagesListAdapter(ctx, MessagesCache.getInstance()
					.getMessagesForChannel(IIRCHandler.ROOT_CHANNEL), MessagesCache.getInstance()
					.getChannelNameUserColorMap().get(IIRCHandler.ROOT_CHANNEL));
			mChannelNameMessagesListAdapter.put(IIRCHandler.ROOT_CHANNEL, adapter);
			mChannelsNames.add(IIRCHandler.ROOT_CHANNEL);
		}
		
		for (String channel : channels) {
			
			// Cached names that differ only in case share one map key, so only the first one gets
			// a page.
			if (mChannelNameMessagesListAdapter.get(channel) == null) {
				MessagesListAdapter adapter = MessagesListAdapter.getNewMessagesListAdapter(ctx, MessagesCache.getInstance()
						.getMessagesForChannel(channel), MessagesCache.getInstance().getChannelNameUserColorMap()
						.get(channel));
				mChannelNameMessagesListAdapter.put(channel, adapter);
				mChannelsNames.add(channel);
				// On reconnect each restored channel is joined again, but only when a handler
				// exists. The root channel is never joined.
				if (reconnect) {
					if (IRCHandlerFactory.getInstance().getIRCHandler(null) != null)
						IRCHandlerFactory.getInstance().getIRCHandler(null).joinChannel(channel);
				}
			}
		}
		notifyDataSetChanged();
	}
	
	public int getCurrentPosition() {
		return viewPager.getCurrentItem();
	}
	
	/**
	 * Keys come from the map's entries, which put stored in lower case, so the result's channel
	 * names are lowercase.
	 */
	public Map<? extends String, ? extends Map<String, Integer>> getChannelNameUserColorMap() {
		Map<String, Map<String, Integer>> map = new HashMap<String, Map<String,Integer>>();
		for (Map.Entry<String, MessagesListAdapter> adapter : mChannelNameMessagesListAdapter.entrySet()) {
			map.put(adapter.getKey(), adapter.getValue().getNickNameColorMap());
		}
		
		return map;
	}
	
}
