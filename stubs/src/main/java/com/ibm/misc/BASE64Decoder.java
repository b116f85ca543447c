/*
 * Stand-in for the vendor JDK's BASE64 decoder: hands on to java.util.Base64 (MIME form,
 * line breaks skipped).
 */
package com.ibm.misc;

import java.io.IOException;
import java.util.Base64;

/**
 * Decodes Base64 text.
 */
public class BASE64Decoder {

	/**
	 * @param text Base64 text, line breaks allowed
	 * @return the decoded bytes
	 * @throws IOException when the text is not Base64
	 */
	public byte[] decodeBuffer(String text) throws IOException {
		try {
			return Base64.getMimeDecoder().decode(text);
		} catch (IllegalArgumentException e) {
			throw new IOException(e.getMessage(), e);
		}
	}
}
