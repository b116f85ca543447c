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

	/** Submits the open registry page with these values (user admin); the answer. */
	static String define(Host host, String name, String description, String url, String password) {
		return run(host, "set NAME_PARAM " + name, "set DESC_PARAM " + description, "set filenetSiteURL " + url,
				"set filenetRegistryUserId admin", "set filenetRegistryUserPwd " + password, "submit");
	}

	/** Defines the registry on the stand-in at site, then stores the application the filter finds; the new service's id. */
	static String discover(Host host, String site, String registry, String filter, String application) {
		run(host, "open registry CREATE");
		define(host, registry, registry, site, "secret");
		run(host, "open registry LIST " + registry, "set TEXTID " + filter, "set COMBO_BOX_ID " + application);
		return run(host, "submit").replaceAll("(?s).*stored (service-\\d+) " + application + ".*", "$1");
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
