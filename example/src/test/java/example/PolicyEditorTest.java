package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The policy editor of 009, driven through the host's wizard commands. */
class PolicyEditorTest {

	private static final Host host = new Host();

	@BeforeAll
	static void start() throws Exception {
		host.start(new PrintStream(new ByteArrayOutputStream()));
	}

	private String run(String... lines) {
		String out = "";
		for (String line : lines) {
			out = host.execute(line);
		}
		return out;
	}

	/** The form values of an open rule's time, dates, repeat and result, as the console posts them with every round. */
	private static String[] rule(int r, String time, String start, String end, String repeat, String day, String result) {
		String id = r + ":0";
		List<String> lines = new ArrayList<String>(Arrays.asList("set CONDITION_TIME_PREFIX:" + id + " " + time,
				"set CONDITION_TIME_ZONE_PREFIX:" + id, "set CONDITION_START_DATE_PREFIX:" + id + " " + start,
				"set CONDITION_END_DATE_PREFIX:" + id + " " + end, "set CONDITION_REPEAT_PREFIX:" + id + " " + repeat,
				"set rule_action:" + r + " " + result));
		if (day != null) {
			lines.add("set CONDITION_REPEAT_VALUE_PREFIX:" + id + " " + day);
		}
		return lines.toArray(new String[0]);
	}

	private String open(String s, String type) {
		run("app-service " + s + " " + type + " ns read,approve", "folder " + s + " " + s + "Inbox f:string:Owner",
				"folder " + s + "Inbox " + s + "Urgent f:string:Owner", "role Manager " + s + " group:admins:cn=admins,o=example");
		return run("open authz CREATE " + s);
	}

	/** Creates the policy of the create job for a new service of that type; returns its id. */
	private String createPolicy(String s, String type, String action) {
		open(s, type);
		run("press ADD_RESOURCE_PREFIX", "set RESOURCE_ELEMENT_NAME_PREFIX:0:0 " + s + "Inbox",
				"press RESOURCE_ELEMENT_NAME_PREFIX:0:0", "set RESOURCE_ELEMENT_PROPERTY_PREFIX:0:0 Owner",
				"press RESOURCE_ELEMENT_PROPERTY_PREFIX:0:0", "set SELECT_ROLE_CB Manager", "press ADD_ROLE_BUTTON",
				"set ACTIONS_ID " + action, "press add_rule");
		run(rule(0, "T09:00:00", "2026-01-01", "2026-12-31", "weekly", null, "permit"));
		run("press CONDITION_REPEAT_PREFIX:0:0");
		run(rule(0, "T09:00:00", "2026-01-01", "2026-12-31", "weekly", "Monday", "permit"));
		run("press SAVE_RULE_PREFIX:0", "press add_rule");
		for (String step : new String[] { "press ADD_RULE_RESOURCE_PREFIX:1",
				"set RULE_RESOURCE_ELEMENT_NAME_PREFIX:1:0:0 " + s + "Urgent", "press RULE_RESOURCE_ELEMENT_NAME_PREFIX:1:0:0",
				"set RULE_RESOURCE_ELEMENT_PROPERTY_PREFIX:1:0:0 Owner", "press RULE_RESOURCE_ELEMENT_PROPERTY_PREFIX:1:0:0" }) {
			run(rule(1, "T17:30:00", "2026-03-01", "2026-03-31", "daily", null, "deny"));
			run(step);
		}
		run(rule(1, "T17:30:00", "2026-03-01", "2026-03-31", "daily", null, "deny"));
		String finished = run("save");
		assertTrue(finished.matches("finished: policy policy-\\d+ stored for " + s), finished);
		return finished.split(" ")[2];
	}

