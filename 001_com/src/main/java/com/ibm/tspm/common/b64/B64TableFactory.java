package com.ibm.tspm.common.b64;

/**
 * Returns an immutable instance of a Base64 table.
 */
final class B64TableFactory {

    private static final String B64TableFactory_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";

    private static final String B64TableFactory_java_copyright = "Licensed Materials - Property of IBM\n"
        + "5724-S24\n"
        + "(C) Copyright IBM Corporation 2008. All Rights Reserved.\n"
        + "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n"
        + "restricted by GSA ADP Schedule Contract with IBM Corp.\n";

    /**
     * Always throws <code>UnsupportedOperationException</code>.
     *
     * @throws UnsupportedOperationException always.
     */
    private B64TableFactory() {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns an immutable instance of a Base64 table.
     * <p>
     * The table is immutable and can be used on multiple threads.
     *
     * @return an immutable instance of a Base64 table.
     */
    public static B64Table newTable() {
        // Each call creates a new object, but both lookup arrays are static and only read after
        // class initialization, so all instances share them.
        return new TableImpl();
    }

    /**
     * Base64 table.
     */
    private static final class TableImpl implements B64Table {

        /**
         * Base64 encoding table.
         */
        private final static byte[] ENCODINGS = { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a',
                                                 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1',
                                                 '2', '3', '4', '5', '6', '7', '8', '9', '+', '/' };

        /**
         * Base64 value table.
         */
        private final static byte[] VALUES;

        /**
         * Initializes <code>VALUES</code>.
         */
        static {
            final byte n1 = -1;
            // The 128 entries cover every non-negative byte. getValue returns early for negative
            // bytes, so no index goes out of range.
            final byte[] t = new byte[128];
            // t[0] -> t[42] are illegal
            for (int i = 0; i <= 42; i++) {
                // Every slot not listed below must be set to -1. The array default of 0 would
                // decode as 'A'.
                t[i] = n1;
            }
            // The entries must mirror ENCODINGS, so that ENCODINGS[VALUES[c]] == c for every legal
            // c. '=' (61) stays -1 because the decoder checks for the pad before calling getValue.
            t[43] = 62; // +
            t[44] = n1; // illegal
            t[45] = n1; // illegal
            t[46] = n1; // illegal
            t[47] = 63; // /
            t[48] = 52; // 0
            t[49] = 53; // 1
            t[50] = 54; // 2
            t[51] = 55; // 3
            t[52] = 56; // 4
            t[53] = 57; // 5
            t[54] = 58; // 6
            t[55] = 59; // 7
            t[56] = 60; // 8
            t[57] = 61; // 9
            t[58] = n1; // illegal
            t[59] = n1; // illegal
            t[60] = n1; // illegal
            t[61] = n1; // illegal
            t[62] = n1; // illegal
            t[63] = n1; // illegal
            t[64] = n1; // illegal
            t[65] = 0; // A
            t[66] = 1; // B
            t[67] = 2; // C
            t[68] = 3; // D
            t[69] = 4; // E
            t[70] = 5; // F
            t[71] = 6; // G
            t[72] = 7; // H
            t[73] = 8; // I
            t[74] = 9; // J
            t[75] = 10; // K
            t[76] = 11; // L
            t[77] = 12; // M
            t[78] = 13; // N
            t[79] = 14; // O
            t[80] = 15; // P
            t[81] = 16; // Q
            t[82] = 17; // R
            t[83] = 18; // S
            t[84] = 19; // T
            t[85] = 20; // U
            t[86] = 21; // V
            t[87] = 22; // W
            t[88] = 23; // X
            t[89] = 24; // Y
            t[90] = 25; // Z
            t[91] = n1; // illegal
            t[92] = n1; // illegal
            t[93] = n1; // illegal
            t[94] = n1; // illegal
            t[95] = n1; // illegal
            t[96] = n1; // illegal
            t[97] = 26; // a
            t[98] = 27; // b
            t[99] = 28; // c
            t[100] = 29; // d
            t[101] = 30; // e
            t[102] = 31; // f
            t[103] = 32; // g
            t[104] = 33; // h
            t[105] = 34; // i
            t[106] = 35; // j
            t[107] = 36; // k
            t[108] = 37; // l
            t[109] = 38; // m
            t[110] = 39; // n
            t[111] = 40; // o
            t[112] = 41; // p
            t[113] = 42; // q
            t[114] = 43; // r
            t[115] = 44; // s
            t[116] = 45; // t
            t[117] = 46; // u
            t[118] = 47; // v
            t[119] = 48; // w
            t[120] = 49; // x
            t[121] = 50; // y
            t[122] = 51; // z
            t[123] = n1; // illegal
            t[124] = n1; // illegal
            t[125] = n1; // illegal
            t[126] = n1; // illegal
            t[127] = n1; // illegal
            VALUES = t;
        }

        /**
         * Creates a new <code>TableImpl</code>.
         */
        public TableImpl() {
            super();
        }

        public byte getValue(byte value) {
            // Negative bytes, from input 128 to 255, are never characters of the alphabet.
            return value < 0 ? -1 : VALUES[value];
        }

        public byte getEncoding(byte value) {
            // ENCODINGS has exactly 64 entries, so only 0 to 63 encode.
            return (value < 0 || value >= ENCODINGS.length) ? -1 : ENCODINGS[value];
        }

        public byte getPad() {
            // The decoder compares this with raw input bytes, and VALUES keeps it at -1.
            return '=';
        }

    }

}
