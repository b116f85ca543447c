/*
 * Converts an AuthzSimpleCondition to and from a flat SimpleCondition element whose attributes
 * hold a function URI and two operands. Each operand is stored in one of two forms: an attribute
 * reference (alias plus data type URI) or a literal value (value plus data type URI). An
 * isAttribute flag set to "true" or "false" records which form is present. The Deserializer reads
 * that flag first and calls the matching operand setter, so the flag decides which other
 * attributes are read at all. Both directions share the attribute-name constants declared here, so
 * renaming one changes the format on both sides.
 */
package com.ibm.tspm.filenet.policy.authz.core.visitors.xml;

import com.ibm.tspm.filenet.policy.authz.core.data.AuthzSimpleCondition;
import com.ibm.tspm.osgi.policy.core.visitors.AbstractDeserializer;
import com.ibm.tspm.osgi.policy.core.visitors.AbstractSerializer;
import com.ibm.tspm.osgi.policy.core.visitors.IDeserializationController;
import com.ibm.tspm.osgi.policy.core.visitors.ISerializationController;
import com.ibm.tspm.osgi.policy.core.visitors.IVisitable;

import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Serializer/Deserializer for {@link AuthzSimpleCondition}. Helper class
 * for {@link PolicyAuthzXMLDeserializer}.
 */
public class AuthzSimpleConditionXML
{
    private static final String AuthzSimpleConditionXML_java_sourceCodeID = 
        "$Id: %Z%%M%    %I%  %W%  %G%  %U% $"; //$NON-NLS-1$
    public static final String AuthzSimpleConditionXML_java_copyright = "Licensed Materials - Property of Example Vendor\n" + //$NON-NLS-1$
            "5724-S24\n" + //$NON-NLS-1$
            "(C) Copyright Example Vendor 2008. All Rights Reserved.\n" + //$NON-NLS-1$
            "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
            "restricted by GSA ADP Schedule Contract with Example Vendor.\n"; //$NON-NLS-1$

    public static final Logger                  log                = Logger.getLogger(AuthzSimpleConditionXML.class.getName());

    /**
     * Also matched by AuthzRuleXML's Deserializer to recognise a simple condition child of a Rule.
     */
    public static final String                  SIMPLE_CONDITION_ELEM = "SimpleCondition";                                                  //$NON-NLS-1$

    /**
     * Written and read only when operand 1 is an attribute reference; for a literal operand it is
     * absent.
     */
    public static final String OP1_ATTRIBUTE_ALIAS = "op1AttributeAlias";

    /**
     * Written for both forms of operand 1, since both operand setters take a data type URI.
     */
    public static final String OP1_ATTRIBUTE_VALUE_DATATYPE_URI_ATTR = "op1AttributeValueDataTypeURI";

    /**
     * Written only for a literal operand 1, and ignored on input when the flag is "true".
     */
    public static final String OP1_ATTRIBUTE_VALUE_VALUE_ATTR = "op1AttributeValueValue";
    /**
     * Decides the form of operand 1; any value other than exactly "true" or "false" leaves operand
     * 1 unset on input.
     */
    public static final String OP1_IS_ATTRIBUTE_ATTR = "op1IsAttribute";

    /**
     * The operand 2 attributes mirror the operand 1 ones above and follow the same rules.
     */
    public static final String OP2_ATTRIBUTE_ALIAS = "op2AttributeAlias";

    public static final String OP2_ATTRIBUTE_VALUE_DATATYPE_URI_ATTR = "op2AttributeValueDataTypeURI";

    public static final String OP2_ATTRIBUTE_VALUE_VALUE_ATTR = "op2AttributeValueValue";
    public static final String OP2_IS_ATTRIBUTE_ATTR = "op2IsAttribute";

    protected static final String FUNCTION_ATTR = "Function";

    /**
     * Compared with equals, so matching is case-sensitive: "TRUE" or "True" selects neither
     * branch.
     */
    protected static final String IS_ATTRIBUTE_TRUE = "true";    
    protected static final String IS_ATTRIBUTE_FALSE = "false";
    
    public static class Serializer extends AbstractSerializer
    {
        public Serializer(ISerializationController controller)
        {
            super(controller);
        }

