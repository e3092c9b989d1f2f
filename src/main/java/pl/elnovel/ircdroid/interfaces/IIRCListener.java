package pl.elnovel.ircdroid.interfaces;

import pl.elnovel.ircdroid.enums.EConnectionStatus;

/**
 * Basic interface used for listening to connection status changes.
 *
 */
public interface IIRCListener {
	
	/**
	 * Receives every status change, including each DISCONNECTED variant for failures and user
	 * requests.
	 */
	void connectionStatusChanged(EConnectionStatus connectionStatus);

}
