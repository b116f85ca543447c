/*
 * Maps external call conditions to and from an ExternalCallCondition XML element. The Serializer
 * writes the call URI, result comparison string, alias and function URI as attributes through
 * addAttribute, then one Parameter child per parameter, each carrying its text in a value
 * attribute. The Deserializer sets each property only when the matching attribute is present, then
 * adds a parameter for each child element that has a value attribute. Both sides use the constants
 * declared here, plus the literal name attribute, so changing one of them changes the format in
 * both directions.
 */
package com.ibm.tspm.filenet.policy.authz.core.visitors.xml;

import com.ibm.tspm.filenet.policy.authz.core.data.AuthzExternalCallCondition;
import com.ibm.tspm.osgi.policy.core.visitors.AbstractDeserializer;
import com.ibm.tspm.osgi.policy.core.visitors.AbstractSerializer;
import com.ibm.tspm.osgi.policy.core.visitors.IDeserializationController;
import com.ibm.tspm.osgi.policy.core.visitors.ISerializationController;
import com.ibm.tspm.osgi.policy.core.visitors.IVisitable;

import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AuthzExternalCallConditionXML {

	private static final String sourceCodeID = 
		"$Id: %Z%%M%    %I%  %W%  %G%  %U% $";

    public static final String AuthzExternalCallConditionXML_java_copyright = 
    "Licensed Materials - Property of IBM\n" +
    "5724-S24\n" +
    "(C) Copyright IBM Corporation 2008. All Rights Reserved.\n" +
    "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" +
    "restricted by GSA ADP Schedule Contract with IBM Corp.\n";
    
    public static final Logger log = Logger.getLogger(AuthzExternalCallConditionXML.class.getName());
     
    /**
     * XML elements
     */
    public static final String EXTERNAL_CALL_CONDITION_ELEM = "ExternalCallCondition";
     
    /**
     * The Deserializer reads each of these attributes only after checking hasAttribute, so each
     * one is optional in the input.
     */
    public static final String RESULT_COMPARISON_STRING_ATTR = "resultComparisonString";
    
    /**
     * Child element written once per parameter; the order of these children follows the parameter
     * collection.
     */
    public static final String PARAMETER_ELEM = "Parameter";
    
    public static final String VALUE_ATTR = "value";
    
    public static final String ALIAS_ATTR = "alias";
    
    public static final String FUNCTION_URI_ATTR = "functionURI";
    

    /**
     * Writes the external call condition with its attributes and parameters.
     */
    public static class Serializer extends AbstractSerializer {
        
        public Serializer(ISerializationController controller) {
            super(controller);
            
        }

        public void visit(IVisitable visitable, Object data) 
        throws Exception {
            // validateInput receives the expected visitable and data classes; when it returns
            // false, nothing is written.
            if(!validateInput(visitable, data, AuthzExternalCallCondition.class, Element.class)) {
                return;
            } 
            AuthzExternalCallCondition extCall = (AuthzExternalCallCondition)visitable;
            
            Element parent = (Element)data;
            Document doc = parent.getOwnerDocument();
            Element extCallElem = doc.createElement(EXTERNAL_CALL_CONDITION_ELEM);
          
            // The call URI is stored under the literal attribute name rather than a constant, and
            // the Deserializer reads the same literal.
            addAttribute(extCallElem,"name", 
            			 extCall.getExternalCallURI());
            addAttribute(extCallElem,RESULT_COMPARISON_STRING_ATTR,    		     
            			 extCall.getResultComparisonString());   
            addAttribute(extCallElem,ALIAS_ATTR, 
            			 extCall.getExternalCallAlias());    
            addAttribute(extCallElem,FUNCTION_URI_ATTR, 
           			     extCall.getFunctionURI());  
            
          
            // Parameters become children of extCallElem before that element is attached to parent.
            serializeParameters(extCall,extCallElem);
           
            parent.appendChild(extCallElem);            
        }
        
        //Add in the parameters 
        private void serializeParameters(AuthzExternalCallCondition extCall, Element extCallElem) {
        	
        	// A null or empty parameter collection writes no Parameter children, which the
        	// Deserializer reads back as no parameters added.
        	if (extCall.getParameters() == null || extCall.getParameters().isEmpty()) return; 
        	
            Element paramElem;
            Document doc = extCallElem.getOwnerDocument();
            
        	// Each entry becomes its own Parameter element, so repeated values are written once
        	// per occurrence.
        	for (String  param : extCall.getParameters()){	
        		
        		paramElem = doc.createElement(PARAMETER_ELEM);
        		addAttribute(paramElem,VALUE_ATTR, param);     		    		
        		
        		extCallElem.appendChild(paramElem);   
        	}    	     	
		}        
    } 
    
    
    /**
     * Reads the external call condition attributes and parameters.
     */
    public static class Deserializer extends AbstractDeserializer {
        
        public Deserializer(IDeserializationController controller) {
            super(controller);
        }

        public void visit(IVisitable visitable, Object data) throws Exception {
            // This is the same guard as in the Serializer; on mismatched input the condition is
            // left unchanged.
            if(!validateInput(visitable, data, AuthzExternalCallCondition.class, Element.class)) {
                return;
            }
                      
            AuthzExternalCallCondition extCall = (AuthzExternalCallCondition)visitable;           
             Element extCallElem  = (Element)data;  
             
             // Each setter runs only if its attribute exists, so absent attributes keep whatever
             // value the object already holds instead of being set to an empty string.
             if (extCallElem.hasAttribute("name"))
            	 extCall.setExternalCallURI(extCallElem.getAttribute("name"));
             if (extCallElem.hasAttribute(RESULT_COMPARISON_STRING_ATTR))
            	 extCall.setResultComparisonString(extCallElem.getAttribute(RESULT_COMPARISON_STRING_ATTR));
             if (extCallElem.hasAttribute(ALIAS_ATTR))
            	 extCall.setExternalCallAlias(extCallElem.getAttribute(ALIAS_ATTR));
             if (extCallElem.hasAttribute(FUNCTION_URI_ATTR))
            	 extCall.setFunctionURI(extCallElem.getAttribute(FUNCTION_URI_ATTR));
             
            //Handle and add in parameters
             deserializeParameters(extCall,extCallElem);

           }   
        
  
        
        /**
         * Collects parameters from direct child elements in document order and adds each one
         * through addParameter without clearing the existing ones first.
         */
        private void deserializeParameters(AuthzExternalCallCondition extCall, Element extCallElem) {
        	
        	if (extCallElem.hasChildNodes()) {        		
        		
        		NodeList params = extCallElem.getChildNodes();           
           
        		for(int i=0; i<params.getLength();i++){
        			// skip text and other non-element children
        			if (!(params.item(i) instanceof Element)) {
        				continue;
        			}
        			Element paramElem  = (Element)params.item(i);
        		
        			// Children without a value attribute are ignored; because the tag name is not
        			// checked, any child element that carries value is taken as a parameter.
        			if(paramElem.hasAttribute(VALUE_ATTR)){
        				String param = paramElem.getAttribute(VALUE_ATTR);
        				extCall.addParameter(param);
        			}
        		}
        	} 
        	
		}       
    }    

}
