/*
 * Stand-in for the application server's WS-Addressing API (not rebuilt): an endpoint
 * reference, its address and the reference parameters set on it.
 */
package com.ibm.websphere.wsaddressing;

import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPElement;

/**
 * The address of a service and the reference parameters that go with each message to it.
 */
public abstract class EndpointReference {

	private final URI address;
	private final Map<QName, SOAPElement> referenceParameters = new LinkedHashMap<QName, SOAPElement>();

	/** @param address the service address */
	protected EndpointReference(URI address) {
		this.address = address;
	}

	/** @return the service address */
	public URI getAddress() {
		return address;
	}

	/**
	 * Sets a reference parameter, replacing one of the same name.
	 * @param name the parameter's name
	 * @param value the parameter's element
	 * @throws ReferenceParameterCreationException when name or value is missing
	 */
	public void setReferenceParameter(QName name, SOAPElement value) throws ReferenceParameterCreationException {
		if (name == null || value == null) {
			throw new ReferenceParameterCreationException("A reference parameter needs a name and a value", null);
		}
		referenceParameters.put(name, value);
	}

	/** @return the reference parameters by name, in the order set */
	public Map<QName, SOAPElement> getReferenceParameters() {
		return referenceParameters;
	}
}
