/*
 * Drives the policy editor through TestConsole.run on one shared Host, sending set and press lines
 * and checking the reply, the stored policy XML and, where attributes are mapped, the distributed
 * XACML. open stores a service with two nested folders and a mapped Manager role, then opens the
 * create job. createPolicy fills in resources, role, action and two rules, and rule supplies the
 * form values of the open rule for each round. A content server on a free port serves the metadata
 * that discover turns into services for two tests. Each test uses its own service name because
 * everything stays stored in the shared host.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import contentserver.ContentServer;

/** The policy editor of 009, driven through the host's wizard commands. */
class PolicyEditorTest {

	private static final Host host = new Host();
	private static ContentServer server;
	private static String site;

	@BeforeAll
	static void start() throws Exception {
		host.start(new PrintStream(new ByteArrayOutputStream()));
		server = TestConsole.contentServer();
		// Port 0 lets the server take any free port; the returned site is passed to discover.
		site = server.start(0);
	}

	@AfterAll
	static void stop() throws Exception {
		TestConsole.stop(server);
	}

	private String run(String... lines) {
		return TestConsole.run(host, lines);
	}

	/** The form values of an open rule's time, dates, repeat and result, as the console posts them with every round. */
	private static String[] rule(int r, String time, String start, String end, String repeat, String day, String result) {
		// Field ids end in rule index and condition index, so "1:0" is the first condition of rule
		// 1.
		String id = r + ":0";
		// The time zone line carries no value, which sends the field empty.
		List<String> lines = new ArrayList<String>(Arrays.asList("set CONDITION_TIME_PREFIX:" + id + " " + time,
				"set CONDITION_TIME_ZONE_PREFIX:" + id, "set CONDITION_START_DATE_PREFIX:" + id + " " + start,
				"set CONDITION_END_DATE_PREFIX:" + id + " " + end, "set CONDITION_REPEAT_PREFIX:" + id + " " + repeat,
				"set rule_action:" + r + " " + result));
		// The day is posted only when given; createPolicy first presses the repeat field, then
		// posts the rule again with the day.
		if (day != null) {
			lines.add("set CONDITION_REPEAT_VALUE_PREFIX:" + id + " " + day);
		}
		return lines.toArray(new String[0]);
	}

	private String open(String s, String type) {
		// The service gets namespace ns and actions read and approve. sInbox sits under the
		// service and sUrgent under sInbox, both with a string property Owner, and Manager is
		// mapped so the role can be chosen.
		run("app-service " + s + " " + type + " ns read,approve", "folder " + s + " " + s + "Inbox f:string:Owner",
				"folder " + s + "Inbox " + s + "Urgent f:string:Owner", "role Manager " + s + " group:admins:cn=admins,o=example");
		return run("open authz CREATE " + s);
	}

	/** Creates the policy of the create job for a new service of that type; returns its id. */
	private String createPolicy(String s, String type, String action) {
		open(s, type);
		// Picks sInbox with property Owner but no value, which the XML later shows as
		// Owner/currentValue=*.
		run("press ADD_RESOURCE_PREFIX", "set RESOURCE_ELEMENT_NAME_PREFIX:0:0 " + s + "Inbox",
				"press RESOURCE_ELEMENT_NAME_PREFIX:0:0", "set RESOURCE_ELEMENT_PROPERTY_PREFIX:0:0 Owner",
				"press RESOURCE_ELEMENT_PROPERTY_PREFIX:0:0", "set SELECT_ROLE_CB Manager", "press ADD_ROLE_BUTTON",
				"set ACTIONS_ID " + action, "press add_rule");
		// Rule 0 is posted as weekly, then the repeat field is pressed and the rule is posted
		// again with Monday.
		run(rule(0, "T09:00:00", "2026-01-01", "2026-12-31", "weekly", null, "permit"));
		run("press CONDITION_REPEAT_PREFIX:0:0");
		run(rule(0, "T09:00:00", "2026-01-01", "2026-12-31", "weekly", "Monday", "permit"));
		run("press SAVE_RULE_PREFIX:0", "press add_rule");
		// Each step is preceded by the rule 1 values, so every round carries them as the console's
		// form would; the steps pick sUrgent with property Owner.
		for (String step : new String[] { "press ADD_RULE_RESOURCE_PREFIX:1",
				"set RULE_RESOURCE_ELEMENT_NAME_PREFIX:1:0:0 " + s + "Urgent", "press RULE_RESOURCE_ELEMENT_NAME_PREFIX:1:0:0",
				"set RULE_RESOURCE_ELEMENT_PROPERTY_PREFIX:1:0:0 Owner", "press RULE_RESOURCE_ELEMENT_PROPERTY_PREFIX:1:0:0" }) {
			run(rule(1, "T17:30:00", "2026-03-01", "2026-03-31", "daily", null, "deny"));
			run(step);
		}
		// Posted once more so the final save carries rule 1's values.
		run(rule(1, "T17:30:00", "2026-03-01", "2026-03-31", "daily", null, "deny"));
		String finished = run("save");
		assertTrue(finished.matches("finished: policy policy-\\d+ stored for " + s), finished);
		// Example: "finished: policy policy-7 stored for Claims1" split on spaces gives policy-7
		// at index 2.
		return finished.split(" ")[2];
	}

