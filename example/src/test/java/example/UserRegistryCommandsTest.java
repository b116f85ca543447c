package example;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** A group query through the host's user-registry commands, over the sample LDIF in stubs/. */
class UserRegistryCommandsTest {

	@Test
	void queryGroups() {
		Host host = new Host();
		host.execute("user-registry corp ../stubs/userregistry-data/example.ldif");
		assertEquals("Claims managers [group] cn=managers,ou=groups,o=example\n"
				+ "Claims clerks [group] cn=clerks,ou=groups,o=example",
				host.execute("user-query corp ou=groups,o=example (member=uid=alex,ou=people,o=example) description"));
		assertEquals("admins [group] cn=admins,ou=groups,o=example",
				host.execute("user-query corp o=example (&(objectClass=groupOfNames)(cn=adm*)) cn"));
		assertEquals("no entries found", host.execute("user-query corp ou=groups,o=example (cn=auditors) cn"));
	}
}
