/*
 * Stand-in for the policy server's registration service (the server is not rebuilt): a small
 * SOAP server on a loopback port that answers WS-MetadataExchange GetMetadata at every path.
 * PublicCertRequest hands out the server's own self-signed certificate; PDTPublicCertRequest
 * stores the certificate that the Registration reference parameter (a SOAP header block)
 * carries; RegistrationRequest records a register (name, host, port, plug-in and extension ids,
 * certificate, valid days, locale) and removes it on unregister. Each reply is a
 * Metadata/MetadataSection whose element holds Status (Success or Failure) and StatusMessage.
 * What it holds is printed after each request. Start it with
 * java com.ibm.tspm.registration.server.RegistrationServer [port [common name]].
 */
package com.ibm.tspm.registration.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.namespace.QName;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPMessage;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.ibm.security.certclient.util.PkSsCertFactory;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * The registration service of the policy server.
 */
public class RegistrationServer {

	/** Namespace of the registration parameters and replies. */
	public static final String TSPM = "http://registration.tspm.ibm.com/RegistrationService";
	/** Namespace of WS-MetadataExchange. */
	public static final String MEX = "http://schemas.xmlsoap.org/ws/2004/09/mex";
	private static final String[] REGISTER_FIELDS = { "PDTName", "PDTHost", "PDTPort", "PDTPluginId",
			"PDTExtensionId", "Certificate", "ValidDays", "PDTLocale" };

	private final HttpServer http;
	private final X509Certificate certificate;
	private final PrintStream out;
	private final Map<String, X509Certificate> pdtCertificates = new TreeMap<String, X509Certificate>();
	private final Map<String, Map<String, String>> registrations = new TreeMap<String, Map<String, String>>();

	/**
	 * Starts the service.
	 * @param port the loopback port, 0 for a free one
	 * @param commonName the CN of the server's certificate
	 * @param out where what it holds is printed
	 * @throws Exception when the port or the certificate cannot be had
	 */
	public RegistrationServer(int port, String commonName, PrintStream out) throws Exception {
		this.out = out;
		certificate = PkSsCertFactory.newSsCert(2048, "cn=" + commonName + ",ou=product,o=example,c=us", 3652,
				null, true, false, null, null, null, null, null, false).getCertificate();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	/** @return the port it listens on */
	public int getPort() {
		return http.getAddress().getPort();
	}

	/** @return the certificate it hands out */
	public X509Certificate getCertificate() {
		return certificate;
	}

	/** Stops the service. */
	public void stop() {
		http.stop(0);
	}

	/** @return the stored PDT certificates and the registered PDTs, one a line */
	public synchronized String holdings() {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, X509Certificate> pdt : pdtCertificates.entrySet()) {
			text.append("certificate ").append(pdt.getKey()).append(": ")
					.append(pdt.getValue().getSubjectX500Principal()).append(" serial ")
					.append(pdt.getValue().getSerialNumber()).append('\n');
		}
		for (Map.Entry<String, Map<String, String>> pdt : registrations.entrySet()) {
			text.append("registered ").append(pdt.getKey()).append(":");
			for (Map.Entry<String, String> field : pdt.getValue().entrySet()) {
				text.append(' ').append(field.getKey()).append('=').append(field.getValue());
			}
			text.append('\n');
		}
		return text.toString();
	}

