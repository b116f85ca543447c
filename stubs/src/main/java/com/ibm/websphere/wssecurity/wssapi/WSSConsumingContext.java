/*
 * Stand-in for the application server's WS-Security API (not rebuilt): What is checked on an inbound message.
 */
package com.ibm.websphere.wssecurity.wssapi;

import java.util.Map;

import com.ibm.websphere.wssecurity.wssapi.decryption.WSSDecryption;
import com.ibm.websphere.wssecurity.wssapi.verification.WSSVerification;

/**
 * What is checked on an inbound message.
 */
public interface WSSConsumingContext {

	/** @param decryption a decryption to apply */
	void add(WSSDecryption decryption);

	/** @param verification a verification to apply */
	void add(WSSVerification verification);

	/**
	 * @param requestContext the request context of the port
	 * @throws WSSException when the security cannot be set up
	 */
	void process(Map<String, Object> requestContext) throws WSSException;
}