	@Test
	void createPolicy() {
		String xml = run("policy-xml " + createPolicy("Claims1", "filenet", "Invoke operations"));
		// sInbox is a direct child of the service, hence one slash, while sUrgent sits deeper,
		// hence the // from the service.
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
		// Maps each condition alias to an environment attribute so that distribute can turn the
		// rules into XACML.
		run("attribute time time Claims1 urn:oasis:names:tc:xacml:1.0:environment:current-time environment",
				"attribute start-date date Claims1 urn:oasis:names:tc:xacml:1.0:environment:current-date environment",
				"attribute end-date date Claims1 urn:oasis:names:tc:xacml:1.0:environment:current-date environment",
				"attribute repeat string Claims1 urn:example:repeat environment",
				"attribute day string Claims1 urn:example:day environment");
		// Whitespace runs are collapsed to one space, so the parts spanning several elements match
		// whatever the layout.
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
		// Moves rule 1 up, so the deny rule comes first.
		page = run("press REORDER_RULE_UP_PREFIX:1");
		assertTrue(page.indexOf("label=\"Deny\"") < page.indexOf("label=\"Permit\""), page);
		// After the move, index 0 holds the deny rule, so removing it leaves only the former
		// permit rule, renumbered to 0.
		page = run("press REMOVE_RULE_PREFIX:0");
		assertTrue(page.contains("id=\"EDIT_RULE_PREFIX:0\"") && !page.contains("EDIT_RULE_PREFIX:1"), page);
		run("press EDIT_RULE_PREFIX:0");
		run(rule(0, "T08:00:00", "2026-01-01", "2026-06-30", "weekly", "Tuesday", "permit"));
		// The action becomes read alone, and choosing ROLE_AUTHENTICATED replaces Manager with any
		// authenticated user, stored with an empty Roles element.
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
		// Saving with no role keeps the rules page open and shows the role message.
		String page = run("save");
		assertTrue(page.contains("<page id=\"RULES_PAGE_ID\"") && page.contains("You must select at least one role."),
				page);
		run("set SELECT_ROLE_CB Manager", "press ADD_ROLE_BUTTON", "press add_rule");
		// An empty time must make the rule save fail, and the save button stays because the rule
		// remains open.
		run(rule(0, "", "2026-01-01", "2026-12-31", "daily", null, "permit"));
		page = run("press SAVE_RULE_PREFIX:0");
		assertTrue(page.contains("One or more values are not valid.") && page.contains("SAVE_RULE_PREFIX:0"), page);
		// An end date a month before the start date is refused with its own message.
		run(rule(0, "T09:00:00", "2026-05-01", "2026-04-01", "daily", null, "permit"));
		page = run("press SAVE_RULE_PREFIX:0");
		assertTrue(page.contains("The end date must not be before the start date.") && page.contains("SAVE_RULE_PREFIX:0"),
				page);
	}

	/** Opens the editor with a role and a new rule whose condition has that type. */
	private String condition(String s, String type) {
		open(s, "customapp");
		run("set SELECT_ROLE_CB Manager", "press ADD_ROLE_BUTTON", "set ACTIONS_ID read", "press add_rule");
		// All condition fields are empty, so only the chosen type is in play.
		run(rule(0, "", "", "", "", null, "permit"));
		// Example: type PARAMETER presses CONDITION_TYPE_PARAMETER_PREFIX:0:0.
		return run("press CONDITION_TYPE_" + type + "_PREFIX:0:0");
	}

