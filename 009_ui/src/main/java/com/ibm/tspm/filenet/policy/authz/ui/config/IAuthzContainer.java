package com.ibm.tspm.filenet.policy.authz.ui.config;

import com.ibm.tspm.datamodel.plugins.ui.UIContext;
import com.ibm.tspm.dynamicui.binding.PageType;

public interface IAuthzContainer {

    static final String IAuthzContainer_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";

    static final String IAuthzContainer_java_copyright = "Licensed Materials - Property of IBM\n" + "5724-S24\n"
            + "(C) Copyright IBM Corporation 2008. All Rights Reserved.\n"
            + "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n"
            + "restricted by GSA ADP Schedule Contract with IBM Corp.\n";

    /**
     * The context is the only input available for building the page.
     */
    public PageType getPage(UIContext context);
}
