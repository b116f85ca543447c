/*
 * Runs the authorization policy jobs through one shared Host's text commands and checks their
 * answers as strings. start boots the host once with its output discarded and defines the roles
 * Clerk and Manager and the attribute amount for every test. The host is never reset, so each test
 * makes its own services and policies and pulls their generated ids out of answers with id.
 * filenetService and edited build the common fixtures.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.tspm.components.policy.PolicyManager;
import com.ibm.tspm.filenet.policy.authz.ws.xacml.data.id.IdGenInfo;
import com.ibm.tspm.filenet.policy.authz.ws.xacml.data.id.RolePolicySetIdGenerator;

/** The authorization policy type's jobs (007, 011, 012), run through the host's commands. */
class AuthzCommandsTest {

	/**
	 * These are relative paths, so the tests must run with the module directory as working
	 * directory.
	 */
	private static final String SAMPLE = "src/test/resources/policy.xml";
	private static final String CLAIMS = "src/test/resources/claims-filenet.xml";
	/**
	 * The host is static and shared, so state created by one test stays visible to the others.
	 */
	private static final Host host = new Host();

	@BeforeAll
	static void start() throws Exception {
		// The host's output goes to a stream that is never read; answers come from execute's
		// return values.
		host.start(new PrintStream(new ByteArrayOutputStream()));
		host.execute("role Clerk");
		host.execute("role Manager");
		host.execute("attribute amount integer");
	}

	/** The n-th id of that kind (service, point, policy) in a command's answer. */
	private static String id(String answer, String kind, int n) {
		// For kind point, n = 1 and the answer service-3 point-7 point-8, find runs twice and
		// group returns point-8. Too few matches fail with the whole answer as message.
		Matcher m = Pattern.compile(kind + "-\\d+").matcher(answer);
		for (int i = 0; i <= n; i++) {
			assertTrue(m.find(), answer);
		}
		return m.group();
	}

	/** A FileNet service with two folders, its Clerk role mapped and amount configured. */
	private static String[] filenetService(String name) {
		String service = host.execute("filenet-service " + name + " Inbox Archive");
		String id = id(service, "service", 0);
		host.execute("role Clerk " + id + " user:jordan:cn=jordan,o=example group:clerks:cn=clerks,o=example");
		host.execute("attribute amount integer " + id + " urn:amount resource");
		// The returned array holds the service id, then the first and second point ids from the
		// creation answer.
		return new String[] { id, id(service, "point", 0), id(service, "point", 1) };
	}

	private static Path edited(Path dir, String file, String from, String to) throws Exception {
		// Replaces every literal occurrence of from, not as a regex, and always writes
		// dir/policy.xml, so a second call in one test overwrites the first.
		String xml = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
		return Files.write(dir.resolve("policy.xml"), xml.replace(from, to).getBytes(StandardCharsets.UTF_8));
	}

	@Test
	void createThenModifyFromTheEditorsXml() throws Exception {
		// The sample's reportable role is Manager, and exactly one role and one rule parameter are
		// created with it.
		String created = host.execute("policy-create sample " + SAMPLE);
		assertTrue(created.matches("policy policy-\\d+ \\(sample\\) type com.ibm.tspm.filenet.policy.authz.xacml; "
				+ "reportable \\{Manager=ROLE\\}; roles \\[role-\\d+\\]; rule parameters \\[ruleparameter-\\d+\\]"), created);
		// Modifying with the claims file changes the reportable role to Clerk and the stored
		// policy data to that file's trimmed text.
		String modified = host.execute("policy-modify " + id(created, "policy", 0) + " " + CLAIMS);
		assertTrue(modified.startsWith("policy " + id(created, "policy", 0) + " (sample)"), modified);
		assertTrue(modified.contains("reportable {Clerk=ROLE}; roles [role-"), modified);
		assertTrue(modified.contains("rule parameters [ruleparameter-"), modified);
		assertEquals(new String(Files.readAllBytes(Paths.get(CLAIMS)), StandardCharsets.UTF_8).trim(),
				PolicyManager.getInstance().getPolicyById(id(created, "policy", 0)).getPolicyData());
	}

	@Test
	void associationNeedsAnAction(@TempDir Path dir) throws Exception {
		String[] service = filenetService("Assoc");
		// Removing both Action elements gives a policy without actions, and attaching it is
		// refused with a message.
		String none = id(host.execute("policy-create none " + edited(dir, CLAIMS, "<Action>view</Action><Action>edit</Action>", "")),
				"policy", 0);
		assertEquals("association of " + none + " with " + service[1]
				+ " refused: Select at least one action for the authorization policy.",
				host.execute("attach " + none + " " + service[1]));
		String some = id(host.execute("policy-create some " + CLAIMS), "policy", 0);
		assertEquals("association of " + some + " with " + service[1] + " accepted",
				host.execute("validate-association " + some + " " + service[1]));
	}

