/*
 * Stand-in for the JDK's implementation of the legacy javax.security.cert.X509Certificate, which
 * JDK 17 no longer ships (its getInstance fails for every certificate). It hands on to a
 * java.security.cert.X509Certificate read by the JDK's X.509 CertificateFactory.
 */
package com.sun.security.cert.internal.x509;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CertificateFactory;
import java.util.Date;

import javax.security.cert.CertificateEncodingException;
import javax.security.cert.CertificateException;
import javax.security.cert.CertificateExpiredException;
import javax.security.cert.CertificateNotYetValidException;
import javax.security.cert.X509Certificate;

/**
 * A legacy X.509 certificate read from its DER encoding.
 */
@SuppressWarnings("removal")
public class X509V1CertImpl extends X509Certificate {

	private final java.security.cert.X509Certificate cert;

	/**
	 * @param encoded the DER-encoded certificate
	 * @throws CertificateException when it is not a certificate
	 */
	public X509V1CertImpl(byte[] encoded) throws CertificateException {
		try {
			cert = (java.security.cert.X509Certificate) CertificateFactory.getInstance("X.509")
					.generateCertificate(new ByteArrayInputStream(encoded));
		} catch (java.security.cert.CertificateException | RuntimeException e) {
			throw new CertificateException(e.getMessage());
		}
	}

	public void checkValidity() throws CertificateExpiredException, CertificateNotYetValidException {
		checkValidity(new Date());
	}

	public void checkValidity(Date date) throws CertificateExpiredException, CertificateNotYetValidException {
		try {
			cert.checkValidity(date);
		} catch (java.security.cert.CertificateExpiredException e) {
			throw new CertificateExpiredException(e.getMessage());
		} catch (java.security.cert.CertificateNotYetValidException e) {
			throw new CertificateNotYetValidException(e.getMessage());
		}
	}

	public int getVersion() {
		return cert.getVersion() - 1;
	}

	public BigInteger getSerialNumber() {
		return cert.getSerialNumber();
	}

	public Principal getIssuerDN() {
		return cert.getIssuerX500Principal();
	}

	public Principal getSubjectDN() {
		return cert.getSubjectX500Principal();
	}

	public Date getNotBefore() {
		return cert.getNotBefore();
	}

	public Date getNotAfter() {
		return cert.getNotAfter();
	}

	public String getSigAlgName() {
		return cert.getSigAlgName();
	}

	public String getSigAlgOID() {
		return cert.getSigAlgOID();
	}

	public byte[] getSigAlgParams() {
		return cert.getSigAlgParams();
	}

	public byte[] getEncoded() throws CertificateEncodingException {
		try {
			return cert.getEncoded();
		} catch (java.security.cert.CertificateEncodingException e) {
			throw new CertificateEncodingException(e.getMessage());
		}
	}

	public void verify(PublicKey key) throws CertificateException, NoSuchAlgorithmException, InvalidKeyException,
			NoSuchProviderException, SignatureException {
		try {
			cert.verify(key);
		} catch (java.security.cert.CertificateException e) {
			throw new CertificateException(e.getMessage());
		}
	}

	public void verify(PublicKey key, String sigProvider) throws CertificateException, NoSuchAlgorithmException,
			InvalidKeyException, NoSuchProviderException, SignatureException {
		try {
			cert.verify(key, sigProvider);
		} catch (java.security.cert.CertificateException e) {
			throw new CertificateException(e.getMessage());
		}
	}

	public String toString() {
		return cert.toString();
	}

	public PublicKey getPublicKey() {
		return cert.getPublicKey();
	}
}
