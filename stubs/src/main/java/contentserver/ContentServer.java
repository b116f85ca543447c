/*
 * Stand-in for the content server's metadata servlet (TSPMAdapterMetadataServlet), which can't
 * be had: a small HTTP server on a loopback port that answers the application names, each
 * application's XML schema and its folder metadata from a folder of files, behind HTTP Basic auth.
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Serves {@code <site>/TSPMAdapterMetadataServlet} from a data folder holding, per application,
 * {@code <name>.xsd} (its schema) and {@code <name>.xml} (its folder metadata):
 * <ul>
 * <li>{@code ?application=*}: all application names, comma-separated on one line;
 * {@code ?application=<text>}: the names that contain the text, ignoring case;</li>
 * <li>{@code ?data=model&application=<name>}: the application's schema;</li>
 * <li>{@code ?data=metadata&application=<name>}: the application's folder metadata.</li>
 * </ul>
 * Every path, the site URL itself included, needs the user and password by HTTP Basic auth.
 */
public class ContentServer {

	private static final Logger log = Logger.getLogger(ContentServer.class.getName());

	/** The servlet's path below the site URL. */
	public static final String SERVLET = "/TSPMAdapterMetadataServlet";

	private final Path folder;
	private final String authorization;
	private HttpServer server;

	/**
	 * @param folder the data folder
	 * @param user the user the server accepts
	 * @param password that user's password
	 */
	public ContentServer(Path folder, String user, String password) {
		this.folder = folder;
		this.authorization = "Basic " + Base64.getEncoder()
				.encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Starts the server on the loopback address.
	 *
	 * @param port the port, 0 for a free one
	 * @return the site URL, e.g. {@code http://127.0.0.1:8090}
	 * @throws IOException when the port can't be bound
	 */
	public String start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
		log.info("Content server stand-in serving " + folder + " at " + getURL());
		return getURL();
	}

	/** @return the site URL; the servlet is at this URL followed by {@link #SERVLET} */
	public String getURL() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Stops the server. */
	public void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			if (!authorization.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
				ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"content server\"");
				reply(ex, 401, "text/plain", "Unauthorized".getBytes(StandardCharsets.UTF_8));
			} else if (ex.getRequestURI().getPath().endsWith(SERVLET)) {
				servlet(ex);
			} else if (ex.getRequestURI().getPath().equals("/")) {
				reply(ex, 200, "text/plain", ("Content server; metadata at " + SERVLET)
						.getBytes(StandardCharsets.UTF_8));
			} else {
				reply(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
			}
		} finally {
			ex.close();
		}
	}

	private void servlet(HttpExchange ex) throws IOException {
		Map<String, String> query = query(ex.getRequestURI().getRawQuery());
		String application = query.get("application");
		String data = query.get("data");
		List<String> names = applications();
		if (application == null) {
			reply(ex, 400, "text/plain", "application is missing".getBytes(StandardCharsets.UTF_8));
		} else if (data == null) {
			List<String> found = new ArrayList<String>();
			for (String name : names) {
				if (application.equals("*") || name.toLowerCase(Locale.ROOT)
						.contains(application.toLowerCase(Locale.ROOT))) {
					found.add(name);
				}
			}
			reply(ex, 200, "text/plain", String.join(",", found).getBytes(StandardCharsets.UTF_8));
		} else if (!data.equals("model") && !data.equals("metadata")) {
			reply(ex, 400, "text/plain", ("unknown data " + data).getBytes(StandardCharsets.UTF_8));
		} else if (!names.contains(application)) {
			reply(ex, 404, "text/plain", ("unknown application " + application)
					.getBytes(StandardCharsets.UTF_8));
		} else {
			Path file = folder.resolve(application + (data.equals("model") ? ".xsd" : ".xml"));
			if (Files.isRegularFile(file)) {
				reply(ex, 200, "text/xml", Files.readAllBytes(file));
			} else {
				reply(ex, 404, "text/plain", ("no " + data + " for " + application)
						.getBytes(StandardCharsets.UTF_8));
			}
		}
	}

	/** @return the applications: the names of the folder's .xsd files, sorted */
	private List<String> applications() throws IOException {
		List<String> names = new ArrayList<String>();
		try (DirectoryStream<Path> files = Files.newDirectoryStream(folder, "*.xsd")) {
			for (Path file : files) {
				String name = file.getFileName().toString();
				names.add(name.substring(0, name.length() - ".xsd".length()));
			}
		}
		Collections.sort(names);
		return names;
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> query = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return query;
	}

	private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/**
	 * Starts the server and serves until the process ends.
	 *
	 * @param args data folder, port (0 for a free one), user, password
	 * @throws IOException when the port can't be bound
	 */
	public static void main(String[] args) throws IOException {
		if (args.length != 4) {
			System.err.println("usage: ContentServer <data folder> <port> <user> <password>");
			System.exit(2);
		}
		String url = new ContentServer(Paths.get(args[0]), args[2], args[3]).start(Integer.parseInt(args[1]));
		System.out.println(url);
		System.out.println(url + SERVLET);
	}
}