	@Test
	void distributeAFileNetService() throws Exception {
		String[] service = filenetService("Claims");
		String policy = id(host.execute("policy-create claims " + CLAIMS), "policy", 0);
		host.execute("attach " + policy + " " + service[1]);
		// The policy is attached only to service[1], so Inbox appears as a resource id and Archive
		// does not.
		String out = host.execute("distribute " + service[0]);
		assertTrue(out.startsWith("policy set FILENETSERVICE (text/xml)\n<?xml"), out);
		assertTrue(out.contains("xmlns=\"urn:oasis:names:tc:xacml:2.0:policy:schema:os\""), out);
		assertTrue(out.contains(">cn=jordan,o=example</AttributeValue>\n            <SubjectAttributeDesignator "
				+ "AttributeId=\"urn:oasis:names:tc:xacml:1.0:subject:subject-id\""), out);
		assertTrue(out.contains(">cn=clerks,o=example</AttributeValue>\n            <SubjectAttributeDesignator "
				+ "AttributeId=\"urn:oasis:names:tc:xacml:1.0:subject:group-id\""), out);
		assertTrue(out.contains(">Inbox</AttributeValue>\n                <ResourceAttributeDesignator "
				+ "AttributeId=\"urn:oasis:names:tc:xacml:1.0:resource:resource-id\""), out);
		assertTrue(!out.contains(">Archive<"), out);
		assertTrue(out.contains("<Rule Effect=\"Permit\" RuleId=\"FILENETSERVICE:" + service[0] + ":" + policy), out);
		// The greedy pattern keeps the last RPS: set id in the output; its parsed policy id and
		// first role id must appear in a rule id.
		IdGenInfo roleSet = RolePolicySetIdGenerator.parseId(out.replaceAll("(?s).*PolicySetId=\"(RPS:[^\"]*)\".*", "$1"));
		assertTrue(out.contains("RuleId=\"FILENETSERVICE:" + service[0] + ":" + roleSet.getPolicyId() + ":"
				+ roleSet.getRoleIds().get(0) + ":"), out);
		assertTrue(out.contains("<Rule Effect=\"Deny\""), out);
		assertTrue(out.contains("<Apply FunctionId=\"urn:oasis:names:tc:xacml:1.0:function:integer-less-than\">"), out);
		assertTrue(out.contains("<ResourceAttributeDesignator AttributeId=\"urn:amount\""), out);
		assertTrue(out.contains(">view</AttributeValue>"), out);
		// The answer ends with the policy set id line for the service.
		assertTrue(out.endsWith("policy set id for " + service[0] + ": FILENETURLID"), out);
	}

	@Test
	void distributeAnAnyUserPolicyOnlyForItsResources(@TempDir Path dir) throws Exception {
		String[] service = filenetService("AnyUser");
		Path anyUser = edited(dir, CLAIMS, "<Subject subjectType=\"subject-role-based\"><Roles><Role id=\"Clerk\" name=\"Clerk\"/></Roles></Subject></Subjects>",
				"<Subject subjectType=\"subject-anyuser\"/></Subjects><Resources><Resource resourceType=\"xpath\">//ns:Claims/ns:Inbox</Resource></Resources>");
		host.execute("attach " + id(host.execute("policy-create anyuser " + anyUser), "policy", 0) + " " + service[1]);
		String out = host.execute("distribute " + service[0]);
		// The span runs from the role policy set's id to the first <Policy element, so only the
		// role set is searched for the xpath resource.
		String roleSet = out.substring(out.indexOf("PolicySetId=\"RPS:"), out.indexOf("<Policy "));
		assertTrue(roleSet.contains(">//ns:Claims/ns:Inbox</AttributeValue>"), roleSet);
	}

