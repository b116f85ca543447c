/*
 * Stand-in for the application server's WS-Addressing SPI (not rebuilt): makes endpoint
 * references.
 */
package com.ibm.wsspi.wsaddressing;

import java.net.URI;

import com.ibm.websphere.wsaddressing.EndpointReferenceCreationException;

/**
 * Makes endpoint references.
 */
public class EndpointReferenceManager {

	/**
	 * @param address the service address
	 * @return an endpoint reference to it, without reference parameters
	 * @throws EndpointReferenceCreationException when the address is not absolute
	 */
	public static EndpointReference createEndpointReference(URI address) throws EndpointReferenceCreationException {
		if (address == null || !address.isAbsolute()) {
			throw new EndpointReferenceCreationException("Not an absolute address: " + address, null);
		}
		return new EndpointReference(address) {
		};
	}
}
