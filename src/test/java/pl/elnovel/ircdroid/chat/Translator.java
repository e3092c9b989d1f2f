/*
 * Runs translator.TranslatorService from target/classes in a second JVM on a free loopback port
 * and points the app's translator URL property at it. The constructor sets the property before any
 * process runs. start launches the service and waits for its port, and stop does nothing if start
 * never ran.
 */
package pl.elnovel.ircdroid.chat;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;

import pl.elnovel.ircdroid.translate.model.AbstractTranslator;

/** The translator stand-in of stubs/translator on a loopback port, the app's setting pointed at it. */
final class Translator {

	private final int port;
	private Process process;

	Translator() throws IOException {
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		System.setProperty(AbstractTranslator.URL_PROPERTY, "http://127.0.0.1:" + port + "/V2/Soap.svc");
	}

	Translator start() throws Exception {
		// Uses the same java executable as the JVM running the tests.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		process = new ProcessBuilder(java, "-cp", "target/classes", "translator.TranslatorService", String.valueOf(port))
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		Ngircd.awaitPort(port, "the translator stand-in");
		return this;
	}

	void stop() throws InterruptedException {
		if (process != null) {
			process.destroy();
			process.waitFor();
		}
	}
}
