/*
 * Keeps a list of XACML attachments that is created only on the first add. Until then, reads
 * return an empty list and removes do nothing. AuthzRule passes its three attachment methods
 * through to one of these holders.
 */
package com.ibm.tspm.filenet.policy.authz.core.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

public class BaseXACMLContainer implements IXACMLContainer {

    public static final String BaseXACMLContainer_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";
    public static final String BaseXACMLContainer_java_copyright = "Licensed Materials - Property of IBM\n" +
            "5724-S24\n" +
            "(C) Copyright IBM Corporation 2008. All Rights Reserved.\n" +
            "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" +
            "restricted by GSA ADP Schedule Contract with IBM Corp.\n";
    public static final Logger log = Logger.getLogger(BaseXACMLContainer.class.getName());

    protected List<XACMLAttachment> xacmlAttachments;

    public void addXACMLAttachment(XACMLAttachment attachment) {
        if (xacmlAttachments == null) {
            // Lazy creation keeps containers that never get attachments free of a list.
            xacmlAttachments = new ArrayList<XACMLAttachment>();
        }
        xacmlAttachments.add(attachment);
    }

    public List<XACMLAttachment> getXACMLAttachments() {
        // Before any add, this returns the immutable Collections.EMPTY_LIST, so adding to it
        // throws UnsupportedOperationException; after an add, it returns the live list.
        return xacmlAttachments == null ? Collections.EMPTY_LIST
                : xacmlAttachments;
    }

    public void removeXACMLAttachment(XACMLAttachment attachment) {
        if (xacmlAttachments != null && !xacmlAttachments.isEmpty()) {
            // List.remove matches by equals and removes only the first occurrence, so duplicates
            // from repeated adds remain.
            xacmlAttachments.remove(attachment);
        }
    }

}
