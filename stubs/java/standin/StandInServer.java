/*
 * Stand-in for the servers that the code names by host (the SDK's API, the GATA collector, the sign-in
 * services, the game centre, the ip lookup). They are answered in-process on 127.0.0.1: http on port 80,
 * https on 443 and 5000. The JVM reaches them through the hosts file stubs/hosts (-Djdk.net.hosts.file),
 * and https uses the key store that the build makes with keytool (javax.net.ssl.keyStore), trusted
 * through javax.net.ssl.trustStore. Each stand-in registers a Handler for its host names.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Answers every registered host in-process. Each request is read into a Request (query,
 * url-encoded or multipart form, files, lower-cased headers), routed by Host header plus path to
 * the handler with the longest matching registered prefix, and its Response is written back. Where
 * no handler matches, or the handler returns null, the answer is 404; any exception gives 500 with
 * the exception's text. Parameters go into maps, so a repeated field keeps only its last value,
 * and the listening port plays no part in routing.
 */
public final class StandInServer {

	public interface Handler {
		Response handle(Request request) throws IOException;
	}

	public static final class Request {
		public String method;
		public String host;
		public int port;
		public String path;
		public String remoteAddress;
		public final Map<String, String> query = new LinkedHashMap<String, String>();
		public final Map<String, String> form = new LinkedHashMap<String, String>();
		public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		public final Map<String, String> headers = new HashMap<String, String>();
		public byte[] body;

		/** A form field, or else a query parameter. */
		public String param(String name) {
			return form.containsKey(name) ? form.get(name) : query.get(name);
		}

		public String header(String name) {
			return headers.get(name.toLowerCase());
		}
	}

	public static final class Response {
		public final int status;
		public final String contentType;
		public final byte[] body;
		public final Map<String, String> headers = new HashMap<String, String>();

		public Response(int status, String contentType, byte[] body) {
			this.status = status;
			this.contentType = contentType;
			this.body = body;
		}

		public static Response text(int status, String contentType, String body) {
			return new Response(status, contentType + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
		}

		public static Response json(String body) {
			return text(200, "application/json", body);
		}

		public static Response html(String body) {
			return text(200, "text/html", body);
		}

		public static Response redirect(String location) {
			Response r = new Response(302, "text/plain", new byte[0]);
			r.headers.put("Location", location);
			return r;
		}
	}

	private static final Map<String, Handler> handlers = new ConcurrentHashMap<String, Handler>();
	private static boolean started;

	private StandInServer() {
	}

	/**
	 * Answers the given host names with the handler, from now on. A name may carry a path prefix
	 * ("api.host.example/pay"): the longest prefix that matches a request wins.
	 */
	public static void register(Handler handler, String... hosts) {
		for (String host : hosts) {
			handlers.put(host, handler);
		}
	}

	private static Handler handlerFor(Request request) {
		String target = request.host + request.path;
		String best = null;
		for (String key : handlers.keySet()) {
			boolean matches = target.equals(key) || target.startsWith(key.contains("/") ? key : key + "/");
			if (matches && (best == null || key.length() > best.length())) {
				best = key;
			}
		}
		return best == null ? null : handlers.get(best);
	}

	/** Starts the listeners once per JVM. */
	public static synchronized void start() throws IOException {
		if (started) {
			return;
		}
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
		http.createContext("/", StandInServer::dispatch);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
		SSLContext ssl = sslContext();
		for (int port : new int[] { 443, 5000 }) {
			HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 50);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			https.createContext("/", StandInServer::dispatch);
			https.setExecutor(Executors.newCachedThreadPool());
			https.start();
		}
		started = true;
	}

	private static SSLContext sslContext() throws IOException {
		try {
			char[] password = System.getProperty("javax.net.ssl.keyStorePassword").toCharArray();
			KeyStore store = KeyStore.getInstance("JKS");
			try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.keyStore"))) {
				store.load(in, password);
			}
			KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
			keys.init(store, password);
			SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
			context.init(keys.getKeyManagers(), null, null);
			return context;
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	private static void dispatch(HttpExchange exchange) throws IOException {
		Response response;
		try {
			Request request = read(exchange);
			Handler handler = handlerFor(request);
			response = handler == null ? Response.text(404, "text/plain", "no stand-in for " + request.host)
					: handler.handle(request);
			if (response == null) {
				response = Response.text(404, "text/plain", "not found: " + request.path);
			}
		} catch (Exception e) {
			response = Response.text(500, "text/plain", String.valueOf(e));
		}
		exchange.getResponseHeaders().set("Content-Type", response.contentType);
		for (Map.Entry<String, String> header : response.headers.entrySet()) {
			exchange.getResponseHeaders().set(header.getKey(), header.getValue());
		}
		exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(response.body);
		}
	}

	private static Request read(HttpExchange exchange) throws IOException {
		Request request = new Request();
		request.method = exchange.getRequestMethod();
		String host = exchange.getRequestHeaders().getFirst("Host");
		request.host = host == null ? "" : host.replaceAll(":\\d+$", "");
		request.port = exchange.getLocalAddress().getPort();
		request.path = exchange.getRequestURI().getPath();
		request.remoteAddress = exchange.getRemoteAddress().getAddress().getHostAddress();
		for (String name : exchange.getRequestHeaders().keySet()) {
			request.headers.put(name.toLowerCase(), exchange.getRequestHeaders().getFirst(name));
		}
		parseForm(exchange.getRequestURI().getRawQuery(), request.query);
		try (InputStream in = exchange.getRequestBody()) {
			request.body = in.readAllBytes();
		}
		String type = request.header("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			parseMultipart(request, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
		} else if (request.body.length > 0) {
			parseForm(new String(request.body, StandardCharsets.UTF_8), request.form);
		}
		return request;
	}

	/** Parses k=v&amp;k2=v2, url-decoded, into the map. */
	public static void parseForm(String text, Map<String, String> into) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(decode(key), decode(value));
		}
	}

	public static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	private static void parseMultipart(Request request, String boundary) {
		byte[] body = request.body;
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, delimiter, 0);
		while (at >= 0) {
			int headStart = at + delimiter.length + 2;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
			int next = indexOf(body, delimiter, headStart);
			if (headEnd < 0 || next < 0) {
				break;
			}
			String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
			String name = head.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			content.write(body, headEnd + 4, Math.max(0, next - 2 - (headEnd + 4)));
			if (head.contains("filename=")) {
				request.files.put(name, content.toByteArray());
			} else {
				request.form.put(name, new String(content.toByteArray(), StandardCharsets.UTF_8));
			}
			at = next;
		}
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