	@Test
	void parameterCondition() {
		run("attribute claimAmount integer", "attribute claimRegion string");
		assertTrue(condition("Claims4", "PARAMETER").contains("selectedId=\"CONDITION_TYPE_PARAMETER_PREFIX:0:0\""));
		run("set rule_action:0 permit", "press PARAM_SEARCH_PREFIX:0:0");
		// CLAIM in upper case finds both lower-case names, so the text match ignores case.
		String page = run("set SEARCH_STRINGRULE0:0 CLAIM", "press SEARCHRULE0:0");
		assertTrue(page.contains("value=\"claimAmount\"") && page.contains("value=\"claimRegion\""), page);
		// Switches to search by data type; with the string type only claimRegion then matches.
		run("set SEARCH_BYRULE0:0 DATATYPE", "press SEARCH_BYRULE0:0");
		page = run("set SEARCH_STRINGRULE0:0 claim", "set SEARCH_BY_DATATYPERULE0:0 http://www.w3.org/2001/XMLSchema#string",
				"press SEARCHRULE0:0");
		assertTrue(page.contains("value=\"claimRegion\"") && !page.contains("value=\"claimAmount\""), page);
		page = run("set SEARCH_RESULTS_LISTRULE0:0 claimRegion", "press SEARCH_OKRULE0:0");
		assertTrue(page.contains("selected=\"true\" value=\"claimRegion\""), page);
		// Reopens the search and switches to creating a new parameter.
		run("set rule_action:0 permit", "set CONDITION_ATTR_PREFIX:var1:0:0 claimRegion", "press PARAM_SEARCH_PREFIX:0:0",
				"press USE_CREATE_NEW_PARAMETER_GROUPRULE0:0");
		String type = "set CREATE_PARAMETER_DATA_TYPERULE0:0 http://www.w3.org/2001/XMLSchema#string";
		// A new name equal to an existing attribute is refused.
		page = run("set CREATE_PARAMETER_PARAMETER_NAMERULE0:0 claimRegion", type, "press SEARCH_OKRULE0:0");
		assertTrue(page.contains("The attribute name claimRegion is already in use. Enter a unique name."), page);
		page = run("set CREATE_PARAMETER_PARAMETER_NAMERULE0:0 claimOwner", type, "press SEARCH_OKRULE0:0");
		assertTrue(page.contains("selected=\"true\" value=\"claimOwner\""), page);
		String equal = "set CONDITION_ATTRIBUTE_OPERATOR_PREFIX:0:0 urn:oasis:names:tc:xacml:1.0:function:string-equal";
		// The attribute field is sent empty, so the rule fails validation.
		page = run("set rule_action:0 permit", "set CONDITION_ATTR_PREFIX:var1:0:0", equal,
				"set CONDITION_VALUE_PREFIX:var2:0:0 dave", "press SAVE_RULE_PREFIX:0");
		assertTrue(page.contains("One or more values are not valid.") && page.contains("SAVE_RULE_PREFIX:0"), page);
		run("set rule_action:0 permit", "set CONDITION_ATTR_PREFIX:var1:0:0 claimOwner", equal,
				"set CONDITION_VALUE_PREFIX:var2:0:0 dave", "press SAVE_RULE_PREFIX:0");
		String xml = run("policy-xml " + run("save").split(" ")[2]);
		assertTrue(xml.contains("op1AttributeAlias=\"claimOwner\"") && xml.contains("op2AttributeValueValue=\"dave\""), xml);
	}

