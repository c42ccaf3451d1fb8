// Stand-in for the outside feed servers (every *.example host, the YouTube Data API host, the
// player sign-in, subscription and Twitter-auth endpoints): a small HTTP server on the loopback
// address that serves the documents of a data folder and records what is posted to it. As a
// billing stand-in it answers the subscription endpoint itself: unpaid, whatever the folder holds.
package uk.co.tallevel.hivecore.app.feeds;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Serves the documents of a data folder by host, path and query, for GET and POST alike. The
 * document for http://host/a/b?q=1 is the file host/a/b@q=1 in the folder (host/a/b without a
 * query; a path ending in / names the file index in that folder). A 404 answers a missing
 * document. A POST is recorded (fields of a form or of a JSON object body) before it is answered.
 * Sign-in: when the folder holds the document's name plus ".account" (a properties file), a POST
 * is accepted only if each property equals the posted field of that name, otherwise it is refused
 * with 401. Requests reach it as a proxy (absolute URLs) or directly (Host header). The
 * subscription endpoint is answered by subscriptions(), never from the folder.
 */
public class FeedServer {

	static final String SUBSCRIPTION_HOST = "account.stream.example";
	static final String SUBSCRIPTION_PATH = "/api/subscriptions";

	/** One recorded POST. */
	public static class Post {
		public final String host;
		public final String path;
		public final String query;
		public final Map<String, String> headers;
		public final Map<String, String> fields;
		public final String body;

		Post(String host, String path, String query, Map<String, String> headers, Map<String, String> fields, String body) {
			this.host = host;
			this.path = path;
			this.query = query;
			this.headers = headers;
			this.fields = fields;
			this.body = body;
		}

		@Override
		public String toString() {
			return "POST " + host + path + (query != null ? "?" + query : "") + " " + fields;
		}
	}

	private final File folder;
	private final List<Post> posts = Collections.synchronizedList(new ArrayList<Post>());
	private HttpServer server;
	private ExecutorService executor;

	public FeedServer(File folder) {
		this.folder = folder;
	}

	/** Starts on a free port of the loopback address and returns the port. */
	public int start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					serve(exchange);
				} finally {
					exchange.close();
				}
			}
		});
		executor = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "feed-server");
				t.setDaemon(true);
				return t;
			}
		});
		server.setExecutor(executor);
		server.start();
		return getPort();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
			executor.shutdownNow();
			server = null;
		}
	}

	/** The POSTs received so far, oldest first. */
	public List<Post> getPosts() {
		synchronized (posts) {
			return new ArrayList<Post>(posts);
		}
	}

	private void serve(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String host = uri.getHost();
		if (host == null) {
			host = exchange.getRequestHeaders().getFirst("Host");
			if (host != null && host.contains(":")) {
				host = host.substring(0, host.indexOf(':'));
			}
		}
		String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
		String query = uri.getRawQuery();
		byte[] body = readAll(exchange.getRequestBody());

		if (SUBSCRIPTION_HOST.equalsIgnoreCase(host) && SUBSCRIPTION_PATH.equals(path)) {
			send(exchange, 200, "application/json; charset=utf-8", subscriptions(query).getBytes(StandardCharsets.UTF_8));
			return;
		}
		File doc = document(host, path, query);
		if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
			Map<String, String> headers = new LinkedHashMap<String, String>();
			for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
				headers.put(h.getKey(), h.getValue().isEmpty() ? "" : h.getValue().get(0));
			}
			String text = new String(body, StandardCharsets.UTF_8);
			Map<String, String> fields = fields(exchange.getRequestHeaders().getFirst("Content-Type"), text);
			posts.add(new Post(host, path, query, headers, fields, text));
			File account = doc == null ? null : new File(doc.getPath() + ".account");
			if (account != null && account.isFile() && !accepted(account, fields)) {
				send(exchange, 401, "text/plain; charset=utf-8", new byte[0]);
				return;
			}
		}
		if (doc == null || !doc.isFile()) {
			send(exchange, 404, "text/plain; charset=utf-8", new byte[0]);
			return;
		}
		byte[] content = Files.readAllBytes(doc.toPath());
		send(exchange, 200, contentType(doc, content), content);
	}

	/** The answer to a subscription check (the query holds the session): no service, for every account. */
	protected String subscriptions(String query) {
		return "{\"ServiceInformation\":[]}";
	}

	/** The file for a request, or null when the name would leave the folder. */
	private File document(String host, String path, String query) throws IOException {
		if (host == null) {
			return null;
		}
		String name = host.toLowerCase() + path;
		if (name.endsWith("/")) {
			name += "index";
		}
		if (query != null) {
			name += "@" + query;
		}
		File root = folder.getCanonicalFile();
		File doc = new File(root, name).getCanonicalFile();
		return doc.getPath().startsWith(root.getPath() + File.separator) ? doc : null;
	}

	private static boolean accepted(File account, Map<String, String> fields) throws IOException {
		Properties props = new Properties();
		InputStream in = new FileInputStream(account);
		try {
			props.load(in);
		} finally {
			in.close();
		}
		for (String key : props.stringPropertyNames()) {
			if (!props.getProperty(key).equals(fields.get(key))) {
				return false;
			}
		}
		return true;
	}

	private static Map<String, String> fields(String contentType, String text) throws IOException {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		String trimmed = text.trim();
		if (contentType != null && contentType.toLowerCase().contains("json") || trimmed.startsWith("{")) {
			try {
				JsonElement json = JsonParser.parseString(trimmed);
				if (json.isJsonObject()) {
					JsonObject object = json.getAsJsonObject();
					for (Map.Entry<String, JsonElement> e : object.entrySet()) {
						JsonElement v = e.getValue();
						fields.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
					}
				}
			} catch (RuntimeException notJson) {
				// recorded as body only
			}
			return fields;
		}
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			fields.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
		return fields;
	}

	private static String contentType(File doc, byte[] content) {
		String name = doc.getName().toLowerCase();
		if (name.endsWith(".html") || name.endsWith(".htm")) {
			return "text/html; charset=utf-8";
		}
		if (name.endsWith(".png")) {
			return "image/png";
		}
		if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
			return "image/jpeg";
		}
		String start = new String(content, 0, Math.min(content.length, 64), StandardCharsets.UTF_8).trim();
		if (start.startsWith("{") || start.startsWith("[")) {
			return "application/json; charset=utf-8";
		}
		return "text/plain; charset=utf-8";
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] content) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, content.length == 0 ? -1 : content.length);
		if (content.length > 0) {
			OutputStream out = exchange.getResponseBody();
			out.write(content);
			out.close();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
