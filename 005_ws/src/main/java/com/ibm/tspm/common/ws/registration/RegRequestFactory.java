/*
 * Moves registration requests between RegRequest objects and XML: parseRegRequest reads a
 * RegistrationRequest element into a RegRequest, serializeRegRequest writes one back out, and
 * convert2mex wraps a serialized request in a WS-MetadataExchange GetMetadata element and turns it
 * into a SAAJ SOAPElement. A typical outbound path is serializeRegRequest, then convert2mex with
 * the same Document. Element names come from RegConstants; the methods are static and share no
 * mutable state.
 */
package com.ibm.tspm.common.ws.registration;

import com.ibm.tspm.common.resources.MsgUtil;
import com.ibm.tspm.common.ws.mex.GetMetadata;
import com.ibm.tspm.common.ws.mex.MetadataExchangeFactory;
import com.ibm.tspm.common.ws.util.ParseUtils;
import com.ibm.websphere.webservices.soap.IBMSOAPFactory;

import java.util.logging.Logger;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Creates, parses and serializes registration request objects.
 *
 */
public class RegRequestFactory {
	private static final String RegRequestFactory_java_copyright = "Licensed Materials - Property of Example Corp\n" +
			"5724-S24\n" +
			"(C) Copyright Example Corporation 2008. All Rights Reserved.\n" +
			"U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" +
			"restricted by GSA ADP Schedule Contract with Example Corp.\n";
	
	private static final String RegRequestFactory_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";
	
	public static final Logger _logger = Logger.getLogger(RegResponse.class.getName());

	/**
	 * Namespace of the RegistrationRequest element and each of its children as written by
	 * serializeRegRequest; parseRegRequest matches local names only and does not check it.
	 */
	public static final String REGISTRATION_REQUEST_NS = "http://tsmsoa.ibm.com/registration/request";

	/**
	 * Used as the GetMetadata Dialect in convert2mex, so it labels the wrapped content rather than
	 * being the namespace of the request elements, which is REGISTRATION_REQUEST_NS.
	 */
	public static     final String VMS                 = "http://tspm.ibm.com/registration/request";

	
	public static SOAPElement convert2mex(Element serializedReq, Document doc) throws
	SOAPException {
		IBMSOAPFactory _soapFactory = null;
		SOAPElement soapBody = null;

		// setDialect must come before setIdentifier, since GetMetadata throws
		// IllegalStateException when an identifier is set without a dialect.
		GetMetadata gmex = new GetMetadata();
		gmex.setDialect(VMS);
		gmex.setIdentifier("RegRequest");

		Element emex = MetadataExchangeFactory.serializeGetMetadata(doc, gmex);
		// appendChild moves serializedReq under the GetMetadata element, detaching it from any
		// earlier parent; per DOM it must belong to the same document that built emex, here doc.
		emex.appendChild(serializedReq);

		// importNode makes a deep copy of emex; the copy is what gets attached to doc, while the
		// SOAP element below is built from emex itself.
		Node importedNode = doc.importNode(emex, true);
		doc.appendChild(importedNode);

		// The cast holds only when SOAPFactory.newInstance returns an IBMSOAPFactory; any other
		// factory makes it throw ClassCastException.
		_soapFactory = (IBMSOAPFactory)SOAPFactory.newInstance();
		// createElementFromDOMElement converts the DOM tree rooted at emex, with the request
		// nested inside, into the SOAPElement returned to the caller.
		soapBody     = _soapFactory.createElementFromDOMElement(emex,
				SOAPElement.class);
		return soapBody;
	}


	/**
	 * Creates a new <code>RegRequest</code> object by parsing the given XML element.
	 * @param regRequestElem XML representation of the object.
	 * @return <code>RegRequest</code>
	 */
	public static RegRequest parseRegRequest(
			Element regRequestElem)