	@Test
	void externalRuleCondition() {
		// rtssA offers two external rules and rtssB one.
		run("external-rule rtssA creditCheck fraudCheck", "external-rule rtssB fraudScore");
		assertTrue(condition("Claims5", "EXTERNAL_RULE").contains("id=\"EXTERNAL_RULE_SEARCH_PREFIX:0:0\""));
		run("set rule_action:0 permit", "press EXTERNAL_RULE_SEARCH_PREFIX:0:0");
		// FRAUD matches both fraud rules across the two targets, but not creditCheck.
		String page = run("set SEARCH_STRINGEXT0:0 FRAUD", "press SEARCHEXT0:0");
		assertTrue(page.contains("value=\"fraudCheck\"") && page.contains("value=\"fraudScore\"")
				&& !page.contains("value=\"creditCheck\""), page);
		page = run("set SEARCH_BYEXT0:0 PDT", "press SEARCH_BYEXT0:0");
		assertTrue(page.contains("value=\"rtssA\"") && page.contains("value=\"rtssB\""), page);
		// Restricting the search to rtssA leaves fraudCheck alone.
		page = run("set SEARCH_STRINGEXT0:0 fraud", "set SEARCH_BY_PDTEXT0:0 rtssA", "press SEARCHEXT0:0");
		assertTrue(page.contains("value=\"fraudCheck\"") && !page.contains("value=\"fraudScore\""), page);
		page = run("set SEARCH_RESULTS_LISTEXT0:0 fraudCheck", "press SEARCH_OKEXT0:0");
		assertTrue(page.contains("selected=\"true\" value=\"fraudCheck\""), page);
		String deny = "http://tspm.ibm.com/7.0/functions/eruleDeny";
		// The deny URI chosen as result is stored as the condition's functionURI.
		run("set rule_action:0 permit", "set FUNCTION_ALIAS_PREFIX:0:0 fraudCheck", "set FUNCTION_RESULT_PREFIX:0:0 " + deny,
				"press SAVE_RULE_PREFIX:0");
		String id = run("save").split(" ")[2];
		assertTrue(run("policy-xml " + id).contains("<ExternalCallCondition alias=\"fraudCheck\" functionURI=\"" + deny));
		// The modify page summarises the condition, and editing the rule preselects the stored
		// result.
		assertTrue(run("open authz MODIFY " + id).contains("external rule fraudCheck denies"));
		assertTrue(run("press EDIT_RULE_PREFIX:0").contains("selected=\"true\" value=\"" + deny + "\""));
	}

	@Test
	void resourcesFromMetadata() {
		// Returns the name of a service discovered from the content server's metadata; the
		// registry entry cs9 is deleted at the end.
		String service = TestConsole.discover(host, site, "cs9", "cl", "Claims");
		run("role Manager " + service + " group:admins:cn=admins,o=example", "open authz CREATE " + service,
				"set SELECT_ROLE_CB Manager", "press ADD_ROLE_BUTTON", "set ACTIONS_ID VIEW", "press ADD_RESOURCE_PREFIX",
				"set RESOURCE_ELEMENT_NAME_PREFIX:0:0 Region", "press RESOURCE_ELEMENT_NAME_PREFIX:0:0");
		String page = run("set RESOURCE_ELEMENT_PROPERTY_PREFIX:0:0 Name", "press RESOURCE_ELEMENT_PROPERTY_PREFIX:0:0");
		// Property values are offered from the metadata, with * for any value.
		assertTrue(page.contains("value=\"*\"") && page.contains("value=\"North\"") && page.contains("value=\"South\""), page);
		run("set RESOURCE_ELEMENT_PROPERTY_VALUE_PREFIX:0:0 North", "press RESOURCE_ELEMENT_PROPERTY_VALUE_PREFIX:0:0",
				"press ADD_RESOURCE_ELEMENT_PREFIX:0:0", "set RESOURCE_ELEMENT_NAME_PREFIX:0:1 Claim",
				"press RESOURCE_ELEMENT_NAME_PREFIX:0:1");
		page = run("set RESOURCE_ELEMENT_PROPERTY_PREFIX:0:1 Amount", "press RESOURCE_ELEMENT_PROPERTY_PREFIX:0:1");
		assertTrue(page.contains("value=\"1200\"") && page.contains("value=\"300\"") && !page.contains("value=\"5000\""), page);
		// Operator GT shows in the stored XML as &gt; because the path sits in element text.
		run("set RESOURCE_ELEMENT_OPERATOR_PREFIX:0:1 GT", "press RESOURCE_ELEMENT_OPERATOR_PREFIX:0:1",
				"set RESOURCE_ELEMENT_PROPERTY_VALUE_PREFIX:0:1 300", "press RESOURCE_ELEMENT_PROPERTY_VALUE_PREFIX:0:1",
				"press add_rule");
		// The rule's own resource is picked step by step, with the rule values posted before each
		// step as in createPolicy.
		for (String step : new String[] { "press ADD_RULE_RESOURCE_PREFIX:0", "set RULE_RESOURCE_ELEMENT_NAME_PREFIX:0:0:0 Claim",
				"press RULE_RESOURCE_ELEMENT_NAME_PREFIX:0:0:0", "set RULE_RESOURCE_ELEMENT_PROPERTY_PREFIX:0:0:0 Status",
				"press RULE_RESOURCE_ELEMENT_PROPERTY_PREFIX:0:0:0", "set RULE_RESOURCE_ELEMENT_PROPERTY_VALUE_PREFIX:0:0:0 open",
				"press RULE_RESOURCE_ELEMENT_PROPERTY_VALUE_PREFIX:0:0:0" }) {
			run(rule(0, "T09:00:00", "2026-01-01", "2026-12-31", "daily", null, "permit"));
			page = run(step);
		}
		assertTrue(page.contains("value=\"closed\"") && page.contains("selected=\"true\" value=\"open\""), page);
		run(rule(0, "T09:00:00", "2026-01-01", "2026-12-31", "daily", null, "permit"));
		run("press SAVE_RULE_PREFIX:0");
		String xml = run("policy-xml " + run("save").split(" ")[2]);
		// The first path chains both elements with their conditions; the rule path reaches Claim
		// from Claims through //.
		assertTrue(xml.contains(">//clm:Claims/clm:Region[Name/currentValue='North']/clm:Claim[Amount/currentValue&gt;'300']<")
				&& xml.contains(">//clm:Claims//clm:Claim[Status/currentValue='open']<"), xml);
		run("registry-delete cs9");
	}

