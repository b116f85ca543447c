/*
 * Stand-in for the vendor JDK's certificate-request factory: hands on to BouncyCastle to build
 * a real PKCS#10 request signed with SHA256withRSA.
 */
package com.ibm.security.certclient;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;

import com.ibm.security.certclient.base.PkException;
import com.ibm.security.certclient.base.PkRejectionException;

/**
 * Makes end-entity certificate requests.
 */
public class PkEeCertReqFactory {

	/**
	 * Makes a PKCS#10 request for the subject.
	 * @param keySize RSA key size when a key pair is generated
	 * @param subject the subject DN
	 * @param validDays validity asked for (not part of a PKCS#10 request)
	 * @param useRSA RSA keys (the only kind made)
	 * @param useShortSubjectKeyId not used
	 * @param a not used
	 * @param b not used
	 * @param c not used
	 * @param d not used
	 * @param e not used
	 * @param f not used
	 * @param keyPair the key pair, or null to generate one
	 * @return the request transaction
	 * @throws PkException when the request cannot be signed
	 */
	public static PkEeCertReqTransaction newCertRequest(int keySize, String subject, int validDays, boolean useRSA,
			boolean useShortSubjectKeyId, Object a, Object b, Object c, Object d, Object e, Object f, KeyPair keyPair)
			throws PkException {
		X500Principal name;
		try {
			name = new X500Principal(subject);
		} catch (RuntimeException x) {
			throw new PkRejectionException(x.getMessage(), x);
		}
		try {
			if (keyPair == null) {
				KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
				generator.initialize(keySize);
				keyPair = generator.generateKeyPair();
			}
			return new PkEeCertReqTransaction(new JcaPKCS10CertificationRequestBuilder(name, keyPair.getPublic())
					.build(new JcaContentSignerBuilder("SHA256withRSA").build(keyPair.getPrivate())).getEncoded());
		} catch (Exception x) {
			throw new PkException(x.getMessage(), x);
		}
	}
}