	throws IllegalArgumentException {
		RegRequest regreq = null;

		// ln first holds the root's local name and is reused for each child below; in the error
		// branch it still holds the root's name, which goes into the message.
		String ln = regRequestElem.getLocalName();

		// The null check covers elements created without namespace support, whose local name is
		// null; such a root falls to the error branch.
		if ((ln != null) &&
				ln.equals(RegConstants.REGISTRATION_REQUEST)) {
			regreq = new RegRequest();

			NodeList nodeList = regRequestElem.getChildNodes();
			for (int i = 0; i < nodeList.getLength(); i++) {
				Node thisNode = nodeList.item(i);
				if (thisNode.getNodeType() == Node.ELEMENT_NODE) {
					ln = thisNode.getLocalName();
					if (ln != null) {
						// The tests are independent ifs rather than an else-if chain, but the
						// names are distinct so at most one matches. A repeated element overwrites
						// the earlier value, and unknown names are ignored, leaving that field at
						// its empty-string default.
						if (ln.equals(RegConstants.REGISTRATION_NAME)) {
							regreq.setPDTName(ParseUtils.getTextContent(thisNode));
						}
						if (ln.equals(RegConstants.REGISTRATION_HOST)) {
							regreq.setHost(ParseUtils.getTextContent(thisNode));
						}
						if (ln.equals(RegConstants.REGISTRATION_PORT)) {
							regreq.setPort(ParseUtils.getTextContent(thisNode));
						}
						if (ln.equals(RegConstants.REGISTRATION_HTTPSPORT)) {
							regreq.setHttpsPort(ParseUtils.getTextContent(thisNode));
						}
						if (ln.equals(RegConstants.REGISTRATION_ADMIN_ID)) {
							regreq.setAdminId(ParseUtils.getTextContent(thisNode));
						}
						if (ln.equals(RegConstants.REGISTRATION_ADMIN_ID_PW)) {
							regreq.setAdminPassword(ParseUtils.getTextContent(thisNode));
						}
						if (ln.equals(RegConstants.REGISTRATION_PDT_PLUGIN_ID)) {
							regreq.setPDTPluginId(ParseUtils.getTextContent(thisNode));
						}
						if (ln.equals(RegConstants.REGISTRATION_SIGN_CERT_REQ)) {
							regreq.setCertSignRequest(ParseUtils.getTextContent(thisNode));
						}
						if (ln.equals(RegConstants.REGISTRATION_VALID_DAYS)) {
							regreq.setValidDays(ParseUtils.getTextContent(thisNode));
						}
						if (ln.equals(RegConstants.REGISTRATION_OPERATION)) {
							regreq.setOperation(ParseUtils.getTextContent(thisNode));
						}
						if (ln.equals(RegConstants.REGISTRATION_PDT_PLUGIN_EXT)) {
							regreq.setPDTExtensionId(ParseUtils.getTextContent(thisNode));
						}
						if (ln.equals(RegConstants.REGISTRATION_PDT_REGISTER)) {
							regreq.setRegisterPDT(ParseUtils.getTextContent(thisNode));
						}
						if (ln.equals(RegConstants.REGISTRATION_VERSION)) {
							regreq.setRegistrationVersion(ParseUtils.getTextContent(thisNode));
						}
						if (ln.equals(RegConstants.REGISTRATION_ID)) {
							regreq.setRegistrationID(ParseUtils.getTextContent(thisNode));
						}
					}
				}
			}

			// Only element children were read; text between them, such as whitespace, and any
			// attributes on the root do not affect the result.
			return regreq;
		} else {
			String error = MsgUtil.getString("com.ibm.tspm.common.i18n.msgs.RuntimeWebServiceMessages",
					"INVALID_FORMAT",
					new Object[] { RegConstants.REGISTRATION_REQUEST,
					ln });
			throw new IllegalArgumentException(error);
		}
	}


