package com.ibm.tspm.filenet.policy.authz.ui.pages;

import com.ibm.tspm.datamodel.vo.IPolicyAttachmentPointVO;
import com.ibm.tspm.filenet.policy.authz.ui.AuthzUiMediator;

import java.util.Iterator;
import java.util.logging.Logger;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;

/**
 * The namespace context for the data model.
 */
public class PersonalNamespaceContext implements NamespaceContext {   
    
   private static final Logger log = Logger
	      .getLogger(PersonalNamespaceContext.class.getName());

   private AuthzUiMediator mediator = null;

   public void setMediator(AuthzUiMediator mediator) {
    	this.mediator = mediator;
    }
   
    /**
     * Gets the namespace URI for the specified prefix. 
     * The namespace of the policy's root service maps to the root service name followed by ".xsd",
     * the "xml" prefix maps to XMLConstants.XML_NS_URI; otherwise "" is returned.
     * @param prefix - prefix to lookup
     * @return namespace URI bound to the specified prefix or "" if no such namespace is found
     */
    public String getNamespaceURI(String prefix){
    	IPolicyAttachmentPointVO rootService = null;
    	String rootServiceNamespace = "";
    	try{
    		// Any failure here, including an unset mediator, is swallowed; lookup continues with
    		// no root service, so only "xml" can resolve.
    		rootService = mediator.getRootService();
    	}
    	catch(Exception e){
    		log.fine("Exception while retrieving the root service for the policy");
    	}
    	if(rootService == null){
    		log.fine("Root service for the policy is null");
    	}
    	else{
    		// Without a "Namespace" key the namespace stays "", so the empty prefix maps to the
    		// root service's ".xsd".
    		if (rootService.getAttributeMap().containsKey("Namespace"))
    			rootServiceNamespace = (String) rootService.getAttributeMap().get("Namespace");
    		else
    			log.severe("Attribute map of service '" + rootService.getName() + "' doesn't contain 'Namespace' key. " +
    					"Namespace returned is ''");
    	}
    	
        if (prefix == null) // null checking
            throw new NullPointerException("Null prefix");
        // The prefix is matched against the root service's "Namespace" attribute, e.g. Namespace
        // "svc" on service "Orders" resolves "svc" to "Orders.xsd".
        if (rootService != null && rootServiceNamespace.equals(prefix))
        		return rootService.getName() + ".xsd";
        else if ("xml".equals(prefix)){
            return XMLConstants.XML_NS_URI;
        }
        // Unbound prefixes give "" rather than null.
        return "";
    }
	/**
	 * Unsupported operation
	 * @throws UnsupportedOperationException
	 */
	public String getPrefix(String uri) 
	{
		throw new UnsupportedOperationException();
	}
	/**
	 * Unsupported operation
	 * @throws UnsupportedOperationException
	 */
	public Iterator getPrefixes(String uri)
	{
		throw new UnsupportedOperationException();
	}
}
