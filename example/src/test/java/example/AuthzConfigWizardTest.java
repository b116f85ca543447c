/*
 * Drives the authorization configuration wizard through one shared Host and searches its replies,
 * which are page markup or plain status lines, with string and pattern checks. The @BeforeAll step
 * defines the roles and attributes once and keeps the user registry value for the role mapping
 * test. Each test stores its own service name, so mappings made by one test do not show in
 * another's tables. The helpers run in this order: open stores the service and returns the first
 * page, press posts parameters and a button, and row picks cells out of the returned table.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ibm.tspm.components.attr.RuleParameterManager;
import com.ibm.tspm.datamodel.vo.IConfiguredRuleParameterVO;

/**
 * The authorization configuration wizard (009), run through the host's commands on a service
 * whose two policies use the roles Clerk and Manager and the attributes amount, region and
 * department, with the sample LDIF as user registry.
 */
class AuthzConfigWizardTest {

	/**
	 * Static, so every test talks to the same running host and sees what earlier tests stored.
	 */
	private static final Host host = new Host();
	private static String registry;

	@BeforeAll
	static void start() throws Exception {
		// The start output goes to a buffer nobody reads; only the replies of execute are checked.
		host.start(new PrintStream(new ByteArrayOutputStream()));
		host.execute("role Clerk");
		host.execute("role Manager");
		host.execute("attribute amount integer");
		host.execute("attribute region string");
		host.execute("attribute department string");
		// The registry reply is cut after its first 14 characters, and the rest is kept as the
		// value the registry combo box takes in the role mapping test.
		registry = host.execute("user-registry cfg ../stubs/userregistry-data/example.ldif").substring(14);
	}

	/** Stores the service with its two policies, then opens the wizard for it. */
	private static String open(String service, String... setup) {
		host.execute("service " + service);
		host.execute("policy " + service + " src/test/resources/claims-filenet.xml");
		host.execute("policy " + service + " src/test/resources/approvals.xml");
		// Extra commands run after the policies are stored and before the wizard opens, so
		// mappings they make already show on the first page.
		for (String command : setup) {
			host.execute(command);
		}
		return host.execute("open authzconfig CONFIG " + service);
	}

	/** Sets the parameters ("NAME value"), then presses the widget. */
	private static String press(String widget, String... params) {
		// Each parameter is set before the press, because the press is what posts the form to the
		// wizard.
		for (String param : params) {
			host.execute("set " + param);
		}
		return host.execute("press " + widget);
	}

	/** The row of a table whose first cell is the name: row id, then the other two cells. */
	private static String[] row(String page, String name) {
		// The name goes into the pattern unquoted, so it must hold no regular expression
		// metacharacters. The row id is read from the rowId attribute just before the name cell.
		// For example, a row rowId="3" with cells Clerk, Not mapped, x.xml gives {"3", "Not
		// mapped", "x.xml"}.
		Matcher m = Pattern.compile("rowId=\"([^\"]+)\">\\s*<tableModelCell value=\"" + name
				+ "\"/>\\s*<tableModelCell value=\"([^\"]*)\"/>\\s*<tableModelCell value=\"([^\"]*)\"/>").matcher(page);
		// The page is the failure message, so a missing row shows the whole markup.
		assertTrue(m.find(), page);
		return new String[] { m.group(1), m.group(2), m.group(3) };
	}

	@Test
	void roleListShowsMappingAndPolicies() {
		// Only Manager is mapped here; its cell shows the group's short name admins, not the DN.
		String page = open("CfgRoles", "role Manager CfgRoles group:admins:cn=admins,ou=groups,o=example");
		assertEquals("Not mapped", row(page, "Clerk")[1]);
		assertEquals("claims-filenet.xml", row(page, "Clerk")[2]);
		assertEquals("admins", row(page, "Manager")[1]);
		assertEquals("approvals.xml", row(page, "Manager")[2]);
	}

	@Test
	void roleMappingQueriesGroupsAndStoresThePicked() {
		String clerk = row(open("CfgRoleMap"), "Clerk")[0];
		// Pressing with no row selected must be refused with a message rather than opening the
		// mapping page.
		assertTrue(press("ROLE_MAPPING_BUTTON_ID").contains("message label=\"You must select at least one role.\""));
		assertTrue(press("ROLE_MAPPING_BUTTON_ID", "ROLE_TABLE_ID " + clerk).contains("Application role: Clerk"));
		String dn = "ROLE_MAP_LDAP_BASE_DN_PARAM ou=groups,o=example";
		String attr = "ROLE_MAP_LDAP_RETURN_ATTR_PARAM cn";
		String reg = "USER_REG_COMBOBOX_ID " + registry;
		assertTrue(press("USER_REG_COMBOBOX_ID", reg).contains("id=\"ROLE_MAP_LDAP_SEARCH_QUERY_PARAM\""));
		// The query parameter is given with no value, so the filter is empty and the query is
		// refused.
		assertTrue(press("DO_QUERY_BUTTON_ID", reg, dn, "ROLE_MAP_LDAP_SEARCH_QUERY_PARAM", attr)
				.contains("message label=\"Enter a search filter.\""));
		assertTrue(press("DO_QUERY_BUTTON_ID", reg, dn, "ROLE_MAP_LDAP_SEARCH_QUERY_PARAM (cn=auditors)", attr)
				.contains("message label=\"The search found no entries.\""));
		// Searches for groups that list alex as a member: managers is expected with its full DN in
		// the second cell, and clerks at row id 1.
		String found = press("DO_QUERY_BUTTON_ID", reg, dn,
				"ROLE_MAP_LDAP_SEARCH_QUERY_PARAM (member=uid=alex,ou=people,o=example)", attr);
		assertEquals("cn=managers,ou=groups,o=example", row(found, "managers")[1]);
		assertEquals("1", row(found, "clerks")[0]);
		// Selecting row ids 0 and 1 picks both found groups; the list joins their names in an
		// order the test does not fix, hence the pattern that accepts either order.
		String list = press("ROLE_MAPPING_OK_BUTTON_ID", "USERGROUP_TABLE_ID 0", "USERGROUP_TABLE_ID 1");
		assertTrue(row(list, "Clerk")[1].matches("managers, clerks|clerks, managers"), list);
		// role-info reads back what the OK button stored, one group entry for each picked row.
		String stored = host.execute("role-info CfgRoleMap Clerk");
		assertTrue(stored.contains("group managers (cn=managers,ou=groups,o=example)"), stored);
		assertTrue(stored.contains("group clerks (cn=clerks,ou=groups,o=example)"), stored);
	}

