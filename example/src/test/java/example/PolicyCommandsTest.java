/*
 * Runs the policy core's commands through one shared Host and checks their text replies. The
 * commands cover activator start and stop, a policy round trip, function lists, value validation,
 * and how roles and attributes are defined, mapped to a service and looked up for a policy.
 * Definitions stay stored in the shared host, so each test maps to its own service name.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.tspm.filenet.policy.authz.core.Activator;
import com.ibm.tspm.filenet.policy.authz.core.RuleParameterRetriever;
import com.ibm.tspm.filenet.policy.authz.core.TestObjectManagers;

/** The policy core's jobs, run through the host's commands. */
class PolicyCommandsTest {

	private static final String POLICY = Paths.get("src/test/resources/policy.xml").toString();
	private static final Host host = new Host();

	@BeforeAll
	static void start() throws Exception {
		host.start(new PrintStream(new ByteArrayOutputStream()));
	}

	@Test
	void activatorsStartAndStop() throws Exception {
		// A second host with its own output, so the start and stop messages can be read apart from
		// the shared host's.
		Host other = new Host();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		other.start(new PrintStream(out, true));
		assertTrue(out.toString().contains("started " + Activator.class.getName()));
		assertNotNull(Activator.getDefault());
		other.stop(new PrintStream(out, true));
		assertTrue(out.toString().contains("stopped " + Activator.class.getName()));
		assertNull(Activator.getDefault());
	}

	@Test
	void policyXmlComesBackTheSame() throws Exception {
		String xml = new String(Files.readAllBytes(Paths.get(POLICY)), StandardCharsets.UTF_8);
		// policy-load replies with XML that has no whitespace between tags, so the file is trimmed
		// and compacted the same way before comparing.
		assertEquals(xml.trim().replaceAll(">\\s+<", "><"), host.execute("policy-load " + POLICY));
	}

	@Test
	void functionsAndValues() {
		String functions = host.execute("functions integer");
		// Each function is listed as its label, a colon and its URN, one per line.
		assertTrue(functions.contains("is greater than: urn:oasis:names:tc:xacml:1.0:function:integer-greater-than\n"));
		assertTrue(functions.contains("one and only: urn:oasis:names:tc:xacml:1.0:function:integer-one-and-only"));
		// Valid values come back in normalised and localised form. Invalid ones name the type and
		// the value; 2009-02-30 fails because that date does not exist.
		assertEquals("valid; normalised 09:00:00; localised 09:00:00", host.execute("validate time 09:00:00"));
		assertEquals("valid; normalised 2009-01-31; localised 2009-01-31", host.execute("validate date 2009-01-31"));
		assertTrue(host.execute("validate dateTime 2009-01-31T10:00:00+0000").startsWith("valid"));
		assertTrue(host.execute("validate double 1.5").startsWith("valid"));
		assertTrue(host.execute("validate boolean TRUE").startsWith("valid"));
		assertEquals("invalid integer value: 4x", host.execute("validate integer 4x"));
		assertEquals("invalid date value: 2009-02-30", host.execute("validate date 2009-02-30"));
	}

	@Test
	void rolesAndAttributesOfAService() throws Exception {
		// Maps Clerk for service lookup to one user and one group, each given as kind:name:DN.
		host.execute("role Clerk lookup user:jordan:cn=jordan,o=example group:clerks:cn=clerks,o=example");
		assertEquals("role Clerk of lookup: user jordan (cn=jordan,o=example), group clerks (cn=clerks,o=example)",
				host.execute("role-info lookup Clerk"));
		// An unknown role is answered with the exception's name in the reply rather than an error
		// thrown to the test.
		assertTrue(host.execute("role-info lookup Nobody").contains("NoSuchRoleException"));
		host.execute("attribute region string lookup urn:region resource");
		assertEquals("attribute region: type STRING, id urn:region, category resource, issuer null",
				host.execute("attribute-info lookup region"));
		// clientIp is reported for the service, with issuer host, although this test never defines
		// it.
		assertEquals("attribute clientIp: type STRING, id "
				+ "urn:oasis:names:tc:xacml:1.0:subject:ip-address, category subject, issuer host",
				host.execute("attribute-info lookup clientIp"));
		// The retriever from the test object managers answers without the host and reports issuer
		// phone for user-department.
		RuleParameterRetriever commandLineTest = new TestObjectManagers.TestRuleParameterRetriever();
		assertEquals("phone", commandLineTest.getServiceAttributeInfo("user-department", null).getIssuer());
		assertTrue(commandLineTest.isConfigurableAttribute("region"));
	}

	@Test
	void rolesAndAttributesThePoliciesUse(@TempDir Path dir) throws Exception {
		host.execute("role Manager claims user:jordan:cn=jordan,o=example");
		host.execute("attribute amount integer");
		host.execute("policy claims " + POLICY);
		// One line for each role and attribute the policy uses: Manager is mapped for claims,
		// while amount is defined but not mapped to the service.
		assertEquals("role Manager used by policy.xml: configured\nattribute amount used by policy.xml: not configured",
				host.execute("policy-config claims"));

		Path unknownRole = dir.resolve("auditors.xml");
		// Copies the policy, then rewrites the copy with every Manager replaced by Auditor, a role
		// no command defines.
		Files.write(unknownRole, Files.readAllBytes(Paths.get(POLICY)));
		Files.write(unknownRole, new String(Files.readAllBytes(unknownRole), StandardCharsets.UTF_8)
				.replace("Manager", "Auditor").getBytes(StandardCharsets.UTF_8));
		host.execute("policy audit " + unknownRole);
		assertTrue(host.execute("policy-config audit").contains("NoSuchRoleException"));
	}
}
