package pl.elnovel.ircdroid.interfaces;

import android.os.Handler;

import java.util.Timer;

import pl.elnovel.ircdroid.irc.model.ConnectionInformation;

/**
 * Basic interface used to handle communication with IRC server in background. 
 *
 */
public interface IIRCHandler {
	
	/**
	 * Key for server-level messages that have no channel. MessagesCache files channel-less
	 * messages under it, and MessagesFactory builds no line for plain text sent to it.
	 */
	public static final String ROOT_CHANNEL = "!@#$%^&*ROOOT*&^%#$@!321654978";
	static final String CHANNEL_INTENT = "channel";

	/**
	 * This method handles establishing connection with IRC server using the current connection information.
	 * 
	 * @param callback
	 * @param guiHandler
	 * @param joinCallback
	 */
	public void connect(IConnectedCallback callback, Handler guiHandler, IJoinCallback joinCallback);
	
	/**
	 * Picks up sent message and handles it. It can be pure message, command or /msg to other user.
	 * 
	 * @param msgText
	 * @param channel
	 * @param joinCallback
	 */
	public void sendMessage(String msgText, String channel, IJoinCallback joinCallback);
	
	public void disconnect();
	
	public boolean isConnected();
	
	public void sendPrivateMessage(String channel, String msg);
	
	public void listChannels();
	
	public void kick(String nick, String channel, String reason);
	
	public void leaveChannel(String nick, String channel);
	
	public void joinChannel(String channel);
	
	public void quit(String msg);
	
	public void nicknameChanged(String newNickname);
	
	public ConnectionInformation getConnectionInformation();
	
	public void setConnectionInformation(ConnectionInformation connectionInformation);
	
	/**
	 * Exposed so IRCHandlerFactory can cancel the timer before it stops or unbinds the service.
	 */
	public Timer getTimer();
	
	public void setNewHandler(Handler handler);
	
	public void setGuiPaused(boolean isPaused);

	public void cancelNotifications();

	public void ban(String nick, String channel);
}