	@Test
	void attributeListShowsMappedAndPolicies() {
		String page = open("CfgAttrs", "attribute region string CfgAttrs urn:region resource");
		assertEquals("Not mapped", row(page, "amount")[1]);
		// An attribute used by both policies lists them comma separated.
		assertEquals("claims-filenet.xml, approvals.xml", row(page, "amount")[2]);
		assertEquals("Mapped", row(page, "region")[1]);
		assertEquals("Not mapped", row(page, "department")[1]);
		assertEquals("approvals.xml", row(page, "department")[2]);
	}

	@Test
	void attributeMappingToRequestXPathAndLookup() throws Exception {
		// pdtA serves this service with two targets and pdtB serves only Other, so the lookup
		// choice must offer the first two and not crm:accounts.
		String page = open("CfgAttrMap", "pdt-target pdtA CfgAttrMap ldap:people hr:records",
				"pdt-target pdtB Other crm:accounts");
		String amount = row(page, "amount")[0];
		press("ATTR_MAPPING_BUTTON_ID", "ATTR_TABLE_ID " + amount);
		String standard = "ATTR_LOCATION_RADIO_GROUP 0";
		// Radio value 0 is the request attribute choice; pressing the group redraws the page with
		// the category field.
		assertTrue(press("ATTR_LOCATION_RADIO_GROUP", standard).contains("id=\"CATEGORY_COMBOBOX_ID\""));
		// An empty category must be refused before anything is stored.
		assertTrue(press("ATTR_MAPPING_OK_BUTTON_ID", standard, "ATTRIBUTE_ID urn:amount", "CATEGORY_COMBOBOX_ID")
				.contains("message label=\"A required field is empty. Enter a value in every required field.\""));
		assertEquals("Mapped", row(press("ATTR_MAPPING_OK_BUTTON_ID", standard, "ATTRIBUTE_ID urn:amount",
				"CATEGORY_COMBOBOX_ID resource"), "amount")[1]);

		press("ATTR_MAPPING_BUTTON_ID", "ATTR_TABLE_ID " + row(page, "region")[0]);
		// Radio value 1 maps region to an XPath into the request.
		press("ATTR_MAPPING_OK_BUTTON_ID", "ATTR_LOCATION_RADIO_GROUP 1", "ATTR_XPATH_ID //claim/region");

		press("ATTR_MAPPING_BUTTON_ID", "ATTR_TABLE_ID " + row(page, "department")[0]);
		// Radio value 2 lists only the lookup targets of PDTs bound to this service.
		String lookup = press("ATTR_LOCATION_RADIO_GROUP", "ATTR_LOCATION_RADIO_GROUP 2");
		assertTrue(lookup.contains("id=\"ldap:people\"") && lookup.contains("id=\"hr:records\""), lookup);
		assertFalse(lookup.contains("crm:accounts"), lookup);
		press("ATTR_MAPPING_OK_BUTTON_ID", "ATTR_LOCATION_RADIO_GROUP 2", "ATTRIBUTE_ID_EXT_SRC departmentNumber",
				"PIP_COMBOBOX_ID ldap:people", "CATEGORY_COMBOBOX_ID subject");

		// The table row ids also serve as configured rule parameter ids, which is how stored reads
		// each mapping back. Request and XPath mappings have a null issuer, while the lookup keeps
		// the picked target as its issuer.
		assertEquals("REQUEST_ATTR urn:amount resource null", stored(amount));
		assertEquals("REQUEST_XPATH //claim/region resource null", stored(row(page, "region")[0]));
		assertEquals("PIP departmentNumber subject ldap:people", stored(row(page, "department")[0]));
	}

	private static String stored(String id) throws Exception {
		// Returns the attribute type without its first 15 characters, then the id, category and
		// issuer, separated by single spaces.
		IConfiguredRuleParameterVO p = RuleParameterManager.getInstance().getConfiguredRuleParameterById(id);
		return p.getAttributeType().substring(15) + " " + p.getAttributeId() + " " + p.getCategory() + " "
				+ p.getIssuer();
	}

	@Test
	void doneFinishesAndTheConfigurationIsComplete() {
		// Every role and attribute the two policies use is mapped before the wizard opens, so Done
		// can finish and the check reports the configuration complete.
		open("CfgDone", "role Clerk CfgDone group:clerks:cn=clerks,ou=groups,o=example",
				"role Manager CfgDone group:admins:cn=admins,ou=groups,o=example",
				"attribute amount integer CfgDone urn:amount resource",
				"attribute region string CfgDone urn:region resource",
				"attribute department string CfgDone urn:department subject");
		assertEquals("finished: authorization configuration of CfgDone", press("DONE_BUTTON_ID"));
		assertTrue(host.execute("config-check CfgDone").startsWith("POLICY_CONFIG_COMPLETE"));
	}
}
