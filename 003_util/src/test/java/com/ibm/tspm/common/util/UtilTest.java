/*
 * Tests that XSSUtil.containsBadness flags markup and script and passes plain text, and that
 * SignatureUtils signs a DOM element so the JDK's XML signature validator accepts it. The signing
 * test makes a throwaway RSA key with the JDK's keytool in a temporary directory and signs one
 * element. It then validates the signature, alters the element's text and expects validation to
 * fail.
 */
package com.ibm.tspm.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class UtilTest {

	@Test
	void containsBadnessFindsMarkupAndScript() {
		assertTrue(XSSUtil.containsBadness("name<script>"));
		assertTrue(XSSUtil.containsBadness("a %3Cb"));
		assertTrue(XSSUtil.containsBadness("x='javascript:go()'"));
		assertTrue(XSSUtil.containsBadness("alert (1)"));
		assertFalse(XSSUtil.containsBadness("Finance folder 2012"));
	}

	@Test
	void signedElementVerifiesWithTheJdkValidator(@TempDir Path dir) throws Exception {
		File ks = dir.resolve("k.p12").toFile();
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-alias", "pdt", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=pdt", "-validity", "2",
				"-storetype", "PKCS12", "-keystore", ks.getPath(), "-storepass", "secret", "-keypass", "secret")
				.inheritIO().start();
		assertEquals(0, p.waitFor());
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(ks)) {
			store.load(in, "secret".toCharArray());
		}
		X509Certificate cert = (X509Certificate) store.getCertificate("pdt");
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(
				"<root><a id='one'>1</a><b id='two'>2</b></root>".getBytes(StandardCharsets.UTF_8)));
		// The literal has no whitespace, so the root's first child is the element with id 'one'
		// rather than a text node, which the cast needs.
		Element a = (Element) doc.getDocumentElement().getFirstChild();
		assertFalse(SignatureUtils.isSigned(a));

		// Only one of the two ids exists in the document, yet the checks below expect exactly one
		// Signature and a valid one.
		SignatureUtils.sign(Arrays.asList("one", "missing"), (PrivateKey) store.getKey("pdt", "secret".toCharArray()),
				doc.getDocumentElement(), cert, a);

		assertTrue(SignatureUtils.isSigned(a));
		NodeList sigs = doc.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature");
		assertEquals(1, sigs.getLength());
		DOMValidateContext ctx = new DOMValidateContext(cert.getPublicKey(), sigs.item(0));
		// The parser has no schema, so 'id' is not an ID attribute until it is registered here;
		// only then can the validator resolve a reference to the element.
		ctx.setIdAttributeNS(a, null, "id");
		ctx.setProperty("org.jcp.xml.dsig.secureValidation", Boolean.FALSE);
		assertTrue(XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(ctx).validate(ctx));
		// Changing the signed text must break the digest, so a fresh context built the same way
		// has to report the signature invalid.
		a.getFirstChild().setNodeValue("changed");
		ctx = new DOMValidateContext(cert.getPublicKey(), sigs.item(0));
		ctx.setIdAttributeNS(a, null, "id");
		ctx.setProperty("org.jcp.xml.dsig.secureValidation", Boolean.FALSE);
		assertFalse(XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(ctx).validate(ctx));
	}
}