	private void handle(HttpExchange exchange) throws IOException {
		byte[] reply;
		try {
			MimeHeaders headers = new MimeHeaders();
			headers.addHeader("Content-Type", exchange.getRequestHeaders().getFirst("Content-Type"));
			SOAPMessage request = MessageFactory.newInstance().createMessage(headers, exchange.getRequestBody());
			Element getMetadata = child(request.getSOAPBody(), MEX, "GetMetadata");
			String identifier = getMetadata == null ? null : text(child(getMetadata, MEX, "Identifier"));
			Map<String, String> parameters = parameters(request.getSOAPHeader());
			Map<String, String> result = new LinkedHashMap<String, String>();
			synchronized (this) {
				answer(identifier, parameters, result);
			}
			reply = response(getMetadata == null ? null : text(child(getMetadata, MEX, "Dialect")), identifier, result);
			out.println(identifier + ": " + result.get("Status") + " - " + result.get("StatusMessage"));
			out.print(holdings());
			out.flush();
		} catch (Exception e) {
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
			out.println("Bad request: " + e);
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(200, reply.length);
		exchange.getResponseBody().write(reply);
		exchange.close();
	}

	/** Carries out one request: fills Status, StatusMessage and maybe Certificate. */
	private void answer(String identifier, Map<String, String> parameters, Map<String, String> result)
			throws Exception {
		String name = parameters.get("PDTName");
		if ("PublicCertRequest".equals(identifier)) {
			result.put("Status", "Success");
			result.put("StatusMessage", "Certificate of " + certificate.getSubjectX500Principal());
			result.put("Certificate", Base64.getMimeEncoder().encodeToString(certificate.getEncoded()));
		} else if ("PDTPublicCertRequest".equals(identifier) && name != null && parameters.containsKey("Certificate")) {
			pdtCertificates.put(name, parse(parameters.get("Certificate")));
			result.put("Status", "Success");
			result.put("StatusMessage", "Certificate of PDT " + name + " stored");
		} else if ("RegistrationRequest".equals(identifier) && "register".equals(parameters.get("Operation"))) {
			Map<String, String> fields = new LinkedHashMap<String, String>();
			for (String field : REGISTER_FIELDS) {
				if (parameters.get(field) == null) {
					throw new IllegalArgumentException("register without " + field);
				}
				fields.put(field, "Certificate".equals(field)
						? parse(parameters.get(field)).getSubjectX500Principal().toString() : parameters.get(field));
			}
			fields.remove("PDTName");
			registrations.put(name, fields);
			result.put("Status", "Success");
			result.put("StatusMessage", "PDT " + name + " registered");
		} else if ("RegistrationRequest".equals(identifier) && "unregister".equals(parameters.get("Operation"))) {
			boolean known = registrations.remove(name) != null;
			result.put("Status", known ? "Success" : "Failure");
			result.put("StatusMessage", "PDT " + name + (known ? " unregistered" : " is not registered"));
		} else {
			result.put("Status", "Failure");
			result.put("StatusMessage", "Cannot answer " + identifier + " with parameters " + parameters.keySet());
		}
	}

	private static X509Certificate parse(String base64) throws Exception {
		return (X509Certificate) CertificateFactory.getInstance("X.509")
				.generateCertificate(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
	}

	/** The children of tspm:RegistrationParameters in the header's reference parameters. */
	private static Map<String, String> parameters(SOAPHeader header) {
		Map<String, String> parameters = new LinkedHashMap<String, String>();
		Element registration = header == null ? null : child(header, TSPM, "Registration");
		Element list = registration == null ? null : child(registration, TSPM, "RegistrationParameters");
		NodeList children = list == null ? null : list.getChildNodes();
		for (int i = 0; children != null && i < children.getLength(); i++) {
			if (children.item(i) instanceof Element) {
				parameters.put(children.item(i).getLocalName(), children.item(i).getTextContent());
			}
		}
		return parameters;
	}

	private static Element child(Element parent, String namespace, String name) {
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && namespace.equals(node.getNamespaceURI()) && name.equals(node.getLocalName())) {
				return (Element) node;
			}
		}
		return null;
	}

	private static String text(Element element) {
		return element == null ? null : element.getTextContent().trim();
	}

	/** The SOAP reply: Metadata with one MetadataSection holding the result. */
	private static byte[] response(String dialect, String identifier, Map<String, String> result)
			throws SOAPException, IOException {
		SOAPMessage message = MessageFactory.newInstance().createMessage();
		SOAPBody body = message.getSOAPBody();
		SOAPElement section = body.addChildElement(new QName(MEX, "Metadata", "mex"))
				.addChildElement(new QName(MEX, "MetadataSection", "mex"));
		section.setAttribute("Dialect", dialect == null ? TSPM : dialect);
		if (identifier != null) {
			section.setAttribute("Identifier", identifier);
		}
		SOAPElement response = section.addChildElement(new QName(TSPM, "RegistrationResponse", "tspm"));
		for (Map.Entry<String, String> entry : result.entrySet()) {
			response.addChildElement(new QName(TSPM, entry.getKey(), "tspm")).setTextContent(entry.getValue());
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		message.writeTo(bytes);
		return bytes.toByteArray();
	}

	/**
	 * Starts the service and runs until stopped.
	 * @param args [port [common name]], port 9080 and CN tspm_default by default
	 * @throws Exception when it cannot start
	 */
	public static void main(String[] args) throws Exception {
		RegistrationServer server = new RegistrationServer(args.length > 0 ? Integer.parseInt(args[0]) : 9080,
				args.length > 1 ? args[1] : "tspm_default", System.out);
		System.out.println("Registration service on http://127.0.0.1:" + server.getPort() + "/ with certificate "
				+ server.getCertificate().getSubjectX500Principal());
	}
}
