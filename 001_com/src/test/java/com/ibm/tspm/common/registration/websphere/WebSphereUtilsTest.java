/*
 * Checks the application-server helpers against a local cell. The helpers must discover the
 * deployment manager, server, node, cell, version, profile, home and ports, and refuse a wrong
 * port or missing settings. They must create, find and delete users, run admin tasks with and
 * without step parameters, and reuse one admin client per host and port. The tests share the cell,
 * so clusters and users created earlier remain visible to later tests.
 */
package com.ibm.tspm.common.registration.websphere;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.Session;

/** Runs against the stand-in's cell: cell.properties in stubs/. */
class WebSphereUtilsTest {

	/**
	 * getInstance(true) gives fresh settings, here a SOAP port without security. discoversTheCell
	 * expects getInstance(false) later to return settings holding the port last used.
	 */
	private static AdminClientProperties connection(String port) {
		AdminClientProperties acp = AdminClientProperties.getInstance(true);
		acp.setSoapPort(port);
		acp.setUsingSecurity(false);
		return acp;
	}

	private static Properties props(String host) {
		Properties props = new Properties();
		props.setProperty(AdminClient.CONNECTOR_HOST, host);
		props.setProperty(AdminClient.CONNECTOR_PORT, "8879");
		return props;
	}

	@Test
	void discoversTheCell() throws Exception {
		WebSphereUtils utils = WebSphereUtils.getInstance(connection("8879"), true);
		assertTrue(utils.isDmgr());
		assertEquals("dmgr", utils.getDmgrName());
		assertEquals("localCellManager01", utils.getDmgrNodeName());
		assertEquals("server1", utils.getServerName());
		assertEquals("localNode01", utils.getNodeName());
		assertEquals("localCell01", utils.getCellName());
		assertEquals("7.0.0.0", utils.getServerVersion());
		assertEquals("Dmgr01", utils.getProfileName());
		assertEquals("/opt/appserver", utils.getWasHome());
		// These ports are expected to be filled by the discovery just above, without further
		// setup.
		WebSphereProperties wsp = WebSphereProperties.getInstance(false);
		assertEquals("2809", wsp.getBootstrapPort());
		assertEquals("9080", wsp.getDefaultHostPort());
		List<String> names = Arrays.asList(utils.getServerAndClusterNames());
		assertTrue(names.containsAll(List.of("WebSphere:cell=localCell01,cluster=cluster1",
				"WebSphere:cell=localCell01,node=localNode01,server=server1")));
		// member1 must not appear, so cluster members are left out of the server and cluster list.
		assertFalse(names.toString().contains("member1"));
		assertEquals("8879", AdminClientProperties.getInstance(false).getProperties().getProperty("port"));
	}

	@Test
	void wrongPortIsRefused() {
		// A port with no server behind it and null settings must both throw.
		assertThrows(Exception.class, () -> WebSphereUtils.getInstance(connection("1"), true));
		assertThrows(Exception.class, () -> WebSphereUtils.getInstance(null, true));
	}

	@Test
	void usersCreatedFoundAndDeleted() throws Exception {
		WebSphereUtils utils = WebSphereUtils.getInstance(connection("8879"), true);
		Properties props = props("localhost");
		utils.createUser(props, "carol", "pw");
		assertTrue(utils.existsUser(props, "carol"));
		List<String> found = utils.searchUser(props, "car*");
		// A trailing * matches by prefix, and users come back as full unique names; deleteUser
		// takes such a name.
		assertEquals(List.of("uid=carol,o=defaultWIMFileBasedRealm"), found);
		utils.deleteUser(props, found.get(0));
		assertFalse(utils.existsUser(props, "carol"));
		assertEquals(List.of(), utils.searchUser(props, "carol"));
	}

	@Test
	void adminTaskRunnerWithAndWithoutStepParameters() throws Exception {
		AdminTaskRunner runner = AdminTaskRunner.getInstance(TSPMAdminClientFactory.createAdminClient(props("localhost")));
		assertEquals("uid=dave,o=defaultWIMFileBasedRealm",
				runner.runCommand(new Session(), "createUser", Map.of("uid", "dave", "password", "pw")));
		// createUser without its password parameter must throw.
		assertThrows(Exception.class, () -> runner.runCommand(new Session(), "createUser", Map.of("uid", "dave")));

		Map<String, Object> none = Map.of();
		Map<String, Map<String, Object>> steps = Map.of("clusterConfig", Map.of("clusterName", "cluster2"));
		// Step parameters are keyed by step name. The task returns the new cluster's name, and a
		// fresh discovery lists it; repeating it with the same name must throw.
		assertEquals("cluster2", runner.runCommand(new Session(), "createCluster", none, steps));
		assertTrue(Arrays.asList(WebSphereUtils.getInstance(connection("8879"), true).getServerAndClusterNames())
				.contains("WebSphere:cell=localCell01,cluster=cluster2"));
		assertThrows(Exception.class, () -> runner.runCommand(new Session(), "createCluster", none, steps));
	}

	@Test
	void oneAdminClientPerHostAndPort() throws Exception {
		AdminClient client = TSPMAdminClientFactory.createAdminClient(props("localhost"));
		assertSame(client, TSPMAdminClientFactory.createAdminClient(props("LOCALHOST")));
		AdminClient other = TSPMAdminClientFactory.createAdminClient(props("127.0.0.1"));
		assertNotSame(client, other);
		assertSame(other, TSPMAdminClientFactory.createAdminClient(props("127.0.0.1")));
		assertThrows(Exception.class, () -> TSPMAdminClientFactory.createAdminClient(null));
	}
}
