/*
 * Checks that a generated PKCS#10 request decodes from Base64, has the given name as its whole
 * subject, and is signed by the key pair the request object keeps.
 */
package com.ibm.tspm.common.registration.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.junit.jupiter.api.Test;

import com.ibm.tspm.common.b64.BASE64Utility;

class CertRequestTest {

	@Test
	void requestParsesWithSubjectAndKey() throws Exception {
		CertRequest request = new CertRequest();
		String base64 = request.genCertReq("my-pdt", 365);
		PKCS10CertificationRequest parsed = new PKCS10CertificationRequest(BASE64Utility.decode(base64));
		assertEquals("CN=my-pdt", parsed.getSubject().toString());
		// isSignatureValid proves that getKeyPair returns the very pair that signed the request.
		assertTrue(parsed.isSignatureValid(new JcaContentVerifierProviderBuilder().build(request.getKeyPair().getPublic())));
	}
}
