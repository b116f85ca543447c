/*
 * Stand-in for the application server's WS-Security API (not rebuilt): A decryption of an inbound message; decrypts nothing here.
 */
package com.ibm.websphere.wssecurity.wssapi.decryption;

/**
 * A decryption of an inbound message; decrypts nothing here.
 */
public interface WSSDecryption {

	/** @param method a key encryption method accepted */
	void addAllowedKeyEncryptionMethod(String method);
}