	@Test
	void createPolicy() {
		String xml = run("policy-xml " + createPolicy("Claims1", "filenet", "Invoke operations"));
		for (String part : new String[] { "<Resource resourceType=\"xpath\">//ns:Claims1/ns:Claims1Inbox[Owner/currentValue=*]",
				"<Subject subjectType=\"subject-role-based\"><Roles><Role id=\"Manager\" name=\"Manager\">",
				"<Rule order=\"0\" result=\"permit\">", "function:time-equal\" op1AttributeAlias=\"time\"",
				"op2AttributeValueValue=\"09:00:00\"", "op1AttributeAlias=\"start-date\"",
				"op2AttributeValueValue=\"2026-01-01\"", "op1AttributeAlias=\"end-date\"",
				"op2AttributeValueValue=\"2026-12-31\"", "function:string-equal\" op1AttributeAlias=\"day\"",
				"op2AttributeValueValue=\"Monday\"", "<Rule order=\"1\" result=\"deny\">",
				"op2AttributeValueValue=\"17:30:00\"", "op2AttributeValueValue=\"daily\"",
				"<Resource resourceType=\"xpath\">//ns:Claims1//ns:Claims1Urgent[Owner/currentValue=*]</Resource>",
				"<Actions><Action>Invoke operations</Action></Actions>" }) {
			assertTrue(xml.contains(part), part + " in " + xml);
		}
		run("attribute time time Claims1 urn:oasis:names:tc:xacml:1.0:environment:current-time environment",
				"attribute start-date date Claims1 urn:oasis:names:tc:xacml:1.0:environment:current-date environment",
				"attribute end-date date Claims1 urn:oasis:names:tc:xacml:1.0:environment:current-date environment",
				"attribute repeat string Claims1 urn:example:repeat environment",
				"attribute day string Claims1 urn:example:day environment");
		String xacml = run("distribute Claims1").replaceAll("\\s+", " ");
		for (String part : new String[] { "<Rule Effect=\"Permit\"", "<Rule Effect=\"Deny\"", ">cn=admins,o=example<",
				">//ns:Claims1/ns:Claims1Inbox[Owner/currentValue=*]<", ">//ns:Claims1//ns:Claims1Urgent[Owner/currentValue=*]<",
				">Invoke operations<", "current-time\" DataType=\"http://www.w3.org/2001/XMLSchema#time\"/> </Apply> "
						+ "<AttributeValue DataType=\"http://www.w3.org/2001/XMLSchema#time\">09:00:00<",
				"urn:example:day\" DataType=\"http://www.w3.org/2001/XMLSchema#string\"/> </Apply> "
						+ "<AttributeValue DataType=\"http://www.w3.org/2001/XMLSchema#string\">Monday<",
				">2026-03-31<", ">17:30:00<" }) {
			assertTrue(xacml.contains(part), part + " in " + xacml);
		}
	}

	@Test
	void modifyPolicy() {
		String id = createPolicy("Claims2", "customapp", "approve");
		String page = run("open authz MODIFY " + id);
		assertTrue(page.contains("title=\"Rule 1\"") && page.contains("title=\"Rule 2\""), page);
		page = run("press REORDER_RULE_UP_PREFIX:1");
		assertTrue(page.indexOf("label=\"Deny\"") < page.indexOf("label=\"Permit\""), page);
		page = run("press REMOVE_RULE_PREFIX:0");
		assertTrue(page.contains("id=\"EDIT_RULE_PREFIX:0\"") && !page.contains("EDIT_RULE_PREFIX:1"), page);
		run("press EDIT_RULE_PREFIX:0");
		run(rule(0, "T08:00:00", "2026-01-01", "2026-06-30", "weekly", "Tuesday", "permit"));
		run("press SAVE_RULE_PREFIX:0", "set ACTIONS_ID read", "set SELECT_ROLE_CB ROLE_AUTHENTICATED", "press SELECT_ROLE_CB");
		assertEquals("finished: policy " + id + " modified", run("save"));
		String xml = run("policy-xml " + id);
		assertTrue(xml.contains("<Subject subjectType=\"subject-anyauthenticateduser\"><Roles/></Subject>")
				&& xml.contains("<Rule order=\"0\" result=\"permit\">") && xml.contains("\"08:00:00\"")
				&& xml.contains("\"2026-06-30\"") && xml.contains("\"Tuesday\"")
				&& xml.contains("<Actions><Action>read</Action></Actions>"), xml);
		assertFalse(xml.contains("result=\"deny\"") || xml.contains("Monday") || xml.contains("Manager"), xml);
	}

	@Test
	void mistakesAreRefused() {
		open("Claims3", "customapp");
		String page = run("save");
		assertTrue(page.contains("<page id=\"RULES_PAGE_ID\"") && page.contains("You must select at least one role."),
				page);
		run("set SELECT_ROLE_CB Manager", "press ADD_ROLE_BUTTON", "press add_rule");
		run(rule(0, "", "2026-01-01", "2026-12-31", "daily", null, "permit"));
		page = run("press SAVE_RULE_PREFIX:0");
		assertTrue(page.contains("One or more values are not valid.") && page.contains("SAVE_RULE_PREFIX:0"), page);
		run(rule(0, "T09:00:00", "2026-05-01", "2026-04-01", "daily", null, "permit"));
		page = run("press SAVE_RULE_PREFIX:0");
		assertTrue(page.contains("The end date must not be before the start date.") && page.contains("SAVE_RULE_PREFIX:0"),
				page);
	}
}
