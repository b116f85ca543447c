/*
 * Holds a role name as a serializable value that can take part in a visitor traversal, where a
 * visitor receives it through accept together with a caller-supplied data object.
 */
package com.ibm.tspm.filenet.policy.authz.ui;

import com.ibm.tspm.osgi.policy.core.visitors.IVisitable;
import com.ibm.tspm.osgi.policy.core.visitors.IVisitor;

import java.io.Serializable;
import java.util.logging.Logger;

public class UiRole implements Serializable, IVisitable {

    private static final long serialVersionUID = 1L;

    public static final String UiRole_java_sourceCodeID =
                                   "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";
    public static final String UiRole_java_copyright =
                                   "Licensed Materials - Property of IBM\n"
                                   + "5724-S24\n"
                                   + "(C) Copyright IBM Corporation 2008. All Rights Reserved.\n"
                                   + "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n"
                                   + "restricted by GSA ADP Schedule Contract with IBM Corp.\n";

    /**
     * Logger
     */
    public final static Logger log = Logger.getLogger(UiRole.class.getName());

    String name; //name of the role

    public UiRole() {
        // Starts with an empty name rather than null, so getName on a default instance returns a
        // string.
        name = "";
    }

    public UiRole( String name ) {
        this.name = name;
    }

    public void setName( String name ) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void accept( IVisitor visitor, Object data ) throws Exception {
        // Passing this lets the visitor pick its visit overload for the role type; the data
        // argument is handed on unchanged and any exception from the visitor propagates to the
        // caller.
        visitor.visit( this, data );
    }
}
