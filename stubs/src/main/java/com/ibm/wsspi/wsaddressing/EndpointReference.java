/*
 * Stand-in for the application server's WS-Addressing SPI (not rebuilt): the endpoint
 * reference that the manager makes.
 */
package com.ibm.wsspi.wsaddressing;

import java.net.URI;

/**
 * An endpoint reference made by {@link EndpointReferenceManager}.
 */
public abstract class EndpointReference extends com.ibm.websphere.wsaddressing.EndpointReference {

	/** @param address the service address */
	protected EndpointReference(URI address) {
		super(address);
	}
}
