/*
 * Stand-in for the vendor JDK's certificate-request transaction: holds the PKCS#10 request
 * made for a CA.
 */
package com.ibm.security.certclient;

import com.ibm.security.certclient.base.PkException;

/**
 * A certificate request on its way to a CA.
 */
public class PkEeCertReqTransaction {

	private final byte[] request;

	PkEeCertReqTransaction(byte[] request) {
		this.request = request;
	}

	/**
	 * @return the DER-encoded PKCS#10 request
	 * @throws PkException never in this stand-in
	 */
	public byte[] getPKCS10CertReq() throws PkException {
		return request.clone();
	}
}
