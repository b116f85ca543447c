package com.ibm.tspm.filenet.policy.authz.core.data;

import java.util.List;

/**
 * This interface indicates the object has the supports to add attachments
 * 
 */
public interface IXACMLContainer {

    /**
     * AuthzRule implements this interface through a BaseXACMLContainer, which returns an immutable
     * empty list until the first add.
     */
    public static final String XACMLContainer_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $"; //$NON-NLS-1$

    public static final String XACMLContainer_java_copyright = "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
            "5724-S24\n" + //$NON-NLS-1$
            "(C) Copyright IBM Corporation 2008. All Rights Reserved.\n" + //$NON-NLS-1$
            "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
            "restricted by GSA ADP Schedule Contract with IBM Corp.\n"; //$NON-NLS-1$

    /**
     * This method gets the XACMLAttachments
     * 
     * @return returns a lit of XACMLAttachments.
     */
    List<XACMLAttachment> getXACMLAttachments();

    /**
     * Adds an xacmlAttachment
     * 
     * @param attachment
     */
    void addXACMLAttachment(XACMLAttachment attachment);

    /**
     * Removes an xacmlAttachment
     * 
     * @param attachment
     */
    void removeXACMLAttachment(XACMLAttachment attachment);

}