	@Test
	void discoveredServiceOffersItsActions() {
		String service = TestConsole.discover(host, site, "cs8", "li", "Library");
		String page = run("role Manager " + service + " group:admins:cn=admins,o=example", "open authz CREATE " + service);
		// The actions come from the discovered metadata, and the fixed Invoke operations entry
		// must be absent.
		for (String action : new String[] { "VIEW", "DELETE", "EDIT", "CREATE" }) {
			assertTrue(page.contains("id=\"ACTION_ENTRY_ID\" label=\"" + action + "\""), action + " in " + page);
		}
		assertFalse(page.contains("Invoke operations"), page);
		// Posting ACTIONS_ID twice selects both VIEW and EDIT.
		run("set SELECT_ROLE_CB Manager", "press ADD_ROLE_BUTTON", "set ACTIONS_ID VIEW", "set ACTIONS_ID EDIT", "press add_rule");
		run(rule(0, "T09:00:00", "2026-01-01", "2026-12-31", "daily", null, "permit"));
		run("press SAVE_RULE_PREFIX:0", "save");
		// Example: "start-date date" maps alias start-date, of type date, to
		// urn:example:start-date.
		for (String attribute : new String[] { "time time", "start-date date", "end-date date", "repeat string" }) {
			run("attribute " + attribute + " " + service + " urn:example:" + attribute.split(" ")[0] + " environment");
		}
		String xacml = run("distribute " + service).replaceAll("\\s+", " ");
		String action = "<AttributeValue DataType=\"http://www.w3.org/2001/XMLSchema#string\">";
		assertTrue(xacml.contains(action + "VIEW<") && xacml.contains(action + "EDIT<"), xacml);
		// Actions that were not chosen must not reach the XACML.
		assertFalse(xacml.contains(">DELETE<") || xacml.contains(">CREATE<"), xacml);
		run("registry-delete cs8");
	}

	@Test
	void incompleteResourceIsRefused() {
		open("Claims6", "customapp");
		run("set SELECT_ROLE_CB Manager", "press ADD_ROLE_BUTTON", "set ACTIONS_ID read", "press ADD_RESOURCE_PREFIX",
				"set RESOURCE_ELEMENT_NAME_PREFIX:0:0 Claims6Inbox", "press RESOURCE_ELEMENT_NAME_PREFIX:0:0");
		// With a name but no property, adding another element is refused and no element 0:1 is
		// drawn.
		String page = run("press ADD_RESOURCE_ELEMENT_PREFIX:0:0");
		assertTrue(page.contains("Resource selection is incomplete. Enter or select valid values to continue.")
				&& !page.contains("RESOURCE_ELEMENT_NAME_PREFIX:0:1"), page);
		// Saving is refused the same way and stays on the rules page.
		page = run("set ACTIONS_ID read", "save");
		assertTrue(page.contains("<page id=\"RULES_PAGE_ID\"")
				&& page.contains("Resource selection is incomplete. Enter or select valid values to continue."), page);
	}
}
