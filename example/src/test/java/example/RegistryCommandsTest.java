/*
 * Runs the registry wizards and commands on a Host against a content server that starts once for
 * the whole class, in start. Each test opens a wizard page, fills it through the set lines that
 * TestConsole.define sends, and checks either the page or the "finished:" answer. The registry
 * each test defines is looked up again later by its name, and the test deletes it at the end so
 * that the registries left stored are predictable for the other tests.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ibm.tspm.components.ManagerFactory;
import com.ibm.tspm.datamodel.vo.IServiceDefinitionRegistryVO;

import contentserver.ContentServer;

/** The registry wizards of 015 and the registry of 014, driven through the host against the content-server stand-in. */
class RegistryCommandsTest {

	/**
	 * Shared by all tests; it is created in start and stopped in stop, so every test talks to the
	 * same server.
	 */
	private static ContentServer server;
	private static String site;

	/**
	 * JUnit makes a new test instance for each test method by default, so each test begins with a
	 * new Host.
	 */
	private final Host host = new Host();

	@BeforeAll
	static void start() throws Exception {
		server = TestConsole.contentServer();
		// The string returned here is the site URL that every valid define submits and that the
		// services listing must echo back.
		site = server.start(0);
	}

	@AfterAll
	static void stop() throws Exception {
		// Besides stopping the server, this deletes the Claims.xsd and Library.xsd files that
		// discovery leaves in the working directory.
		TestConsole.stop(server);
	}

	private String run(String... lines) {
		return TestConsole.run(host, lines);
	}

	private String define(String name, String description, String url, String password) {
		return TestConsole.define(host, name, description, url, password);
	}

	@Test
	void defineModifyDelete() throws Exception {
		run("open registry CREATE");
		// An ftp URL must be refused by the URL check, whatever the other fields hold.
		assertTrue(define("cs1", "One", "ftp://127.0.0.1:1/", "secret").contains("PLEASE SPECIFY A VALID HTTP URL"));
		String wrong = define("cs1", "One", site, "wrong");
		// A valid URL with a bad password must get past the URL check and fail at authentication,
		// so only the authentication message may appear.
		assertTrue(wrong.contains("Authentication to the specified URL failed") && !wrong.contains("VALID HTTP"), wrong);
		assertTrue(define("cs1", "One", site, "secret").startsWith("finished: registry cs1"));
		// The loop checks every stored registry, not only cs1, so any registry still stored from
		// another test must also use the password "secret".
		for (IServiceDefinitionRegistryVO stored : ManagerFactory.getRegistryManager()
				.getStoredServiceDefinitionRegistries()) {
			String password = (String) stored.getAttrs().get("filenetRegistryUserPwd");
			assertTrue(password.startsWith("{aes}"), password);
			assertEquals("secret", ManagerFactory.getObfuscateManager().decrypt(password));
		}
		// The MODIFY page must come back filled with the stored description.
		assertTrue(run("open registry MODIFY cs1").contains("value=\"One\""));
		// Submitting again under the existing name reports a modification rather than a new
		// registry.
		assertTrue(define("cs1", "Two", site, "secret").endsWith(" modified"));
		assertTrue(run("registries").contains("DESC_PARAM=Two"));
		assertEquals("registry cs1 deleted", run("registry-delete cs1"));
		assertFalse(run("registries").contains("cs1"));
	}

	@Test
	void discover() {
		run("open registry CREATE");
		define("cs2", "Two", site, "secret");
		run("open registry LIST cs2");
		// The filter "zz" matches nothing, so the combo box shows only the "No Services found"
		// entry.
		assertTrue(run("set TEXTID zz", "press OK_BUTTON_ID").contains("value=\"No Services found\""));
		String filtered = run("set TEXTID cl", "press OK_BUTTON_ID");
		// The filter "cl" must keep Claims and drop Library.
		assertTrue(filtered.contains("value=\"Claims\"") && !filtered.contains("Library"), filtered);
		String done = run("set TEXTID cl", "set COMBO_BOX_ID Claims", "submit");
		assertTrue(done.startsWith("finished: application Claims lists Claims\nstored service-"), done);
		String actions = "{ACTION_CREATE=CREATE, ACTION_DELETE=DELETE, ACTION_EDIT=EDIT, ACTION_VIEW=VIEW, ";
		String folders = "\n  Region " + actions + "Namespace=clm, properties=xs:string:Manager,"
				+ "xs:string:Id,xs:string:PathName,xs:string:Name,xs:string:Owner}\n    Claim " + actions
				+ "Namespace=clm, properties=xs:integer:Amount,xs:string:Status,"
				+ "xs:string:Id,xs:string:PathName,xs:string:Name,xs:string:Owner}";
		// Point ids such as "point-12 " change from run to run, so they are removed before the
		// listing is compared with the Claims service and its Region and Claim folders.
		assertTrue(run("services").replaceAll("point-\\d+ ", "").contains(" Claims " + actions + "Namespace=clm, ServiceType=folder, URL=" + site
				+ "/TSPMAdapterMetadataServlet, applicationName=Claims.xsd}" + folders), done);
		// Deleting cs2 here keeps it out of the stored-registry loop in defineModifyDelete.
		run("registry-delete cs2");
	}

	@Test
	void registryType() {
		assertEquals("name: IBM FileNet Service Registry\ndescription: IBM FileNet Service Registry\nversion: 1.0.0",
				run("registry-type"));
	}
}
