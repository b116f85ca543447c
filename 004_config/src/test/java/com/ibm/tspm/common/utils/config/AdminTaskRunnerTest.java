/*
 * Runs admin commands through AdminTaskRunner over the SOAP connector on localhost port 8879, so a
 * server must be listening there. It creates a user, finds it by wildcard, and checks how failures
 * are reported.
 */
package com.ibm.tspm.common.utils.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.AdminClientFactory;
import com.ibm.websphere.management.Session;

class AdminTaskRunnerTest {

	@Test
	void runsCommandsAndThrowsWithTheCauseOfAFailure() throws Exception {
		AdminTaskRunner runner = new AdminTaskRunner(AdminClientFactory.createAdminClient(connection()));
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", "runner1");
		params.put("password", "pw");
		String unique = (String) runner.runCommand(new Session(), "createUser", params);
		// createUser answers with the new user's unique name, which starts with its uid.
		assertTrue(unique.startsWith("uid=runner1,"));
		params.clear();
		params.put("uid", "runner*");
		// The wildcard must match only the user just created.
		assertEquals(List.of(unique), runner.runCommand(new Session(), "searchUsers", params));

		// With no parameters the runner throws, and the wrapped cause names the missing
		// uniqueName.
		Exception e = assertThrows(Exception.class, () -> runner.runCommand(new Session(), "deleteUser", null));
		assertTrue(e.getCause().getMessage().contains("uniqueName"));
		// A null client is refused at construction.
		assertThrows(Exception.class, () -> new AdminTaskRunner(null));
	}

	/** The stand-in cell's SOAP connector, on this machine. */
	private static Properties connection() {
		Properties props = new Properties();
		props.setProperty(AdminClient.CONNECTOR_TYPE, AdminClient.CONNECTOR_TYPE_SOAP);
		props.setProperty(AdminClient.CONNECTOR_HOST, "localhost");
		props.setProperty(AdminClient.CONNECTOR_PORT, "8879");
		return props;
	}
}
