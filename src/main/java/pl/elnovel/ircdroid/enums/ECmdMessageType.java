/*
 * Kinds of command-level chat events, such as actions, topics, joins, kicks and nick changes.
 */
package pl.elnovel.ircdroid.enums;

public enum ECmdMessageType {
	DEFAULT, ME, TOPIC, CANNOT_SEND, CANNOT_JOIN, USER_JOINED, USER_LEFT,
	USER_KICKED, USER_QUIT, NICK_CHANGED;
}
