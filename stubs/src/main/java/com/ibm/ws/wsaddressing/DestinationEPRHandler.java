/*
 * Stand-in for the application server's WS-Addressing runtime (not rebuilt): a client whose
 * request context holds an endpoint reference under "com.ibm.websphere.wsaddressing.destinationEPR"
 * sends that reference's parameters as SOAP header blocks, each marked
 * wsa:IsReferenceParameter="true". It is joined to every JAX-WS port proxy through the
 * runtime's ServiceInterceptorFactory service (META-INF/services).
 */
package com.ibm.ws.wsaddressing;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.handler.Handler;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.handler.soap.SOAPHandler;
import javax.xml.ws.handler.soap.SOAPMessageContext;

import org.w3c.dom.Element;

import com.ibm.websphere.wsaddressing.EndpointReference;
import com.sun.xml.ws.api.WSService;
import com.sun.xml.ws.api.client.ServiceInterceptor;
import com.sun.xml.ws.api.client.ServiceInterceptorFactory;
import com.sun.xml.ws.developer.WSBindingProvider;

/**
 * Puts the reference parameters of the destination endpoint reference into the SOAP header.
 */
public class DestinationEPRHandler extends ServiceInterceptorFactory implements SOAPHandler<SOAPMessageContext> {

	/** The request-context key of the destination endpoint reference. */
	public static final String DESTINATION_EPR = "com.ibm.websphere.wsaddressing.destinationEPR";
	/** The WS-Addressing namespace. */
	public static final String WSA = "http://www.w3.org/2005/08/addressing";

	public ServiceInterceptor create(WSService service) {
		return new ServiceInterceptor() {
			@SuppressWarnings("rawtypes")
			public void postCreateProxy(WSBindingProvider bp, Class<?> serviceEndpointInterface) {
				List<Handler> chain = bp.getBinding().getHandlerChain();
				chain.add(new DestinationEPRHandler());
				bp.getBinding().setHandlerChain(chain);
			}
		};
	}

	public boolean handleMessage(SOAPMessageContext context) {
		Object epr = context.get(DESTINATION_EPR);
		if (!Boolean.TRUE.equals(context.get(MessageContext.MESSAGE_OUTBOUND_PROPERTY))
				|| !(epr instanceof EndpointReference)) {
			return true;
		}
		try {
			SOAPEnvelope envelope = context.getMessage().getSOAPPart().getEnvelope();
			SOAPHeader header = envelope.getHeader() != null ? envelope.getHeader() : envelope.addHeader();
			for (Map.Entry<QName, SOAPElement> parameter : ((EndpointReference) epr).getReferenceParameters().entrySet()) {
				SOAPElement block = header.addHeaderElement(parameter.getKey());
				block.addAttribute(new QName(WSA, "IsReferenceParameter", "wsa"), "true");
				block.appendChild(header.getOwnerDocument().importNode((Element) parameter.getValue(), true));
			}
			context.getMessage().saveChanges();
		} catch (SOAPException e) {
			throw new WebServiceException(e);
		}
		return true;
	}

	public boolean handleFault(SOAPMessageContext context) {
		return true;
	}

	public void close(MessageContext context) {
	}

	public Set<QName> getHeaders() {
		return null;
	}
}
