/*
 * Speaks IRC over a loopback socket as the other party in chat tests. The constructor connects and
 * starts a reader thread that answers each PING and queues every line it receives. user and link
 * register, then block in expect until the server accepts them, so a returned peer is ready to
 * use. expect and seen drain the same queue and drop lines that do not match, so each line is
 * matched at most once.
 */
package pl.elnovel.ircdroid.chat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** A plain IRC client (or, with PASS/SERVER, a server link) that plays the other side. */
final class IrcPeer {

	private final Socket socket;
	private final Writer out;
	/**
	 * Written only by the reader thread and unbounded, so unread lines wait here until expect or
	 * seen polls them.
	 */
	private final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();

	private IrcPeer(int port) throws IOException {
		socket = new Socket("127.0.0.1", port);
		out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
		Thread reader = new Thread(() -> {
			try {
				for (String line; (line = in.readLine()) != null;) {
					// The reader thread answers the PING itself, so the server gets its PONG even
					// while the test is not polling; for example PING :irc.test gets PONG
					// :irc.test.
					if (line.startsWith("PING ")) {
						send("PONG " + line.substring(5));
					}
					lines.add(line);
				}
			} catch (IOException closed) {
			}
		});
		// A daemon thread, so a peer that is never closed does not keep the test JVM alive.
		reader.setDaemon(true);
		reader.start();
	}

	/** A user registered under nick. */
	static IrcPeer user(Ngircd server, String nick) throws Exception {
		IrcPeer peer = new IrcPeer(server.port);
		if (server.password != null) {
			peer.send("PASS " + server.password);
		}
		peer.send("NICK " + nick);
		peer.send("USER " + nick + " 0 * :" + nick);
		// Waits for numeric 376 addressed to this nick, which ends the registration replies; the
		// spaces around the nick keep tester from matching tester2.
		peer.expect(" 376 " + nick + " ");
		return peer;
	}

	/** The peer.test server link of ngircd.conf. */
	static IrcPeer link(Ngircd server) throws Exception {
		IrcPeer peer = new IrcPeer(server.port);
		peer.send("PASS peerpass 0210 IRC|");
		peer.send("SERVER peer.test 1 :peer");
		peer.expect("SERVER irc.test");
		return peer;
	}

	/** Joins channel and waits until the server has it there (ngircd delays a new client's commands). */
	void join(String channel) throws InterruptedException {
		send("JOIN " + channel);
		expect(" JOIN :" + channel);
	}

	/**
	 * Synchronized because the reader thread (for PONG) and the test thread both write to out.
	 */
	synchronized void send(String line) {
		try {
			out.write(line + "\r\n");
			out.flush();
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits up to 20 s for a line containing text, skipping others; returns it. */
	String expect(String text) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		// The deadline is fixed before the loop, so skipped lines use up the same 20 s; once it
		// passes, poll still returns lines already queued but no longer waits.
		for (String line; (line = lines.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null;) {
			if (line.contains(text)) {
				return line;
			}
		}
		throw new AssertionError("no line with " + text);
	}

	/** The next line containing text if one has come, skipping others; null if none has yet. */
	String seen(String text) {
		for (String line; (line = lines.poll()) != null;) {
			if (line.contains(text)) {
				return line;
			}
		}
		return null;
	}

	void close() throws IOException {
		socket.close();
	}
}
