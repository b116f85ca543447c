package com.ibm.tspm.filenet.policy.authz.core.data;

import com.ibm.tspm.osgi.policy.core.visitors.IVisitor;

import java.io.Serializable;
import java.util.logging.Logger;

/**
 * Each of the two operands is either an attribute alias or a literal value, and each carries a
 * data type URI. No equals or hashCode is defined, so comparisons fall back to instance identity.
 */
public class AuthzSimpleCondition implements IAuthzCondition, Serializable {

    /**
     * Serial Version UID
     */
    private static final long serialVersionUID = 4990441169576151294L;

    public static final String SimpleCondition_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $"; //$NON-NLS-1$

    public static final String SimpleCondition_java_copyright = "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
            "5724-S24\n" + //$NON-NLS-1$
            "(C) Copyright IBM Corporation 2008. All Rights Reserved.\n" + //$NON-NLS-1$
            "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
            "restricted by GSA ADP Schedule Contract with IBM Corp.\n"; //$NON-NLS-1$

    public static final Logger log = Logger.getLogger(AuthzSimpleCondition.class.getName());

    protected String id;

    protected String functionURI;

    //Adding set values for operands
    protected String operand1_attributeAlias;

    protected String operand1_attributeValueDataTypeURI;

    protected String operand1_attributeValueValue;

    /**
     * False by default, so an operand that was never set reads as a value whose value and type are
     * both null.
     */
    protected boolean operand1_isAttribute = false;

    protected String operand2_attributeAlias;

    protected String operand2_attributeValueDataTypeURI;

    protected String operand2_attributeValueValue;

    protected boolean operand2_isAttribute = false;

    /**
     * Default Constuctor.
     */
    public AuthzSimpleCondition() {

    }

    /**
     * 
     * This method will return the function URI
     * 
     * @return returns the function URI of the condition.
     * 
     */
    public String getFunctionURI() {
        return functionURI;
    }

    /**
     * @param functionURI
     *            sets the function URI
     */
    public void setFunctionURI(String functionURI) {
        this.functionURI = functionURI;
    }

    //Should be the value of the subject attribute (credential alias)
    /**
     * This sets the operand1 value as an attribute
     * @param attributeAlias
     * @param dataType
     */
    public void setOperand1AsAttribute(String attributeAlias, String dataType) {
        // Only the type, the alias and the flag change. A value stored earlier stays in place and
        // is ignored while the flag is true. The data type field is shared by both forms, so
        // switching forms overwrites it.
        this.operand1_attributeValueDataTypeURI = dataType;
        this.operand1_attributeAlias = attributeAlias;
        this.operand1_isAttribute = true;
    }

    //Should be the value of the subject attribute
    /**
     * This sets the operand1 value as a value
     * @param value
     * @param dataType
     */
    public void setOperand1AsValue(String value, String dataType) {
        // Only the type, the value and the flag change. An alias stored earlier stays in place and
        // is ignored while the flag is false.
        this.operand1_attributeValueDataTypeURI = dataType;
        this.operand1_attributeValueValue = value;
        this.operand1_isAttribute = false;
    }

    /**
     * This sets the operand2 value as an attribute
     * @param attributeAlias
     * @param dataType
     */
    public void setOperand2AsAttribute(String attributeAlias, String dataType) {
        // Same rules as setOperand1AsAttribute, applied to operand2.
        this.operand2_attributeValueDataTypeURI = dataType;
        this.operand2_attributeAlias = attributeAlias;
        this.operand2_isAttribute = true;
    }

    //Should be the value of the subject attribute
    /**
     * This sets the operand2 value as a value
     * @param value
     * @param dataType
     */
    public void setOperand2AsValue(String value, String dataType) {
        // Same rules as setOperand1AsValue, applied to operand2.
        this.operand2_attributeValueDataTypeURI = dataType;
        this.operand2_attributeValueValue = value;
        this.operand2_isAttribute = false;
    }

    /**
     * 
     * This method will return the operand1 dataTypeUri
     * 
     * @return operand1 dataType URI -- can return null
     * 
     */
    public String getOperand1_attributeValueDataTypeURI() {
        return operand1_attributeValueDataTypeURI;
    }

    /**
     * 
     * This method will return the operand1 value
     * 
     * @return operand1 value -- can return null
     * 
     */
    public String getOperand1_attributeValueValue() {
        return operand1_attributeValueValue;
    }

    /**
     * This method will return the operand2 dataTypeUri
     * 
     * @return operand2 dataType URI -- can return null
     * 
     */
    public String getOperand2_attributeValueDataTypeURI() {
        return operand2_attributeValueDataTypeURI;
    }

    /**
     * This method will return the operand2 value
     * 
     * @return operand2 value -- can return null
     * 
     */
    public String getOperand2_attributeValueValue() {
        return operand2_attributeValueValue;
    }

    /**
     * This method accepts visitors to this object. Visitors can perform XMl
     * creation on this object.
     * 
     * @param visitor
     * @param data
     * @throws Exception
     */
    public void accept(IVisitor visitor, Object data) throws Exception {
        visitor.visit(this, data);
    }

    /**
     * @return returns the unique condition ID
     */
    public String getId() {
        return id;
    }

    /**
     * @param id
     *            sets the unique condition ID
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return returns a boolean if operand1 represents a custom credential or metadata value.
     */
    public boolean isOperand1AnAttribute() {
        // Check this flag first. It alone decides whether the alias getter or the value getter
        // holds operand1.
        return operand1_isAttribute;
    }

    /**
     * @return returns a boolean if operand2 represents a custom credential or metadata value.
     */
    public boolean isOperand2AnAttribute() {
        // Check this flag first. It alone decides whether the alias getter or the value getter
        // holds operand2.
        return operand2_isAttribute;
    }

    /**
     * This should only be called if isOperand1AnAttribute() returns true
     * @return the operand1 attribute alias
     */
    public String getOperand1_attributeAlias() {
        return operand1_attributeAlias;
    }

    /**
     * This should only be called if isOperand2AnAttribute() returns true
     * @return the operand2 attribute alias
     */
    public String getOperand2_attributeAlias() {
        return operand2_attributeAlias;
    }
}
