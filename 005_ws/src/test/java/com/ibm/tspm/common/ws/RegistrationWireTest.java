/*
 * Checks that the registration and metadata-exchange factories turn their beans into DOM elements
 * and back without losing fields. It also checks that a registration request can be wrapped in a
 * GetMetadata SOAP element and recovered, and that each parser refuses an element of the wrong
 * name. Every document comes from a namespace-aware builder, since elements are found by
 * namespace.
 */
package com.ibm.tspm.common.ws;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.soap.SOAPElement;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.ibm.tspm.common.ws.mex.GetMetadata;
import com.ibm.tspm.common.ws.mex.MetadataExchangeFactory;
import com.ibm.tspm.common.ws.registration.RegRequest;
import com.ibm.tspm.common.ws.registration.RegRequestFactory;
import com.ibm.tspm.common.ws.registration.RegResponse;
import com.ibm.tspm.common.ws.registration.RegResponseFactory;

class RegistrationWireTest {

	private static Document newDocument() throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		return f.newDocumentBuilder().newDocument();
	}

	@Test
	void requestRoundTripKeepsEveryFieldAndConvertsToMex() throws Exception {
		RegRequest req = new RegRequest();
		String[] fields = { "Host", "Port", "HttpsPort", "AdminId", "AdminPassword", "PDTName", "PDTPluginId",
				"CertSignRequest", "ValidDays", "Operation", "PDTExtensionId", "RegisterPDT", "RegistrationVersion",
				"RegistrationID" };
		// Setter and getter names are built from each field name, and each value is the name plus
		// '-value', e.g. Port gets 'Port-value', so two fields swapped in serializing show up as a
		// mismatch named by the field.
		for (String f : fields) {
			RegRequest.class.getMethod("set" + f, String.class).invoke(req, f + "-value");
		}
		Document doc = newDocument();
		Element xml = RegRequestFactory.serializeRegRequest(doc, req);
		RegRequest back = RegRequestFactory.parseRegRequest(xml);
		for (String f : fields) {
			assertEquals(f + "-value", RegRequest.class.getMethod("get" + f).invoke(back), f);
		}

		// The wrapped request is found again by its namespace and local name and parsed, and one
		// field is checked to have survived.
		SOAPElement mex = RegRequestFactory.convert2mex(xml, doc);
		assertEquals("GetMetadata", mex.getLocalName());
		Element inner = (Element) mex.getElementsByTagNameNS(RegRequestFactory.REGISTRATION_REQUEST_NS, "RegistrationRequest").item(0);
		assertEquals("RegistrationID-value", RegRequestFactory.parseRegRequest(inner).getRegistrationID());
	}

	@Test
	void responseAndGetMetadataRoundTrip() throws Exception {
		RegResponse resp = new RegResponse();
		resp.setSignedCert("CERT");
		resp.setStatus("SUCCESS");
		resp.setStatusMsg("registered");
		RegResponse back = RegResponseFactory.parseRegResponse(RegResponseFactory.serializeRegResponse(newDocument(), resp));
		assertEquals("CERT", back.getSignedCert());
		assertEquals("SUCCESS", back.getStatus());
		assertEquals("registered", back.getStatusMsg());

		GetMetadata gm = new GetMetadata();
		gm.setDialect("urn:dialect");
		gm.setIdentifier("urn:id");
		GetMetadata gmBack = MetadataExchangeFactory.parseGetMetadata(MetadataExchangeFactory.serializeGetMetadata(newDocument(), gm));
		assertEquals("urn:dialect", gmBack.getDialect());
		assertEquals("urn:id", gmBack.getIdentifier());
		// No nodes were set, so the parsed GetMetadata must hold an empty list, not null.
		assertEquals(0, gmBack.getNodes().size());
	}

	@Test
	void wrongRootElementsAreRefusedWithTheirMessage() throws Exception {
		Element other = newDocument().createElementNS("urn:x", "Other");
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
				() -> MetadataExchangeFactory.parseGetMetadata(other));
		// The message names the expected and the found local name.
		assertEquals("The element GetMetadata was expected, but Other was found.", e.getMessage());
		e = assertThrows(IllegalArgumentException.class, () -> RegRequestFactory.parseRegRequest(other));
		assertEquals("The element RegistrationRequest was expected, but Other was found.", e.getMessage());
		// Only the exception type is checked for the response parser.
		assertThrows(IllegalArgumentException.class, () -> RegResponseFactory.parseRegResponse(other));
		// A GetMetadata with no dialect refuses an identifier, so the round trip above sets the
		// dialect first.
		assertThrows(IllegalStateException.class, () -> new GetMetadata().setIdentifier("id"));
	}
}
