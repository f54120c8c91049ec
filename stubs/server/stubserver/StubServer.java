/*
 * Stand-in for the servers the code names, which are not to be had here: one HTTP server on
 * 127.0.0.1:80, the names pointed at it by stubs/hosts (-Djdk.net.hosts.file).
 * - paylog.example       POST /UMS/log/coop              keeps each posted "params"
 * - channel.example      POST /sdk-selector/receive-data answers the channel of the posted
 *                                                        operator from files/channels.properties
 * - push-config.example  GET  /static/...                files under files/static/, with an ETag
 *                                                        from their content; 404 when absent
 * - whois.pconline.com.cn GET /ip.jsp?ip=                the place of that ip from
 *                                                        files/places.properties, in GBK
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public final class StubServer {

	public static final File FILES = new File("stubs/server/files");

	/** Each "params" posted to the log server, in order. */
	public final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
	/** Each form posted to the channel selector, in order. */
	public final List<Map<String, String>> channelRequests = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	private final HttpServer server;

	private StubServer() throws IOException {
		final Properties channels = table("channels.properties");
		final Properties places = table("places.properties");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/UMS/log/coop", exchange -> {
			reports.add(form(exchange).get("params"));
			answer(exchange, 200, "ok".getBytes(StandardCharsets.UTF_8), null);
		});
		server.createContext("/sdk-selector/receive-data", exchange -> {
			Map<String, String> posted = form(exchange);
			channelRequests.add(posted);
			String channel = channels.getProperty(String.valueOf(posted.get("operator")), "");
			answer(exchange, 200, channel.getBytes(StandardCharsets.UTF_8), null);
		});
		server.createContext("/static/", exchange -> {
			File file = new File(FILES, exchange.getRequestURI().getPath());
			if (!file.isFile()) {
				answer(exchange, 404, new byte[0], null);
				return;
			}
			byte[] content = Files.readAllBytes(file.toPath());
			answer(exchange, 200, content, etag(content));
		});
		server.createContext("/ip.jsp", exchange -> {
			String place = places.getProperty(query(exchange.getRequestURI().getRawQuery()).getOrDefault("ip", ""));
			if (place == null) {
				answer(exchange, 404, new byte[0], null);
			} else {
				answer(exchange, 200, place.getBytes(Charset.forName("GBK")), null);
			}
		});
		server.start();
	}

	public static StubServer start() throws IOException {
		return new StubServer();
	}

	public void stop() {
		server.stop(0);
	}

	/** Waits up to ten seconds for the log server to hold count reports, and returns them. */
	public List<String> awaitReports(int count) throws InterruptedException {
		for (int i = 0; i < 100 && reports.size() < count; i++) {
			Thread.sleep(100);
		}
		return new ArrayList<String>(reports);
	}

	private static Properties table(String name) throws IOException {
		Properties table = new Properties();
		try (InputStream in = Files.newInputStream(new File(FILES, name).toPath())) {
			table.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		}
		return table;
	}

	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		exchange.getRequestBody().transferTo(body);
		return query(body.toString(StandardCharsets.ISO_8859_1));
	}

	private static Map<String, String> query(String encoded) {
		Map<String, String> values = new HashMap<String, String>();
		if (encoded == null) {
			return values;
		}
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return values;
	}

	private static String etag(byte[] content) {
		try {
			StringBuilder hex = new StringBuilder("\"");
			for (byte b : MessageDigest.getInstance("SHA-1").digest(content)) {
				hex.append(String.format("%02x", b));
			}
			return hex.append('"').toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void answer(HttpExchange exchange, int status, byte[] body, String etag) throws IOException {
		if (etag != null) {
			exchange.getResponseHeaders().set("ETag", etag);
		}
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
