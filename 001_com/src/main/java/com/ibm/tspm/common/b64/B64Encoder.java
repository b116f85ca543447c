package com.ibm.tspm.common.b64;

import java.io.IOException;
import java.io.InputStream;

/**
 * Implemented by a class that can provide a simple implementation of BASE64 encode functionality.
 */
public interface B64Encoder {

    static String B64Encoder_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";

    static String B64Encoder_java_copyright = "Licensed Materials - Property of IBM\n"
        + "5724-S24\n"
        + "(C) Copyright IBM Corporation 2008. All Rights Reserved.\n"
        + "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n"
        + "restricted by GSA ADP Schedule Contract with IBM Corp.\n";

    /**
     * Returns a byte array of encoded data.
     * <p>
     * RFC 2045 requires CRLF to be inserted after every 76 characters.
     *
     * @param stream the plain text stream
     * @param crlf <code>true</code> to insert <code>CR LF</code> after every 76 characters
     * @return a byte array of encoded data
     * @throws IOException if an I/O error occurs.
     * @throws NullPointerException if the stream is <code>null</code>.
     */
    byte[] encode(InputStream stream, boolean crlf) throws IOException, NullPointerException;

}
