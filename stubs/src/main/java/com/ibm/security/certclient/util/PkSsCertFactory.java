/*
 * Stand-in for the vendor JDK's self-signed certificate factory: hands on to BouncyCastle to
 * build a real X.509 v3 certificate signed with SHA256withRSA by the JDK's providers (the
 * vendor provider name is not needed for that and is ignored).
 */
package com.ibm.security.certclient.util;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Date;
import java.util.List;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import com.ibm.security.certclient.base.PkRejectionException;

/**
 * Makes self-signed certificates.
 */
public class PkSsCertFactory {

	/**
	 * Makes a self-signed certificate.
	 * @param keySize RSA key size when a key pair is generated
	 * @param subjectDN subject and issuer DN
	 * @param validDays days the certificate is valid from notBefore
	 * @param notBefore start of validity, now when null
	 * @param useRSA RSA keys (the only kind made)
	 * @param useShortSubjectKeyId not used
	 * @param subjectAltNames not used
	 * @param keyUsage not used
	 * @param extKeyUsage not used
	 * @param provider not used
	 * @param keyPair the key pair, or null to generate one
	 * @param isCA whether the certificate may sign others
	 * @return the certificate with its private key
	 * @throws PkRejectionException when the DN or key is not usable
	 */
	public static PkSsCertificate newSsCert(int keySize, String subjectDN, int validDays, Date notBefore,
			boolean useRSA, boolean useShortSubjectKeyId, List<String> subjectAltNames, List<String> keyUsage,
			List<String> extKeyUsage, String provider, KeyPair keyPair, boolean isCA) throws PkRejectionException {
		try {
			if (keyPair == null) {
				KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
				generator.initialize(keySize);
				keyPair = generator.generateKeyPair();
			}
			Date start = notBefore == null ? new Date() : notBefore;
			Date end = new Date(start.getTime() + validDays * 86400000L);
			X500Principal name = new X500Principal(subjectDN);
			JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name,
					new BigInteger(64, new SecureRandom()), start, end, name, keyPair.getPublic());
			builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(isCA));
			builder.addExtension(Extension.subjectKeyIdentifier, false,
					new JcaX509ExtensionUtils().createSubjectKeyIdentifier(keyPair.getPublic()));
			return new PkSsCertificate(new JcaX509CertificateConverter().getCertificate(
					builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(keyPair.getPrivate()))),
					keyPair.getPrivate());
		} catch (Exception e) {
			throw new PkRejectionException(e.getMessage(), e);
		}
	}
}
