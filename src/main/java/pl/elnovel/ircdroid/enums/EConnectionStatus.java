/*
 * Connected state plus three disconnect causes, usable as message objects.
 */
package pl.elnovel.ircdroid.enums;

import pl.elnovel.ircdroid.interfaces.IMessageObject;

public enum EConnectionStatus implements IMessageObject {

	CONNECTED, 
	DISCONNECTED_UNKNOWN_HOST, 
	DISCONNECTED_IO_EXCEPTION, 
	DISCONNECTED_USER_REQUEST;

}