	@Test
	void distributeAJ2eeServiceOneRootSetPerModuleNamedAfterIt() {
		String service = host.execute("j2ee-service Shop web ejb");
		String id = id(service, "service", 0);
		host.execute("role Clerk " + id + " user:sam:cn=sam,o=example");
		host.execute("attribute amount integer " + id + " urn:amount resource");
		for (int i = 0; i < 2; i++) {
			// One policy is attached to each of the two module points.
			host.execute("attach " + id(host.execute("policy-create shop " + CLAIMS), "policy", 0) + " "
					+ id(service, "point", i));
		}
		String out = host.execute("distribute " + id);
		// Splitting on the header leaves the text before the first set plus one piece per set, so
		// 3 pieces mean two sets, with web first.
		String[] sets = out.split("policy set ");
		assertEquals(3, sets.length, out);
		for (int i = 1; i < 3; i++) {
			String module = i == 1 ? "web" : "ejb";
			assertTrue(sets[i].startsWith("href:Shop/" + module + " (text/xml)"), sets[i]);
			assertTrue(sets[i].contains("PolicyCombiningAlgId=\"urn:oasis:names:tc:xacml:1.0:policy-combining-algorithm:"
					+ "first-applicable\" PolicySetId=\"href:Shop/" + module + "\""), sets[i]);
			assertTrue(sets[i].contains(">cn=sam,o=example<"), sets[i]);
			// Three pieces mean two rules, the first Permit and the second Deny, each targeting
			// the module and both actions.
			String[] rules = sets[i].split("<Rule ");
			assertEquals(3, rules.length, sets[i]);
			for (int r = 1; r < rules.length; r++) {
				assertTrue(rules[r].startsWith("Effect=\"" + (r == 1 ? "Permit" : "Deny") + "\" RuleId=\"Shop/:Shop:"), rules[r]);
				String target = rules[r].substring(0, rules[r].indexOf("</Target>"));
				assertTrue(target.contains(">" + module + "</AttributeValue>\n                <ResourceAttributeDesignator "
						+ "AttributeId=\"urn:oasis:names:tc:xacml:1.0:resource:resource-id\""), target);
				assertTrue(target.contains(">view</AttributeValue>") && target.contains(">edit</AttributeValue>"), target);
			}
		}
		// Unlike the filenet-service case, this answer carries no policy set id line.
		assertTrue(!out.contains("policy set id for"), out);
	}

	@Test
	void exportThenImportCreatesMissingRoles(@TempDir Path dir) throws Exception {
		// Renaming Clerk to Auditor everywhere gives a policy on a role the host does not define
		// yet.
		String policy = id(host.execute("policy-create audit " + edited(dir, CLAIMS, "Clerk", "Auditor")), "policy", 0);
		Path file = dir.resolve("exported.xml");
		String exported = host.execute("export " + policy + " " + file);
		assertTrue(exported.startsWith("Authorization_Policy.xml (RPS:audit)\n<?xml"), exported);
		assertTrue(exported.contains("<Rule Effect=\"Permit\" RuleId=\"PPS:audit:rules:0\">"), exported);
		assertTrue(exported.contains(">Auditor</AttributeValue>"), exported);
		String condition = "<Apply FunctionId=\"urn:oasis:names:tc:xacml:1.0:function:integer-one-and-only\">"
				+ "<EnvironmentAttributeDesignator AttributeId=\"amount\" DataType=\"http://www.w3.org/2001/XMLSchema#integer\"/>"
				+ "</Apply><AttributeValue DataType=\"http://www.w3.org/2001/XMLSchema#integer\">1000</AttributeValue>";
		// Whitespace between tags is collapsed before the condition is looked for.
		assertTrue(exported.replaceAll(">\\s+<", "><").contains(condition), exported);
		// Importing the exported file names the policy after the file with -1, creates Auditor
		// last, and keeps the condition as a CDATA attachment.
		String imported = host.execute("import " + file);
		assertTrue(imported.contains("(exported.xml-1) type com.ibm.tspm.filenet.policy.authz.xacml; reportable "
				+ "{Auditor=ROLE}; roles [role-"), imported);
		assertTrue(imported.contains("<Role id=\"Auditor\" name=\"Auditor\">"), imported);
		assertTrue(imported.contains("<Rule order=\"1\" result=\"permit\"><Attachments><XacmlAttachment><![CDATA[<Condition"),
				imported);
		assertTrue(imported.contains(condition), imported);
		assertTrue(imported.contains("<Rule order=\"1\" result=\"deny\">"), imported);
		assertTrue(imported.endsWith("role Auditor created"), imported);
		// Importing the sample file, which was not made by export, answers with error:.
		assertTrue(host.execute("import " + SAMPLE).startsWith("error: "));
	}

	@Test
	void configurationCompleteOnceTheRoleIsMapped() {
		String id = id(host.execute("filenet-service Config Inbox"), "service", 0);
		host.execute("attribute amount integer " + id + " urn:amount resource");
		host.execute("attach " + id(host.execute("policy-create config " + CLAIMS), "policy", 0) + " " + id);
		// With amount configured but no role mapped, config-check reports incomplete; mapping
		// Clerk makes it complete.
		assertTrue(host.execute("config-check " + id).startsWith("POLICY_CONFIG_INCOMPLETE: Map the roles"));
		host.execute("role Clerk " + id + " group:clerks:cn=clerks,o=example");
		assertTrue(host.execute("config-check " + id).startsWith("POLICY_CONFIG_COMPLETE: Map the roles"));
	}

	@Test
	void policyTypeAndDomain() {
		// The whole type and domain line is compared exactly.
		assertEquals("type FileNet Authorization (FileNet Authorization), dialect "
				+ "urn:oasis:names:tc:xacml:2.0:policy:schema:os; domain Authorization", host.execute("policy-type"));
	}
}
