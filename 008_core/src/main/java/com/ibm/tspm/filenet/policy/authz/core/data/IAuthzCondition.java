package com.ibm.tspm.filenet.policy.authz.core.data;

import com.ibm.tspm.osgi.policy.core.visitors.IVisitable;

import java.io.Serializable;

/**
 * This is the generic interface for a Condition.
 * 
 */
public interface IAuthzCondition extends Serializable, IVisitable {

    /**
     * Interface fields are implicitly static and final. Every implementing condition, such as
     * AuthzSimpleCondition, inherits these constants.
     */
    public static final String IAuthzCondition_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $"; //$NON-NLS-1$

    public static final String IAuthzCondition_java_copyright = "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
            "5724-S24\n" + //$NON-NLS-1$
            "(C) Copyright IBM Corporation 2008. All Rights Reserved.\n" + //$NON-NLS-1$
            "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
            "restricted by GSA ADP Schedule Contract with IBM Corp.\n"; //$NON-NLS-1$

    /**
     * 
     * This method will return the function URI
     * 
     * @return returns the function URI of the condition.
     * 
     */
    public String getFunctionURI();
}
