package com.ibm.tspm.filenet.policy.authz.core.visitors.xml;

import java.util.logging.Logger;

/**
 * Set of constants used internally by serialization classes.
 */
public class PolicyAuthzXMLConstants
{
	public static final String PolicyAuthzXMLConstants_java_sourceCodeID = 
		"$Id: %Z%%M%    %I%  %W%  %G%  %U% $"; //$NON-NLS-1$
    public static final String PolicyAuthzXMLConstants_java_copyright = 
        "Licensed Materials - Property of Example Vendor\n" + //$NON-NLS-1$
        "5724-S24\n" + //$NON-NLS-1$
        "(C) Copyright Example Vendor 2008. All Rights Reserved.\n" + //$NON-NLS-1$
        "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
        "restricted by GSA ADP Schedule Contract with Example Vendor.\n"; //$NON-NLS-1$

    public static final Logger       log              = Logger.getLogger(PolicyAuthzXMLConstants.class.getName());
    

    /**
     * These attribute names are shared by several element handlers. Changing one changes the
     * stored format of every element that uses it.
     */
    public static final String       ID_ATTR          = "id";           //$NON-NLS-1$
    public static final String       NAME_ATTR        = "name";         //$NON-NLS-1$
    public static final String       DN_ATTR          = "dn";           //$NON-NLS-1$
    public static final String       TYPE_ATTR        = "type";         //$NON-NLS-1$

    public static final String       RESULT_ATTR = "result";		//$NON-NLS-1$
    /**
     * Holds the rule order as a decimal integer string, which is parsed back to an int.
     */
    public static final String		 ORDER_ATTR = "order";
    
    /**
     * private constructor as there could not be instances of this
     * class.
     */
    private PolicyAuthzXMLConstants()
    {
    	
    }
}
