/*
 * Stand-in for the application server's admin client factory (not rebuilt): connects to the
 * in-memory cell when the port is its SOAP connector port.
 */
package com.ibm.websphere.management;

import java.net.ConnectException;
import java.util.Properties;

/**
 * Makes admin clients.
 */
public class AdminClientFactory {

	/**
	 * @param props connection properties (AdminClient.CONNECTOR_*)
	 * @return a client of the cell listening on that port
	 * @throws ConnectException when no cell listens on the port
	 */
	public static AdminClient createAdminClient(Properties props) throws ConnectException {
		InMemoryCell cell = InMemoryCell.get();
		String port = props.getProperty(AdminClient.CONNECTOR_PORT);
		if (!cell.soapPort().equals(port)) {
			throw new ConnectException("No admin connector at " + props.getProperty(AdminClient.CONNECTOR_HOST)
					+ ":" + port);
		}
		return cell.client();
	}
}
