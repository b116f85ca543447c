package com.ibm.tspm.common.b64;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Static Base64 encode and decode helpers.
 */
public final class BASE64Utility {

    private static final String BASE64Utility_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";

    private static final String BASE64Utility_java_copyright = "Licensed Materials - Property of IBM\n"
        + "5724-S24\n"
        + "(C) Copyright IBM Corporation 2008. All Rights Reserved.\n"
        + "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n"
        + "restricted by GSA ADP Schedule Contract with IBM Corp.\n";

    /**
     * This instance is shared by every caller. The factories state that no synchronization is
     * required, and each call keeps its state in locals.
     */
    private static final B64Decoder _dec = B64DecoderFactory.newDecoder();

    private static final B64Encoder _enc = B64EncoderFactory.newEncoder();

    /**
     * Always throws <code>UnsupportedOperationException</code>.
     *
     * @throws UnsupportedOperationException always.
     */
    private BASE64Utility() {
        throw new UnsupportedOperationException();
    }

    /**
     * Context-free Base64 decode method.  Since the utility provides a
     * public static method, it does not require a context.
     *
     * @param src the input byte array to decode, may be null
     * @return the decoded bytes, or <code>null</code> if src is null.
     * @throws IOException on I/O failure.
     */
    public static byte[] decode(byte[] src) throws IOException {
        if (src == null) {
            // Null maps to null here, whereas the decoder itself throws NullPointerException.
            return null;
        }
        ByteArrayInputStream input = new ByteArrayInputStream(src);
        return _dec.decode(input);
    }

    /**
     * Context-free Base64 decode method.  Since the utility provides a
     * public static method, it does not require a context.
     *
     * @param src the String to decode, may be null
     * @return the decoded bytes, or <code>null</code> if src is null
     * @throws IOException on I/O failure.
     */
    public static byte[] decode(String src) throws IOException {
        if (src == null) {
            return null;
        }
        // Characters outside ASCII become bytes above 127, which the decoder skips. A named
        // charset may raise UnsupportedEncodingException, which is an IOException.
        byte[] bytes = src.getBytes("UTF-8");
        return decode(bytes);
    }

    /**
     * Context-free Base64 encode method.  Since the utility provides a public
     * static method, it does not require a context.
     * <p>
     * RFC 2045 requires CRLF after each 76 characters
     *
     * @param src the byte[] to encode, may be null
     * @param crlf <code>true</code> to insert CR LF characters after every 76 characters
     * @return the base64 encoded byte array as string data, or null if the input was null
     * @throws IOException on I/O failure.
     */
    public static String encode(byte[] src, boolean crlf) throws IOException {
        if (src == null) {
            return null;
        }
        final ByteArrayInputStream input = new ByteArrayInputStream(src);
        final byte[] encoding = _enc.encode(input, crlf);
        // Encoder output holds only alphabet characters, '=', CR and LF, all ASCII, so each byte
        // becomes one character.
        return new String(encoding, "UTF-8");
    }

    /**
     * Context-free Base64 encode method, inserting CR LF after every 76 characters.
     *
     * @param src the byte[] to encode, may be null
     * @return a base64 encoded byte array as string data, or null if the input was null
     * @throws IOException on I/O failure.
     */
    public static String encode(byte[] src) throws IOException {
        // Defaults to line breaks after every 76 characters. Callers who want one unbroken line
        // call encode(src, false).
        return encode(src, true);
    }

}
