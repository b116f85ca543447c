/*
 * Drives the distribution-target and service wizards on a Host with open, set and submit lines,
 * checking both the refusals and the "finished:" answers. Because each test gets a new Host, a
 * test that needs something to modify creates it first.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The wizards of 010 and 013, driven through the host's wizard commands. */
class WizardCommandsTest {

	private final Host host = new Host();

	private String run(String... lines) {
		return TestConsole.run(host, lines);
	}

	@Test
	void createDistributionTarget() {
		assertTrue(run("open pdt PLUGIN_ACTION_CREATE_PDT").contains("<textField id=\"URL_ID\" label=\"URL\""));
		// A set line with no value empties the field, so the submit is refused and the page comes
		// back with the error message and its error flag.
		String refused = run("set URL_ID", "submit");
		assertTrue(refused.contains("You must enter the valid URL.") && refused.contains("error=\"true\""), refused);
		assertEquals("finished: distribution target target1 kept with URL http://pdt.test/a",
				run("set URL_ID http://pdt.test/a", "submit"));
	}

	@Test
	void modifyDistributionTarget() {
		// The first target created on a new Host is named target1, which is the name the MODIFY
		// line below opens.
		run("open pdt PLUGIN_ACTION_CREATE_PDT", "set URL_ID http://pdt.test/a", "submit");
		assertTrue(run("open pdt UI_ACTION_MODIFY target1").contains("value=\"http://pdt.test/a\""));
		assertEquals("finished: distribution target target1 kept with URL http://pdt.test/b",
				run("set URL_ID http://pdt.test/b", "submit"));
		assertTrue(run("open pdt UI_ACTION_MODIFY target1").contains("value=\"http://pdt.test/b\""));
	}

	@Test
	void modifyService() {
		// The service command's answer is split on spaces, and the second word is taken as the new
		// service's id.
		String id = run("service Payroll The payroll app").split(" ")[1];
		String page = run("open service MODIFY " + id);
		assertTrue(page.contains("value=\"Payroll\"") && page.contains("value=\"The payroll app\""), page);
		// Emptying the name must make the submit fail with the name error.
		assertTrue(run("set NAME_PARAM", "submit").contains("You must enter a name for the service."));
		assertEquals("finished: service " + id + " stored with name HR, description Human resources",
				run("set NAME_PARAM HR", "set DESC_PARAM Human resources", "submit"));
		assertTrue(run("open service MODIFY " + id).contains("value=\"HR\""));
	}

	@Test
	void createServiceRenders() {
		String page = run("open service CREATE");
		// Only checks that the create page renders with its page id and an element with id "test".
		assertTrue(page.contains("<page id=\"CREATE_FILENET_PAGE_ID\"") && page.contains("id=\"test\""), page);
	}
}
