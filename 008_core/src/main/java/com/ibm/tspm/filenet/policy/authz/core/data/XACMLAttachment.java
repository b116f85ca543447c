/*
 * Wraps an XACML fragment and keeps it both as a DOM node and as its string form, so either view
 * can be read without converting again. Each constructor takes one form and derives the other
 * through XMLUtil, after making sure the shared output properties have been built by init().
 * Equality and hashing use only the string form, so two attachments are equal when their text
 * matches, even if they hold distinct nodes. The two static helpers convert between runtime
 * objects and attachments, but their results come from fixed content rather than from their
 * arguments.
 */
package com.ibm.tspm.filenet.policy.authz.core.data;

import com.ibm.sec.authz.xacml.config.XACMLPolicyFactory;
import com.ibm.sec.authz.xacml.policy.Condition;
import com.ibm.sec.authz.xacml.policy.IRuntimeObject;
import com.ibm.tspm.datamodel.exception.XMLException;
import com.ibm.tspm.osgi.policy.core.xml.XMLUtil;

import java.util.Properties;
import java.util.logging.Logger;

import org.w3c.dom.Node;

/**
 *  DESCRIPTION:     Representation of the XACML object.  
 */
public class XACMLAttachment {
    private static final String sourceCodeID =
        "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";

    private static final String copyright =
        "Licensed Materials - Property of IBM\n" +
        "5724-S24\n" +
        "(C) Copyright IBM Corporation 2008. All Rights Reserved.\n" +
        "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" +
        "restricted by GSA ADP Schedule Contract with IBM Corp.\n";

    private static final Logger log = Logger.getLogger(XACMLAttachment.class.getName());

    /**
     * Output settings passed to XMLUtil.toString when a node is turned into text; it stays null
     * until init() fills it, so the node constructor must call init() before converting.
     */
    private static Properties DOM_OUTPUT_PROPERTIES = null;
    
    // true once init() has run.
    private static boolean isInited = false;
    
    /*
     * Fields
     */
    private Node xacmlNode = null;
    /**
     * Text form of xacmlNode; equals and hashCode depend on it, so both constructors set it.
     */
    private String xacmlStr = null;

    
    /*
     * Constructors
     */
    public XACMLAttachment(Node xacml) throws XMLException {
        // Lazy setup, so DOM_OUTPUT_PROPERTIES is non-null before toString reads it below.
        if(isInited == false) {
            XACMLAttachment.init();
        }
        xacmlNode = xacml;
        // Because of the omit-xml-declaration property, the derived text carries no XML
        // declaration.
        xacmlStr = XMLUtil.toString(xacmlNode,DOM_OUTPUT_PROPERTIES);
    }
    
    public XACMLAttachment(String xacml) throws XMLException {
        if(isInited == false) {
            XACMLAttachment.init();
        }
        xacmlStr = xacml;
        // The stored node is the parsed document's root element rather than the Document itself,
        // so getXacmlNode returns an Element for string-built attachments.
        xacmlNode = XMLUtil.parse(xacmlStr).getDocumentElement();
    }
    
    /*
     * Setup the DOM output properties.
     */
    private static void init () {
        // Checked again here, so a call made after setup does not rebuild the properties.
        if(isInited == false) {
            DOM_OUTPUT_PROPERTIES = new Properties();
            // skip the xml declaration in the output
            DOM_OUTPUT_PROPERTIES.put("omit-xml-declaration","yes");
            
            isInited = true;
        }
    }
    
    /*
     * GETTERS
     */
    public Node getXacmlNode(){
        return xacmlNode;
    }
    
    public String getXacmlStr(){
        return xacmlStr;
    }
    
    /*
     * Overridden methods
     */
    @Override
    public boolean equals(Object o) {
        // Comparison is by text only; a null or non-attachment argument fails the instanceof test
        // and falls through to false.
        if(o instanceof XACMLAttachment) {
            if(getXacmlStr().equals(((XACMLAttachment)o).getXacmlStr())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same string that equals compares, so equal attachments always produce equal
        // hash codes.
        return getXacmlStr().hashCode();
    }

    /*
     * Returns a fixed time-of-day condition (09:00 to 17:00); the passed object is not used.
     */
    public static XACMLAttachment serializeXACMLObject(IRuntimeObject obj) throws XMLException {
        // Both bounds read the environment's current-time attribute through time-one-and-only,
        // which expects exactly one value; parsing this string in the constructor can throw
        // XMLException.
        String xacml = "<Condition FunctionId=\"urn:oasis:names:tc:xacml:1.0:function:and\"><Apply FunctionId=\"urn:oasis:names:tc:xacml:1.0:function:time-greater-than-or-equal\"><Apply FunctionId=\"urn:oasis:names:tc:xacml:1.0:function:time-one-and-only\"><EnvironmentAttributeDesignator DataType=\"http://www.w3.org/2001/XMLSchema#time\" AttributeId=\"urn:oasis:names:tc:xacml:1.0:environment:current-time\"/></Apply><AttributeValue DataType=\"http://www.w3.org/2001/XMLSchema#time\">09:00:00</AttributeValue></Apply><Apply FunctionId=\"urn:oasis:names:tc:xacml:1.0:function:time-less-than-or-equal\"><Apply FunctionId=\"urn:oasis:names:tc:xacml:1.0:function:time-one-and-only\"><EnvironmentAttributeDesignator DataType=\"http://www.w3.org/2001/XMLSchema#time\" AttributeId=\"urn:oasis:names:tc:xacml:1.0:environment:current-time\"/></Apply><AttributeValue DataType=\"http://www.w3.org/2001/XMLSchema#time\">17:00:00</AttributeValue></Apply></Condition>" ;
        
        return new XACMLAttachment(xacml);
    }
    
    /*
     * Returns a fixed date-greater-than condition; the attachment is not read.
     */
    public static IRuntimeObject deserializeXACMLObject(XACMLAttachment attachment) throws XMLException {
        // Any failure from the policy factory is rethrown wrapped in XMLException, so callers
        // handle a single checked exception type.
        try {
            XACMLPolicyFactory factory = new XACMLPolicyFactory();
            Condition cond = factory.createCondition();
            
            // Only the function is set on the condition; no arguments are added to it.
            cond.setFunction(factory.createFunction("urn:oasis:names:tc:xacml:1.0:function:date-greater-than"));
     
            return cond;
        } catch (Exception e) {
            throw new XMLException(e);
        }                    
    }    
    
}
