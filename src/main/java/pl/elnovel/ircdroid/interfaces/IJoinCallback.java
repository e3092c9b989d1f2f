package pl.elnovel.ircdroid.interfaces;

/**
 * Interface used to pass callback on joining channel to runtime activity instance.
 *
 */
public interface IJoinCallback {

	/**
	 * Called after a channel has been joined.
	 * 
	 * @param newChannel
	 */
	public void channelJoined(String newChannel);
	
}
