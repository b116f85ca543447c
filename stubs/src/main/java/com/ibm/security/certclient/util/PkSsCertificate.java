/*
 * Stand-in for the vendor JDK's self-signed certificate holder.
 */
package com.ibm.security.certclient.util;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/**
 * A self-signed certificate with its private key.
 */
public class PkSsCertificate {

	private final X509Certificate certificate;
	private final PrivateKey key;

	PkSsCertificate(X509Certificate certificate, PrivateKey key) {
		this.certificate = certificate;
		this.key = key;
	}

	/** @return the certificate */
	public X509Certificate getCertificate() {
		return certificate;
	}

	/** @return the private key that signed it */
	public PrivateKey getKey() {
		return key;
	}
}
