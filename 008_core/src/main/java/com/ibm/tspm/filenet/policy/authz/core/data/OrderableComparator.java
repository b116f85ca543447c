/*
 * Sorts IOrderable items, such as AuthzRule, into ascending order by their getOrder value.
 */
package com.ibm.tspm.filenet.policy.authz.core.data;

import java.util.Comparator;
import java.util.logging.Logger;

public class OrderableComparator implements Comparator<IOrderable> {
    public static final String OrderableComparator_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $"; //$NON-NLS-1$

    public static final String OrderableComparator_java_copyright = "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
            "5724-S24\n" + //$NON-NLS-1$
            "(C) Copyright IBM Corporation 2008. All Rights Reserved.\n" + //$NON-NLS-1$
            "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
            "restricted by GSA ADP Schedule Contract with IBM Corp.\n"; //$NON-NLS-1$

    public static final Logger log = Logger.getLogger(OrderableComparator.class.getName());

    /* (non-Javadoc)
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    @Override
    public int compare(IOrderable o1, IOrderable o2) {
        // For example, orders 2 and 5 give -3, so 2 sorts first. An unset AuthzRule order of -1
        // sorts before any positive order, and equal orders compare as 0.
        return o1.getOrder() - o2.getOrder();
    }

}
