package pl.elnovel.ircdroid.interfaces;

/**
 * Basic interface used for callbacks after establishing server connection. 
 *
 */
public interface IConnectedCallback {

	/**
	 * Callback after establishing connection with IRC server or optionally
	 * callback if connection failed or user disconnected.
	 * 
	 * @param isConnected
	 */
	public void connected(boolean isConnected);
	
	/**
	 * Callback after handling end of MOTD.
	 */
	public void endOfMOTD();
	
}
