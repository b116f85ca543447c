package com.ibm.tspm.common.b64;

/**
 * Implemented by a class that contains a Base64 table.
 */
interface B64Table {

    /**
     * The interface is package-private, so only this package can see or implement it. Its fields
     * are implicitly static final constants.
     */
    static String B64Table_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";

    static String B64Table_java_copyright = "Licensed Materials - Property of IBM\n"
        + "5724-S24\n"
        + "(C) Copyright IBM Corporation 2008. All Rights Reserved.\n"
        + "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n"
        + "restricted by GSA ADP Schedule Contract with IBM Corp.\n";

    /**
     * Returns the 6-bit value of a Base64 character.
     *
     * @param value a Base64 character
     * @return the 6-bit value of the character, or <code>-1</code> if it is not a Base64 character
     */
    byte getValue(byte value);

    /**
     * Returns the Base64 character of a 6-bit value.
     *
     * @param value a 6-bit value
     * @return the Base64 character of the value, or <code>-1</code> if the value is out of range.
     */
    byte getEncoding(byte value);

    /**
     * Returns pad character value.
     *
     * @return the pad character value.
     */
    byte getPad();

}
