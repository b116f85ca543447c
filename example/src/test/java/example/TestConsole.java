package example;

import java.nio.file.Files;
import java.nio.file.Paths;

import contentserver.ContentServer;

/** What the console tests share: script lines run on a host, and the content-server stand-in. */
final class TestConsole {

	private TestConsole() {
	}

	/** Runs the lines on the host in turn; the last one's answer. */
	static String run(Host host, String... lines) {
		String out = "";
		for (String line : lines) {
			out = host.execute(line);
		}
		return out;
	}

	/** The content-server stand-in over stubs/contentserver-data, user admin, password secret. */
	static ContentServer contentServer() throws Exception {
		return new ContentServer(Paths.get("../stubs/contentserver-data"), "admin", "secret");
	}

	/** Stops the stand-in and removes the schemas 014 caches in the working directory. */
	static void stop(ContentServer server) throws Exception {
		server.stop();
		Files.deleteIfExists(Paths.get("Claims.xsd"));
		Files.deleteIfExists(Paths.get("Library.xsd"));
	}
}
