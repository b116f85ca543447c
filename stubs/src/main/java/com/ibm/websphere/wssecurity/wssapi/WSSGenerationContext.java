/*
 * Stand-in for the application server's WS-Security API (not rebuilt): What is added to an outbound message.
 */
package com.ibm.websphere.wssecurity.wssapi;

import java.util.Map;

import com.ibm.websphere.wssecurity.wssapi.encryption.WSSEncryption;
import com.ibm.websphere.wssecurity.wssapi.signature.WSSSignature;
import com.ibm.websphere.wssecurity.wssapi.token.SecurityToken;

/**
 * What is added to an outbound message.
 */
public interface WSSGenerationContext {

	/** @param token a token to add */
	void add(SecurityToken token);

	/** @param signature a signature to add */
	void add(WSSSignature signature);

	/** @param encryption an encryption to add */
	void add(WSSEncryption encryption);

	/**
	 * @param requestContext the request context of the port
	 * @throws WSSException when the security cannot be set up
	 */
	void process(Map<String, Object> requestContext) throws WSSException;
}