        /**
         * visitable must be an AuthzSimpleCondition and data the parent Element.
         */
        public void visit(IVisitable visitable, Object data) throws Exception
        {
            if (data != null)
            {
                Element parent = (Element) data;
                Document doc = parent.getOwnerDocument();

                AuthzSimpleCondition cond = (AuthzSimpleCondition) visitable;

                Element elem = doc.createElement(SIMPLE_CONDITION_ELEM);
                // The function URI is written first but read last by the Deserializer; attribute
                // order does not matter in the element.
                elem.setAttribute(FUNCTION_ATTR, cond.getFunctionURI());

                // Each operand writes exactly three attributes: the data type URI, the flag, and
                // either the alias or the value. For example, a literal operand 1 of "5" gives
                // op1AttributeValueDataTypeURI, op1AttributeValueValue="5" and
                // op1IsAttribute="false".
                if (cond.isOperand1AnAttribute())
                {
                    elem.setAttribute(OP1_ATTRIBUTE_VALUE_DATATYPE_URI_ATTR, cond.getOperand1_attributeValueDataTypeURI());                    
                    elem.setAttribute(OP1_ATTRIBUTE_ALIAS, cond.getOperand1_attributeAlias());
                    elem.setAttribute(OP1_IS_ATTRIBUTE_ATTR, IS_ATTRIBUTE_TRUE);                    
                }
                else
                {
                	elem.setAttribute(OP1_ATTRIBUTE_VALUE_DATATYPE_URI_ATTR, cond.getOperand1_attributeValueDataTypeURI());
                    elem.setAttribute(OP1_ATTRIBUTE_VALUE_VALUE_ATTR, cond.getOperand1_attributeValueValue());                    
                    elem.setAttribute(OP1_IS_ATTRIBUTE_ATTR, IS_ATTRIBUTE_FALSE);                    
                }

                // Chosen independently of operand 1, so one operand can be an attribute reference
                // and the other a literal.
                if (cond.isOperand2AnAttribute())
                {
                    elem.setAttribute(OP2_ATTRIBUTE_ALIAS, cond.getOperand2_attributeAlias());
                    elem.setAttribute(OP2_ATTRIBUTE_VALUE_DATATYPE_URI_ATTR, cond.getOperand2_attributeValueDataTypeURI());                    
                    elem.setAttribute(OP2_IS_ATTRIBUTE_ATTR, IS_ATTRIBUTE_TRUE);                    
                }
                else
                {
                	elem.setAttribute(OP2_ATTRIBUTE_VALUE_DATATYPE_URI_ATTR, cond.getOperand2_attributeValueDataTypeURI());                    
                    elem.setAttribute(OP2_ATTRIBUTE_VALUE_VALUE_ATTR, cond.getOperand2_attributeValueValue());                    
                    elem.setAttribute(OP2_IS_ATTRIBUTE_ATTR, IS_ATTRIBUTE_FALSE);                    
                }                

                // Attached only after every attribute is set.
                parent.appendChild(elem);
            }
        }
    }

    public static class Deserializer extends AbstractDeserializer
    {
        public Deserializer(IDeserializationController controller)
        {
            super(controller);
        }

        /**
         * Updates the given condition in place; an operand setter is called only when that
         * operand's flag is recognised.
         */
        public void visit(IVisitable visitable, Object data) throws Exception
        {
            if (data != null)
            {
                Element elem = (Element) data;
                AuthzSimpleCondition condition = (AuthzSimpleCondition) visitable; 
                
                // A missing flag reads as an empty string and matches neither branch, so operand 1
                // keeps whatever the condition already held.
                String op1_isAttribute = elem.getAttribute(OP1_IS_ATTRIBUTE_ATTR);
                if(IS_ATTRIBUTE_TRUE.equals(op1_isAttribute)){
                	String op1_attributeAlias = elem.getAttribute(OP1_ATTRIBUTE_ALIAS);
                	String op1_attributeValueDataTypeURI = elem.getAttribute(OP1_ATTRIBUTE_VALUE_DATATYPE_URI_ATTR);                	
                	// Alias comes first and the data type URI second.
                	condition.setOperand1AsAttribute(op1_attributeAlias, op1_attributeValueDataTypeURI);
                }else if(IS_ATTRIBUTE_FALSE.equals(op1_isAttribute)){
                	String op1_attributeValueDataTypeURI = elem.getAttribute(OP1_ATTRIBUTE_VALUE_DATATYPE_URI_ATTR);;
                	String op1_attributeValueValue = elem.getAttribute(OP1_ATTRIBUTE_VALUE_VALUE_ATTR);
                	// This setter takes the value first and the data type URI second, the reverse
                	// of the order the two are read just above.
                	condition.setOperand1AsValue(op1_attributeValueValue, op1_attributeValueDataTypeURI);
                }
                
                // Handled independently of operand 1, with the same outcome for an unknown or
                // missing flag.
                String op2_isAttribute = elem.getAttribute(OP2_IS_ATTRIBUTE_ATTR);
                if(IS_ATTRIBUTE_TRUE.equals(op2_isAttribute)){
                	String op2_attributeAlias = elem.getAttribute(OP2_ATTRIBUTE_ALIAS);
                	String op2_attributeValueDataTypeURI = elem.getAttribute(OP2_ATTRIBUTE_VALUE_DATATYPE_URI_ATTR);                	
                	condition.setOperand2AsAttribute(op2_attributeAlias, op2_attributeValueDataTypeURI);
                }else if(IS_ATTRIBUTE_FALSE.equals(op2_isAttribute)){
                	String op2_attributeValueDataTypeURI = elem.getAttribute(OP2_ATTRIBUTE_VALUE_DATATYPE_URI_ATTR);;
                	String op2_attributeValueValue = elem.getAttribute(OP2_ATTRIBUTE_VALUE_VALUE_ATTR);
                	condition.setOperand2AsValue(op2_attributeValueValue, op2_attributeValueDataTypeURI);
                }

                // Always called; without a Function attribute the condition gets an empty-string
                // function URI.
                condition.setFunctionURI(elem.getAttribute(FUNCTION_ATTR));
            }
        }
    }
}
