package com.ibm.tspm.common.b64;

import java.io.IOException;
import java.io.InputStream;

/**
 * Implemented by a class that can provide a simple implementation of BASE64 decode functionality.
 */
public interface B64Decoder {

    static String B64Decoder_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";

    static String B64Decoder_java_copyright = "Licensed Materials - Property of IBM\n"
        + "5724-S24\n"
        + "(C) Copyright IBM Corporation 2008. All Rights Reserved.\n"
        + "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n"
        + "restricted by GSA ADP Schedule Contract with IBM Corp.\n";

    /**
     * Returns a byte array of decoded data.
     *
     * @param stream the BASE64 stream
     * @return
     *     A byte array of decoded data.
     * @throws IOException if an I/O error occurs.
     * @throws NullPointerException if the stream is <code>null</code>.
     */
    byte[] decode(InputStream stream) throws IOException, NullPointerException;

}
