package com.ibm.tspm.filenet.policy.authz.ws.xacml.builders;

import com.ibm.sec.authz.xacml.datatypes.XMLDate;
import com.ibm.sec.authz.xacml.datatypes.XMLDateTime;
import com.ibm.sec.authz.xacml.datatypes.XMLTime;
import com.ibm.tspm.datamodel.exception.TSPMException;
import com.ibm.tspm.datamodel.vo.IPolicyAttachmentPointVO;
import com.ibm.tspm.filenet.policy.authz.XACMLTargetProviderUtil;
import com.ibm.tspm.filenet.policy.authz.core.api.IAuthzResourceTargetProvider;

import java.text.ParseException;
import java.util.logging.Logger;

/**
 * Static helpers that delegate to the resource target provider registered for a target's extension
 * id.
 */
public class AuthzUtil {
    
    public static final String AuthzUtil_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $"; //$NON-NLS-1$
    public static final String AuthzUtil_java_copyright =
        "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
        "5724-S24\n" + //$NON-NLS-1$
        "(C) Copyright IBM Corporation 2008. All Rights Reserved.\n" + //$NON-NLS-1$
        "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
        "restricted by GSA ADP Schedule Contract with IBM Corp.\n"; //$NON-NLS-1$
    
    public static final Logger log = Logger.getLogger(AuthzUtil.class.getName());
    
    /**
     * Retrieve the Service Namespace 
     * @param target
     * @return the namespace, or null if no resource target provider is registered
     */
    public static String getServiceNamespace(IPolicyAttachmentPointVO target) throws TSPMException
    {
    	String namespace = null;
    	
    	// target must be non-null because its extension id is read before any check. If no
    	// provider is registered for that id, the method returns null rather than throwing.
    	IAuthzResourceTargetProvider resourceTargetProvider = 
    		XACMLTargetProviderUtil.getInstance().getResourceTargetProvider(target.getExtensionId());
    	if (resourceTargetProvider != null)
    	{
    		namespace = resourceTargetProvider.getServiceNamespace(target);
    	}	
    	
    	return namespace;
    }
    
    
    /**
     * Retrieve the target name for this authz specific policy
     * @param target
     * @return
     */
    public static String getTargetName(IPolicyAttachmentPointVO target) throws TSPMException
    {
    	String targetName = null;
    	
    	IAuthzResourceTargetProvider resourceTargetProvider = 
    		XACMLTargetProviderUtil.getInstance().getResourceTargetProvider(target.getExtensionId());
    	
    	if (resourceTargetProvider != null)
    	{
	    	// This returns null when no provider is registered, so callers building rule ids from
	    	// it must handle a null name.
	    	targetName = resourceTargetProvider.getTargetNameForRuleIds(target);
    	}
    	
    	return targetName;
    }
  
    /**
     * Helper Method for ease of testing
     * @param dateString
     * @return
     */
    protected static XMLDate getDateForString( String dateString ) throws ParseException
    {
        // Malformed input surfaces as ParseException from the XMLDate constructor. Being protected
        // static, these helpers can be called directly by tests in the same package.
        return new XMLDate( dateString );
    };
    
    /**
     * Helper Method for ease of testing
     * @param dateTimeString
     * @return
     */
    protected static XMLDateTime getDateTimeForString( String dateTimeString ) throws ParseException
    {
        return new XMLDateTime( dateTimeString );
    };
    
    /**
     * Helper Method for ease of testing
     * @param timeString
     * @return
     */
    protected static XMLTime getTimeForString( String timeString ) throws ParseException
    {
        return new XMLTime( timeString );
    }
    
   
}
