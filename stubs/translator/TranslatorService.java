/*
 * Stand-in for the retired Microsoft Translator V2 SOAP LanguageService that the app's
 * translators call (no such service can be reached here). A small program on the JDK alone:
 *
 *     java stubs/translator/TranslatorService.java [port]      (default 8090, on 127.0.0.1)
 *
 * It answers the six operations of ETranslatorMethod by their SOAP actions and hands the work on
 * to Debian's packages: Translate and Detect to apertium (the installed pairs), GetLanguagesForSpeak
 * and Speak to espeak-ng (whose WAV it serves itself), GetLanguageNames to the JDK's locale names.
 * An unknown operation, an uninstalled pair or a failing tool answers a SOAP fault.
 */
package translator;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TranslatorService {

	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String NS = "http://api.microsofttranslator.com/V2";
	private static final String ARRAYS = "http://schemas.microsoft.com/2003/10/Serialization/Arrays";

	private final File audio;
	private final AtomicInteger spoken = new AtomicInteger();
	private final String base;

	private TranslatorService(int port) throws IOException {
		audio = Files.createTempDirectory("speak").toFile();
		base = "http://127.0.0.1:" + port;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
		System.out.println("Translator stand-in on " + base + "/V2/Soap.svc");
	}

	public static void main(String[] args) throws IOException {
		new TranslatorService(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			if ("GET".equals(ex.getRequestMethod()) && ex.getRequestURI().getPath().startsWith("/audio/")) {
				File wav = new File(audio, new File(ex.getRequestURI().getPath()).getName());
				reply(ex, wav.isFile() ? 200 : 404, "audio/wav", wav.isFile() ? Files.readAllBytes(wav.toPath()) : new byte[0]);
				return;
			}
			String action = String.valueOf(ex.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
			String operation = action.substring(action.lastIndexOf('/') + 1);
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element request = firstElement(factory.newDocumentBuilder().parse(ex.getRequestBody())
					.getElementsByTagNameNS(ENV, "Body").item(0));
			Map<String, Element> params = new LinkedHashMap<String, Element>();
			for (Node n = request.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					params.put(n.getLocalName(), (Element) n);
				}
			}
			Object result = operate(operation, params);
			StringBuilder body = new StringBuilder("<").append(operation).append("Result");
			if (result instanceof List) {
				body.append(" xmlns:a=\"").append(ARRAYS).append("\">");
				for (Object item : (List<?>) result) {
					body.append("<a:string>").append(escape(item.toString())).append("</a:string>");
				}
			} else {
				body.append('>').append(escape(result.toString()));
			}
			body.append("</").append(operation).append("Result>");
			reply(ex, 200, "text/xml; charset=utf-8", envelope("<" + operation + "Response xmlns=\"" + NS + "\">" + body
					+ "</" + operation + "Response>"));
		} catch (Exception e) {
			reply(ex, 500, "text/xml; charset=utf-8", envelope("<s:Fault><faultcode>s:Server</faultcode><faultstring>"
					+ escape(String.valueOf(e.getMessage())) + "</faultstring></s:Fault>"));
		}
	}

	private Object operate(String operation, Map<String, Element> p) throws Exception {
		switch (operation) {
		case "Translate":
			// Only from, to and text are read; the service's appId, contentType and category
			// arguments are ignored in this stub.
			return apertium(pair(text(p, "from"), text(p, "to")), text(p, "text"), true);
		case "Detect":
			// Answers only a source language of an installed apertium pair, the one leaving the
			// fewest unknown words, whereas the service detected any language it supported.
			return detect(text(p, "text"));
		case "GetLanguagesForTranslate": {
			Set<String> codes = new LinkedHashSet<String>();
			for (String[] pair : pairs()) {
				codes.add(pair[0]);
				codes.add(pair[1]);
			}
			// The list comes from the installed pairs rather than the service's own list, so a
			// code appears even when only one direction is installed, and Translate then fails for
			// the other direction.
			return new ArrayList<String>(codes);
		}
		case "GetLanguagesForSpeak": {
			Set<String> codes = new LinkedHashSet<String>();
			String[] voices = run(null, "espeak-ng", "--voices").split("\n");
			for (int i = 1; i < voices.length; i++) {
				String[] columns = voices[i].trim().split("\\s+");
				if (columns.length > 1) {
					codes.add(columns[1].split("-")[0]);
				}
			}
			return new ArrayList<String>(codes);
		}
		case "Speak": {
			// Always WAV in this stub; the service's format argument, which could ask for MP3, is
			// ignored, and the file is served by this process from its temporary folder.
			String name = spoken.incrementAndGet() + ".wav";
			// on standard input, so that a text beginning with "-" is never read as an option
			run(text(p, "text"), "espeak-ng", "--stdin", "-v", text(p, "language"), "-w", new File(audio, name).getPath());
			return base + "/audio/" + name;
		}
		case "GetLanguageNames": {
			// Names come from the JDK's locale data, so a code it has no name for comes back as
			// the code itself rather than as a language name.
			Locale in = new Locale(text(p, "locale"));
			List<String> names = new ArrayList<String>();
			for (Node n = p.get("languageCodes").getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					names.add(new Locale(n.getTextContent()).getDisplayLanguage(in));
				}
			}
			return names;
		}
		default:
			throw new IllegalArgumentException("Unknown operation " + operation);
		}
	}

	/** The installed pairs' source language whose translation leaves the fewest unknown words. */
	private String detect(String text) throws Exception {
		String best = null;
		int fewest = Integer.MAX_VALUE;
		for (String[] pair : pairs()) {
			String out = apertium(pair[2], text, false);
			int unknown = out.length() - out.replace("*", "").length();
			if (unknown < fewest) {
				fewest = unknown;
				best = pair[0];
			}
		}
		if (best == null) {
			throw new IllegalStateException("No apertium pair is installed");
		}
		return best;
	}

	/** Installed apertium modes as two-letter pairs, from the mode names (eng-spa gives en, es). */
	private List<String[]> pairs() throws Exception {
		List<String[]> pairs = new ArrayList<String[]>();
		for (String mode : run(null, "apertium", "-l").split("\n")) {
			String[] langs = mode.trim().split("-");
			if (langs.length == 2 && !langs[1].contains("_")) {
				pairs.add(new String[] { twoLetter(langs[0]), twoLetter(langs[1]), mode.trim() });
			}
		}
		return pairs;
	}

	private String pair(String from, String to) throws Exception {
		for (String[] pair : pairs()) {
			if (pair[0].equals(from) && pair[1].equals(to)) {
				return pair[2];
			}
		}
		throw new IllegalArgumentException("No apertium pair " + from + "-" + to + " is installed");
	}

	private static String twoLetter(String threeLetter) {
		for (String code : Locale.getISOLanguages()) {
			if (new Locale(code).getISO3Language().equals(threeLetter)) {
				return code;
			}
		}
		return threeLetter;
	}

	/** With clean, unknown words lose apertium's '*' mark. */
	private static String apertium(String mode, String text, boolean clean) throws Exception {
		return clean ? run(text, "apertium", "-u", mode).trim() : run(text, "apertium", mode).trim();
	}

	private static String run(String input, String... command) throws Exception {
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		try (OutputStream in = process.getOutputStream()) {
			if (input != null) {
				in.write(input.getBytes(StandardCharsets.UTF_8));
			}
		}
		String out = new String(readAll(process.getInputStream()), StandardCharsets.UTF_8);
		if (!process.waitFor(60, TimeUnit.SECONDS) || process.exitValue() != 0) {
			throw new IOException(command[0] + " failed: " + out.trim());
		}
		return out;
	}

	private static String text(Map<String, Element> params, String name) {
		Element e = params.get(name);
		if (e == null) {
			throw new IllegalArgumentException("Missing " + name);
		}
		return e.getTextContent();
	}

	private static Element firstElement(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		throw new IllegalArgumentException("Empty SOAP body");
	}

	private static byte[] envelope(String body) {
		return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"" + ENV + "\"><s:Body>" + body
				+ "</s:Body></s:Envelope>").getBytes(StandardCharsets.UTF_8);
	}

	private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
