/*
 * Serializable holder of one connection's settings, all set through a ten-argument constructor
 * whose parameters are mostly positional strings, so swapped arguments compile unnoticed.
 */
package pl.elnovel.ircdroid.irc.model;

import java.io.Serializable;

/**
 * Values of one connection: identity, server, charset, passwords and startup commands. Only the
 * nickname changes after construction (alternate nick, nick changes).
 */
public class ConnectionInformation implements Serializable {

	/**
	 * Fixed, so a stream written before a compatible field change still deserializes.
	 */
	private static final long serialVersionUID = 1L;

	private final String userName;
	/**
	 * The only non-final field: setNickname changes it in place, so every holder of this instance
	 * sees the new nick.
	 */
	private String nickname;
	private final String alternateNickname;
	private final String serverUrl;
	private final int serverPort;
	private final String realName;
	private final String charSet;
	private final String nickServPass;
	private final String commands;
	private final String serverPass;

	/**
	 * Nothing is validated: nulls and any port number are stored as given, and serverPort is the
	 * only non-string.
	 */
	public ConnectionInformation(String userName, String nickname, String alternateNickname, String serverUrl,
			int serverPort, String realName, String charSet, String nickServPass, String commands, String serverPass) {
		this.userName = userName;
		this.nickname = nickname;
		this.alternateNickname = alternateNickname;
		this.serverUrl = serverUrl;
		this.serverPort = serverPort;
		this.realName = realName;
		this.charSet = charSet;
		this.nickServPass = nickServPass;
		this.commands = commands;
		this.serverPass = serverPass;
	}

	public String getUserName() {
		return userName;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAlternateNickname() {
		return alternateNickname;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public int getServerPort() {
		return serverPort;
	}

	public String getRealName() {
		return realName;
	}

	public String getCharSet() {
		return charSet;
	}

	public String getNickServPass() {
		return nickServPass;
	}

	public String getCommands() {
		return commands;
	}

	public String getServerPass() {
		return serverPass;
	}
}
