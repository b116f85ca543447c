/*
 * Stand-in for the host's obfuscation manager interface (not rebuilt).
 */
package com.ibm.tspm.api;

import com.ibm.tspm.datamodel.exception.TSPMException;

/**
 * Encrypts the secrets the host keeps, such as the passwords of registries.
 */
public interface IObfuscateManager {

	/**
	 * @param text a text
	 * @return whether it is a text this manager encrypted
	 */
	boolean isEncrypted(String text);

	/**
	 * @param text an encrypted text
	 * @return the plain text
	 * @throws TSPMException when it can't be decrypted
	 */
	String decrypt(String text) throws TSPMException;

	/**
	 * @param text a plain text
	 * @return the encrypted text
	 * @throws TSPMException when it can't be encrypted
	 */
	String encrypt(String text) throws TSPMException;
}
