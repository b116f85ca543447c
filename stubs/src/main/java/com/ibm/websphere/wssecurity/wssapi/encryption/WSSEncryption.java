/*
 * Stand-in for the application server's WS-Security API (not rebuilt): An encryption of an outbound message; encrypts nothing here.
 */
package com.ibm.websphere.wssecurity.wssapi.encryption;

import javax.xml.namespace.QName;

import com.ibm.websphere.wssecurity.wssapi.WSSException;
import com.ibm.websphere.wssecurity.wssapi.token.SecurityToken;

/**
 * An encryption of an outbound message; encrypts nothing here.
 */
public interface WSSEncryption {

	/** @param header a header to encrypt */
	void addEncryptHeader(QName header);

	/**
	 * @param part a message part to encrypt
	 * @throws WSSException when the part is unknown
	 */
	void addEncryptPart(int part) throws WSSException;

	/**
	 * @param token a token to encrypt
	 * @param content whether only its content is encrypted
	 */
	void addEncryptPart(SecurityToken token, boolean content);

	/**
	 * @param method the key encryption method
	 * @throws WSSException when the method is unknown
	 */
	void setKeyEncryptionMethod(String method) throws WSSException;
}
