/*
 * Stand-in for the vendor JDK's BASE64 encoder: hands on to java.util.Base64 (MIME form,
 * lines of 76 characters).
 */
package com.ibm.misc;

import java.util.Base64;

/**
 * Encodes bytes as Base64 text.
 */
public class BASE64Encoder {

	/**
	 * @param data the bytes to encode
	 * @return their Base64 text, broken into lines of 76 characters
	 */
	public String encode(byte[] data) {
		return Base64.getMimeEncoder(76, new byte[] { '\n' }).encodeToString(data);
	}
}
