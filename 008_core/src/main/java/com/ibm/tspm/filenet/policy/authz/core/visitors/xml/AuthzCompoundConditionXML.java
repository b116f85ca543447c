/*
 * Maps compound authorization conditions to and from a CompoundCondition XML element. The
 * Serializer writes the function URI as an attribute and passes each subcondition to
 * serializeVisitable with the new element as parent, so nested conditions are written recursively
 * inside it. The Deserializer reads the function attribute, then walks the element's children. For
 * each recognized element name it creates a matching condition through AuthzFactory, fills it with
 * a recursive deserializeVisitable call and adds it as a subcondition. Children with any other
 * name, and non-element nodes, are skipped.
 */
package com.ibm.tspm.filenet.policy.authz.core.visitors.xml;

import com.ibm.tspm.filenet.policy.authz.core.data.AuthzCompoundCondition;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzExternalCallCondition;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzFactory;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzSimpleCondition;
import com.ibm.tspm.filenet.policy.authz.core.data.IAuthzCondition;
import com.ibm.tspm.osgi.policy.core.visitors.AbstractDeserializer;
import com.ibm.tspm.osgi.policy.core.visitors.AbstractSerializer;
import com.ibm.tspm.osgi.policy.core.visitors.IDeserializationController;
import com.ibm.tspm.osgi.policy.core.visitors.ISerializationController;
import com.ibm.tspm.osgi.policy.core.visitors.IVisitable;

import java.util.Iterator;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AuthzCompoundConditionXML {

	private static final String sourceCodeID = 
		"$Id: %Z%%M%    %I%  %W%  %G%  %U% $";

    public static final String AuthzCompoundConditionXML_java_copyright = 
    "Licensed Materials - Property of IBM\n" +
    "5724-S24\n" +
    "(C) Copyright IBM Corporation 2008. All Rights Reserved.\n" +
    "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" +
    "restricted by GSA ADP Schedule Contract with IBM Corp.\n";
    
    public static final Logger log = Logger.getLogger(AuthzCompoundConditionXML.class.getName());
     
    /**
     * XML elements
     */
    public static final String COMPOUND_COND_ELEM = "CompoundCondition";

    /**
     * XML attributes
     */ 

    protected static final String FUNCTION_ATTR = "Function";
    
    /**
     * Writes the compound condition with its function and all subconditions.
     */
    public static class Serializer extends AbstractSerializer {
        
        public Serializer(ISerializationController controller) {
            super(controller);
            
        }

        public void visit(IVisitable visitable, Object data) 
        throws Exception {
            // Without a parent element there is nowhere to attach output, so nothing is written.
            if(data == null) {
                return;
            } 
            Element parent = (Element)data;
            Document doc = parent.getOwnerDocument();
            Element elem = doc.createElement(COMPOUND_COND_ELEM);
            elem.setAttribute(FUNCTION_ATTR, ((AuthzCompoundCondition)visitable).getFunctionURI());
            
            
            AuthzCompoundCondition subCondition = (AuthzCompoundCondition)visitable;
            
            // A null subcondition collection yields an element that carries only the function
            // attribute.
            if(subCondition.getSubconditions() != null ){
            	Iterator<IAuthzCondition> it = subCondition.getSubconditions().iterator();
            	while(it.hasNext()){
            		// Each subcondition is written under elem in iteration order, so child order
            		// in the XML follows the collection.
            		serializeVisitable(doc,elem,it.next());
            	}
            }      
            
            // The element is appended only after its children are added, so parent receives the
            // complete subtree.
            parent.appendChild(elem);            
        }
    } 
    
    
    /**
     * Reads the function and the compound, simple and external call subconditions.
     */
    public static class Deserializer extends AbstractDeserializer {
        
        public Deserializer(IDeserializationController controller) {
            super(controller);
        }

        public void visit(IVisitable visitable, Object data) throws Exception {
            // Null data means there is no element to read from, so the condition is left
            // unchanged.
            if(data == null) {
                return;
            }
                      
            AuthzCompoundCondition compoundCondition = (AuthzCompoundCondition)visitable;           
             Element elem  = (Element)data;  
             // DOM getAttribute returns an empty string for an absent attribute, so a missing
             // Function sets an empty URI rather than null.
             String result = elem.getAttribute(FUNCTION_ATTR);
            compoundCondition.setFunctionURI(result);
            elem.getChildNodes();
            
            //sub CONDITIONS
            
            NodeList conditionElems = elem.getChildNodes();
            // Children are visited in document order, so subconditions are added in the order in
            // which they appear in the XML.
            for(int j=0; j<conditionElems.getLength(); j++) {
                Node condElem = conditionElems.item(j);
              	
                // Putting the constant first keeps null local names, such as those of text nodes,
                // from throwing; such children match no branch.
                if(AuthzCompoundConditionXML.COMPOUND_COND_ELEM.equals(condElem.getLocalName()))  {
                	
                	// Each recognized child gets a fresh object, which the recursive call fills
                	// before it is added, so nested structures are built depth-first.
                	AuthzCompoundCondition cond = AuthzFactory.createCompoundCondition();
                    deserializeVisitable(cond,(Element)condElem);
                    compoundCondition.addSubcondition(cond);
                } 
                else if ("SimpleCondition".equals(condElem.getLocalName()))  {
                	
                	// Simple conditions are matched on a literal element name here rather than on
                	// a shared constant.
                	AuthzSimpleCondition cond = AuthzFactory.createSimpleCondition();
                    deserializeVisitable(cond,(Element)condElem);
                    compoundCondition.addSubcondition(cond);
                }
                else if (AuthzExternalCallConditionXML.EXTERNAL_CALL_CONDITION_ELEM.equals(condElem.getLocalName()))  {
                	
                	// External call children are matched on the element name declared in
                	// AuthzExternalCallConditionXML, which keeps the reader in step with that
                	// serializer.
                	AuthzExternalCallCondition cond = AuthzFactory.createAuthzExternalCallCondition();
                    deserializeVisitable(cond,(Element)condElem);
                    
                    compoundCondition.addSubcondition(cond);
                
                }
            }
        }    
    }    

}
