package com.ibm.tspm.common.b64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Returns instances of encoders that provide a simple implementation of BASE64 encode functionality.
 * It is not required that synchronized be used with the methods in <code>B64Encoder</code> instances provided
 * by this factory.
 */
public final class B64EncoderFactory {

    private static final String B64EncoderFactory_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";

    private static final String B64EncoderFactory_java_copyright = "Licensed Materials - Property of IBM\n"
        + "5724-S24\n"
        + "(C) Copyright IBM Corporation 2008. All Rights Reserved.\n"
        + "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n"
        + "restricted by GSA ADP Schedule Contract with IBM Corp.\n";

    /**
     * Always throws <code>UnsupportedOperationException</code>.
     *
     * @throws UnsupportedOperationException always.
     */
    private B64EncoderFactory() {
        // Throwing here, not just hiding the constructor, also stops reflective instantiation. The
        // class only hands out encoders.
        throw new UnsupportedOperationException();
    }

    /**
     * Returns a <code>B64Encoder</code>.
     *
     * @return A <code>B64Encoder</code>.
     */
    public static B64Encoder newEncoder() {
        // Each call returns a new encoder. Its only field is final and all state lives in locals
        // of encode, so one instance can be shared between callers.
        return new EncoderImpl();
    }

    /**
     * Encoding implementation.
     */
    private static final class EncoderImpl implements B64Encoder {

        /**
         * RFC 2045 crlf sequence.
         */
        private static final byte[] CRLF = { 0x0D, 0x0A };

        /**
         * B64 character table.
         */
        private final B64Table table;

        /**
         * Creates a new <code>EncoderImpl</code>.
         */
        public EncoderImpl() {
            table = B64TableFactory.newTable();
        }

        /**
         * Returns a byte array of encoded data.
         * <p>
         * RFC 2045 requires CRLF to be inserted after every 76 characters.
         *
         * @param input the plain text stream
         * @param crlf <code>true</code> to insert <code>CR LF</code> after every 76 characters
         * @return a byte array of encoded data
         * @throws IOException on I/O failure.
         * @throws NullPointerException if the stream is <code>null</code>.
         */
        public byte[] encode(InputStream input, boolean crlf) throws IOException, NullPointerException {
            if (input == null) {
                throw new NullPointerException();
            }

            int next = -1;
            int buf0 = -1;
            int buf1 = -1;
            int state = 0;

            int len = input.available();
            // Output is four characters per three bytes, and this is only an initial capacity. For
            // example, 30 bytes gives 42 for 40 characters. Line breaks are not counted, and the
            // buffer grows as needed.
            len = len <= 0 ? 64 : (len * 8 / 6) + 2;
            final ByteArrayOutputStream output = new ByteArrayOutputStream(len);

            // counts 4-character groups; 19 groups make a 76-character line
            int min = 0;
            // read() yields 0 to 255, so buf0, buf1 and next never carry sign bits into the
            // shifts.
            while ((next = input.read()) != -1) {
                if (state == 0) {
                    buf0 = next;
                    state++;
                } else if (state == 1) {
                    buf1 = next;
                    state++;
                } else if (state == 2) {
                    encode(output, buf0, buf1, next);
                    state = 0;
                    if (crlf) {
                        // min is 18 at the 19th group, so the break follows every 57 input bytes.
                        // Only full groups count. An input whose length is a multiple of 57
                        // therefore ends with CR LF, and a padded last group never adds one.
                        if (min == 18) {
                            output.write(CRLF);
                            min = 0;
                        } else {
                            min++;
                        }
                    }
                }
            }

            // One leftover byte gives two characters plus "==", and two leftover bytes give three
            // characters plus "=". Empty input gives an empty array.
            if (state == 1) {
                encode(output, buf0);
            } else if (state == 2) {
                encode(output, buf0, buf1);
            }

            return output.toByteArray();
        }

        /**
         * Encodes input data.
         *
         * @param output the output stream
         * @param d1 input byte 1
         * @throws IOException on I/O failure.
         */
        private void encode(OutputStream output, int d1) throws IOException {
            // byte 1: six msb of d1
            // byte 2: two lsb of d1, four zeroes
            // pads 3 and 4
            final byte a1 = table.getEncoding((byte) (d1 >>> 2));
            // This moves the two low bits of d1 to bits 4 and 5 and masks to six bits. For
            // example, "M" (77) gives 77 >>> 2 = 19 and (77 << 4) & 0x3F = 16, which is "TQ==".
            final byte a2 = table.getEncoding((byte) ((d1 << 4) & 0x3F));
            output.write(a1);
            output.write(a2);
            output.write(table.getPad());
            output.write(table.getPad());
        }

        /**
         * Encodes input data.
         *
         * @param output the output stream
         * @param d1 input byte 1
         * @param d2 input byte 2
         * @throws IOException on I/O failure.
         */
        private void encode(OutputStream output, int d1, int d2) throws IOException {
            // byte 1: six msb of d1
            // byte 2: two lsb of d1, four msb of d2
            // byte 3: four lsb of d2, two zeroes
            // pad 4
            final byte a1 = table.getEncoding((byte) (d1 >>> 2));
            // For example, "Ma" (77, 97) gives 16 | (97 >>> 4) = 22, then (97 << 2) & 0x3F = 4,
            // which is "TWE=".
            final byte a2 = table.getEncoding((byte) (((d1 << 4) & 0x3F) | (d2 >>> 4)));
            final byte a3 = table.getEncoding((byte) ((d2 << 2) & 0x3F));
            output.write(a1);
            output.write(a2);
            output.write(a3);
            output.write(table.getPad());
        }

        /**
         * Encodes input data.
         *
         * @param output the output stream
         * @param d1 input byte 1
         * @param d2 input byte 2
         * @param d3 input byte 3
         * @throws IOException on I/O failure.
         */
        private void encode(OutputStream output, int d1, int d2, int d3) throws IOException {
            // byte 1: six msb of d1
            // byte 2: two lsb of d1, four msb of d2
            // byte 3: four lsb of d2, two msb of d3
            // byte 4: six lsb of d3
            final byte a1 = table.getEncoding((byte) (d1 >>> 2));
            // With inputs of at most 255, every index stays within 0 to 63, so getEncoding never
            // returns -1 here. "Man" (77, 97, 110) gives sextets 19, 22, 5, 46, which is "TWFu".
            final byte a2 = table.getEncoding((byte) (((d1 << 4) & 0x3F) | (d2 >>> 4)));
            final byte a3 = table.getEncoding((byte) (((d2 << 2) & 0x3F) | (d3 >>> 6)));
            final byte a4 = table.getEncoding((byte) (d3 & 0x3F));
            output.write(a1);
            output.write(a2);
            output.write(a3);
            output.write(a4);
        }

    }

}