	/**
	 * Creates a registration request element for the given registration request.
	 * @param d document for creating elements
	 * @param req the <code>RegRequest</code> object to serialize
	 */
	public static Element serializeRegRequest(
			Document d,
			RegRequest req) {

		// Writes fourteen elements in a fixed order, empty values included as empty elements. The
		// parser is order-independent, so reordering these does not break it.
		Element retVal = d.createElementNS(REGISTRATION_REQUEST_NS,
				RegConstants.REGISTRATION_REQUEST);
		
		// One variable is reused for each child; every child is appended before the variable is
		// reassigned, so none is lost.
		Element contextChild = null;

		// Host is written first; a text node is created for every field, so an empty value yields
		// an empty element.
		contextChild = d.createElementNS(REGISTRATION_REQUEST_NS,
				RegConstants.REGISTRATION_HOST);
		contextChild.appendChild(d.createTextNode(
				req.getHost()));
		retVal.appendChild(contextChild);

		contextChild = d.createElementNS(REGISTRATION_REQUEST_NS,
				RegConstants.REGISTRATION_VERSION);
		contextChild.appendChild(d.createTextNode(
				req.getRegistrationVersion()));
		retVal.appendChild(contextChild);

		contextChild = d.createElementNS(REGISTRATION_REQUEST_NS,
				RegConstants.REGISTRATION_NAME);
		contextChild.appendChild(d.createTextNode(
				req.getPDTName()));
		retVal.appendChild(contextChild);

		contextChild = d.createElementNS(REGISTRATION_REQUEST_NS,
				RegConstants.REGISTRATION_PORT);
		contextChild.appendChild(d.createTextNode(
				req.getPort()));
		retVal.appendChild(contextChild);

		contextChild = d.createElementNS(REGISTRATION_REQUEST_NS,
				RegConstants.REGISTRATION_HTTPSPORT);
		contextChild.appendChild(d.createTextNode(
				req.getHttpsPort()));
		retVal.appendChild(contextChild);

		contextChild = d.createElementNS(REGISTRATION_REQUEST_NS,
				RegConstants.REGISTRATION_PDT_PLUGIN_ID);
		contextChild.appendChild(d.createTextNode(
				req.getPDTPluginId()));
		retVal.appendChild(contextChild);

		contextChild = d.createElementNS(REGISTRATION_REQUEST_NS,
				RegConstants.REGISTRATION_ADMIN_ID);
		contextChild.appendChild(d.createTextNode(
				req.getAdminId()));
		retVal.appendChild(contextChild);

		// The administrator password goes out as plain element text, like every other field.
		contextChild = d.createElementNS(REGISTRATION_REQUEST_NS,
				RegConstants.REGISTRATION_ADMIN_ID_PW);
		contextChild.appendChild(d.createTextNode(
				req.getAdminPassword()));
		retVal.appendChild(contextChild);

		contextChild = d.createElementNS(REGISTRATION_REQUEST_NS,
				RegConstants.REGISTRATION_SIGN_CERT_REQ);
		contextChild.appendChild(d.createTextNode(
				req.getCertSignRequest()));
		retVal.appendChild(contextChild);

		contextChild = d.createElementNS(REGISTRATION_REQUEST_NS,
				RegConstants.REGISTRATION_VALID_DAYS);
		contextChild.appendChild(d.createTextNode(
				req.getValidDays()));
		retVal.appendChild(contextChild);

		contextChild = d.createElementNS(REGISTRATION_REQUEST_NS,
				RegConstants.REGISTRATION_OPERATION);
		contextChild.appendChild(d.createTextNode(
				req.getOperation()));
		retVal.appendChild(contextChild);
		
		contextChild = d.createElementNS(REGISTRATION_REQUEST_NS,
				RegConstants.REGISTRATION_PDT_PLUGIN_EXT);
		contextChild.appendChild(d.createTextNode(req.getPDTExtensionId()));
		retVal.appendChild(contextChild);

		contextChild = d.createElementNS(REGISTRATION_REQUEST_NS,
				RegConstants.REGISTRATION_PDT_REGISTER);
		contextChild.appendChild(d.createTextNode(req.getRegisterPDT()));
		retVal.appendChild(contextChild);

		// RegistrationId closes the list; the caller owns the returned element and must append it
		// somewhere, for example through convert2mex.
		contextChild = d.createElementNS(REGISTRATION_REQUEST_NS,
				RegConstants.REGISTRATION_ID);
		contextChild.appendChild(d.createTextNode(req.getRegistrationID()));
		retVal.appendChild(contextChild);
		return retVal;
	}
}
