package com.ibm.tspm.filenet.policy.authz.core.data;

/**
 * Implemented by AuthzRule, whose order stays -1 until set. OrderableComparator sorts by this
 * value, lowest first.
 */
public interface IOrderable {
    public static final String IOrderable_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $"; //$NON-NLS-1$

    public static final String IOrderable_java_copyright = "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
            "5724-S24\n" + //$NON-NLS-1$
            "(C) Copyright IBM Corporation 2008. All Rights Reserved.\n" + //$NON-NLS-1$
            "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
            "restricted by GSA ADP Schedule Contract with IBM Corp.\n"; //$NON-NLS-1$

    /**
     * @param order
     *            sets the order
     */
    public void setOrder(int order);

    /**
     * @return returns the order
     */
    public int getOrder();

}
