package com.ibm.tspm.common.b64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Returns instances of decoders that provide a simple implementation of BASE64 decode functionality.
 * It is not required that synchronized be used with the methods in <code>B64Decoder</code> instances provided
 * by this factory.
 */
public final class B64DecoderFactory {

    private static final String B64DecoderFactory_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";

    private static final String B64DecoderFactory_java_copyright = "Licensed Materials - Property of IBM\n"
        + "5724-S24\n"
        + "(C) Copyright IBM Corporation 2008. All Rights Reserved.\n"
        + "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n"
        + "restricted by GSA ADP Schedule Contract with IBM Corp.\n";

    /**
     * Always throws <code>UnsupportedOperationException</code>.
     *
     * @throws UnsupportedOperationException always.
     */
    private B64DecoderFactory() {
        // Throwing here, not just hiding the constructor, also stops reflective instantiation. The
        // class only hands out decoders.
        throw new UnsupportedOperationException();
    }

    /**
     * Returns a <code>B64Decoder</code>.
     *
     * @return A <code>B64Decoder</code>.
     */
    public static B64Decoder newDecoder() {
        // Each call returns a new decoder. It holds only final fields and keeps all parsing state
        // in locals of decode, so one instance can be shared, as BASE64Utility does.
        return new DecoderImpl();
    }

    /**
     * Decoding implementation
     */
    private static final class DecoderImpl implements B64Decoder {

        /**
         * B64 character table.
         */
        private final B64Table table;

        /**
         * B64 pad character.
         */
        private final byte pad;

        /**
         * Creates a new <code>DecoderImpl</code>.
         */
        public DecoderImpl() {
            table = B64TableFactory.newTable();
            // Read once here. decode compares it with every raw input byte.
            pad = table.getPad();
        }

        /**
         * Returns a byte array of decoded data.
         *
         * @param input the BASE64 stream
         * @return a byte array of decoded data.
         * @throws IOException on I/O failure.
         * @throws NullPointerException if the stream is <code>null</code>.
         */
        public byte[] decode(InputStream input) throws IOException, NullPointerException {
            if (input == null) {
                throw new NullPointerException();
            }

            int next = -1;
            int stateA = -1;
            int stateB = -1;
            int stateC = -1;

            int state = 0;
            // available() is only an estimate and may be 0 while data remains. It sizes the
            // initial buffer and never limits reading, and 0 or less falls back to 64.
            int len = input.available();
            len = len <= 0 ? 64 : len;
            final ByteArrayOutputStream output = new ByteArrayOutputStream(len);

            // state counts the sextets held for the current quartet, from 0 to 3. Characters
            // outside the alphabet, including CR, LF and bytes above 127, are skipped. A quartet
            // left incomplete at end of stream without padding writes nothing.
            while ((next = input.read()) != -1) {
                // read() returns 0 to 255, so the '=' byte compares directly. A pad seen in state
                // 0 or 1 matches neither branch and is ignored.
                if (next == pad) {
                    if (state == 2) {
                        // After "xx=", one byte is written only if some byte follows the first
                        // pad, normally the second '='. If the stream ends right after it, this
                        // group yields nothing. The break leaves the rest of the stream unread.
                        next = input.read();
                        if (next != -1) {
                            decode(output, (byte) stateA, (byte) stateB, (byte) -1, (byte) -1);
                        }
                        break;
                    } else if (state == 3) {
                        // "xxx=" gives two bytes, and nothing after the pad is read.
                        decode(output, (byte) stateA, (byte) stateB, (byte) stateC, (byte) -1);
                        break;
                    }
                } else {
                    // The cast turns 128 to 255 into negative bytes, which getValue maps to -1.
                    next = table.getValue((byte) next);
                    if (next < 0) {
                        continue;
                    }
                    if (state == 0) {
                        stateA = next;
                        state = 1;
                    } else if (state == 1) {
                        stateB = next;
                        state = 2;
                    } else if (state == 2) {
                        stateC = next;
                        state = 3;
                    } else if (state == 3) {
                        // A full quartet gives three bytes. For example, "TWFu" has sextets 19,
                        // 22, 5, 46 and decodes to bytes 77, 97, 110.
                        decode(output, (byte) stateA, (byte) stateB, (byte) stateC, (byte) next);
                        state = 0;
                    }
                }
            }

            return output.toByteArray();
        }

        /**
         * Decodes an input quartet.
         *
         * @param output the output stream
         * @param a1 sextet A
         * @param a2 sextet B
         * @param a3 sextet C, or <code>-1</code> if padded
         * @param a4 sextet D, or <code>-1</code> if padded
         * @throws IOException on I/O failure.
         */
        private void decode(OutputStream output, byte a1, byte a2, byte a3, byte a4) throws IOException {
            // Valid sextets are 0 to 63, so -1 can only mean padding.
            if (a3 == -1) {
                // byte 1: six bits of a1, two msb of a2
                // padded, so the low bits of a2 are ignored
                a1 = (byte) ((a1 << 2) | (a2 >>> 4));
                output.write(a1);
            } else if (a4 == -1) {
                // byte 1: six bits of a1, two msb of a2
                // byte 2: four lsb of a2, four msb of a3
                // padded, so the low bits of a3 are ignored
                a1 = (byte) ((a1 << 2) | (a2 >>> 4));
                // The byte cast drops bits shifted above bit 7, which discards the high bits of
                // a2. For example, (22 << 4) | (5 >>> 2) = 353, which casts to 97.
                a2 = (byte) ((a2 << 4) | (a3 >>> 2));
                output.write(a1);
                output.write(a2);
            } else {
                // byte 1: six bits of a1, two msb of a2
                // byte 2: four lsb of a2, four msb of a3
                // byte 3: two lsb of a3, six bits of a4
                a1 = (byte) ((a1 << 2) | (a2 >>> 4));
                a2 = (byte) ((a2 << 4) | (a3 >>> 2));
                // The same truncation applies: (5 << 6) | 46 = 366, which casts to 110.
                a3 = (byte) ((a3 << 6) | (a4));
                output.write(a1);
                output.write(a2);
                output.write(a3);
            }
        }

    }

}
