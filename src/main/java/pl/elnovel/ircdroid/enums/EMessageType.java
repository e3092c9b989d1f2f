/*
 * Gives each message kind a fixed integer id, so a kind can travel as a plain int and be turned
 * back into its constant with lookup.
 */
package pl.elnovel.ircdroid.enums;

public enum EMessageType {

	NONE(-1), CONNECTION_STATUS_CHANGE(1), MESSAGE_RECEIVED(2), USERS_LIST(3), 
	CHANNELS_LIST(4), CHANNELS_LIST_END(5), USER_LEFT_CHANNEL(6),
	USER_JOINED_CHANNEL(7), USER_QUIT(8), NICKNAME_IN_USE(9), 
	REDIRECT_TO_CHANNEL(10), NICKNAME_IN_USE_DIALOG(11),
	USER_KICKED(12), NICK_CHANGE(13);
	
	private final int type;
	
	private EMessageType(int type){
		this.type = type;
	}
	
	public int getType(){
		return type;
	}
	
	/**
	 * Scans all constants in turn; an id with no match, e.g. 0 or 99, yields NONE, and so does -1
	 * itself.
	 */
	public static EMessageType lookup(int typeId){
		for(EMessageType e : EMessageType.values()){
			if(e.getType() == typeId){
				return e;
			}
		}
		return EMessageType.NONE;
	}
	
}
