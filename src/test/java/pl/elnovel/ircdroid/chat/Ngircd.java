/*
 * Runs a separate IRC server process for one test, on a loopback port that no earlier instance in
 * this JVM used. The config is a copy of ngircd/ngircd.conf patched for that port, a pid file in a
 * fresh temporary directory and the given settings. The constructor returns only once the port
 * accepts connections, and stop ends the process.
 */
package pl.elnovel.ircdroid.chat;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

/** Debian's ngircd on a free loopback port, with the repo's ngircd/ngircd.conf. */
final class Ngircd {

	/**
	 * Static, so every port handed out stays reserved for the rest of the JVM, even after stop.
	 */
	private static final Set<Integer> USED = new HashSet<Integer>();

	final int port;
	/** The server password that every client must give, if a setting sets one. */
	String password;
	private final Process process;
	private final File dir;

	/** settings: "Key = value" lines that replace the config's own or join its [Global] section. */
	Ngircd(String... settings) throws Exception {
		int free;
		do {
			try (ServerSocket s = new ServerSocket(0)) {
				free = s.getLocalPort();
			}
		} while (!USED.add(free)); // a port of its own, so no earlier test's client finds this server
		port = free;
		dir = Files.createTempDirectory("ngircd").toFile();
		dir.setExecutable(true, false);
		// Both replacements need the exact texts Ports = 6667 and /tmp/ngircd-app.pid in the
		// config; if either one differs, replace leaves it as it is.
		String conf = new String(Files.readAllBytes(Paths.get("ngircd/ngircd.conf")), StandardCharsets.UTF_8)
				.replace("Ports = 6667", "Ports = " + port).replace("/tmp/ngircd-app.pid", new File(dir, "pid").getPath());
		for (String setting : settings) {
			if (setting.startsWith("Password = ")) {
				password = setting.substring("Password = ".length());
			}
			// The key is the text before the first = and is used as a regex: for Password = pw, a
			// line such as Password = x becomes a tab plus the setting, and if no such line exists
			// the setting goes right after [Global].
			Pattern own = Pattern.compile("(?m)^\\s*" + setting.split("=")[0].trim() + " = .*$");
			conf = own.matcher(conf).find() ? own.matcher(conf).replaceAll("\t" + setting)
					: conf.replace("[Global]", "[Global]\n\t" + setting);
		}
		File file = new File(dir, "ngircd.conf");
		Files.write(file.toPath(), conf.getBytes(StandardCharsets.UTF_8));
		file.setReadable(true, false);
		process = new ProcessBuilder("ngircd", "-n", "-f", file.getPath()).redirectErrorStream(true)
				.redirectOutput(new File(dir, "log")).start();
		awaitPort(port, "ngircd");
	}

	/** Waits until a server of this machine listens on port. */
	static void awaitPort(int port, String server) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// A successful connect proves that something listens, and the probe closes at once;
			// failures retry every 50 ms until 20 s have passed.
			try (Socket probe = new Socket("127.0.0.1", port)) {
				return;
			} catch (IOException notYet) {
				if (System.currentTimeMillis() > end) {
					throw new IOException(server + " did not start", notYet);
				}
				Thread.sleep(50);
			}
		}
	}

	void stop() throws InterruptedException {
		process.destroy();
		// Waiting for exit means the process is gone before the next test begins.
		process.waitFor();
	}
}
