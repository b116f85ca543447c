/*
 * Converts a UiCondition to and from a single UiCondition XML element that keeps all of its data
 * in attributes. The Serializer is given the parent Element. It creates the child in the parent's
 * own document and appends it there. The Deserializer is given that child Element and copies each
 * attribute back through the matching setter. Both visitors do nothing when data is null. The
 * attribute constants are the only link between the two, so renaming one stops XML written before
 * the rename from being read back.
 */
package com.ibm.tspm.filenet.policy.authz.ui.visitors.xml;

import com.ibm.tspm.filenet.policy.authz.ui.UiCondition;
import com.ibm.tspm.osgi.policy.core.visitors.AbstractDeserializer;
import com.ibm.tspm.osgi.policy.core.visitors.AbstractSerializer;
import com.ibm.tspm.osgi.policy.core.visitors.IDeserializationController;
import com.ibm.tspm.osgi.policy.core.visitors.ISerializationController;
import com.ibm.tspm.osgi.policy.core.visitors.IVisitable;

import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Helper class to hold XML serialization methods for UiCondition.
 * 
 *
 */
public class UiConditionXML 
{
	/**
     * Logger
     */
    static public final Logger log =  Logger.getLogger(UiConditionXML.class.getName());
    /**
     * The element name is public, while the attribute names stay private, so only the two visitors
     * here read or write the attributes.
     */
    static final public String UI_CONDITION_ELEM = "UiCondition";
	private static final String RULE_ID_ATTR = "ruleId";
	private static final String ID_ATTR = "id";
	private static final String VAR1_ATTR = "var1";
	private static final String INPUTTYPE1_ATTR = "inputType1";
	private static final String DATATYPE1_ATTR = "dataType1";
	private static final String OPERATOR_ATTR = "operator";
	private static final String VAR2_ATTR = "var2";
	private static final String INPUTTYPE2_ATTR = "inputType2";
	private static final String DATATYPE2_ATTR = "dataType2";
	private static final String TWISTY_ATTR = "twisty";
	private static final String CONDITION_TYPE_ATTR = "conditionType";
	private static final String FUNCTION_ALIAS_ATTR = "functionAlias";
	private static final String FUNCTION_RESULT_ATTR = "functionResult";

	public static class Serializer extends AbstractSerializer
	{
		public Serializer(ISerializationController controller) 
		{
			super(controller);
		}

		/* (non-Javadoc)
		 * @see com.ibm.tspm.osgi.policy.core.visitors.IVisitor#visit(com.ibm.tspm.osgi.policy.core.visitors.IVisitable, java.lang.Object)
		 */
		public void visit(IVisitable visitable, Object data) throws Exception 
		{
			if (data != null)
			{
				// The data must be the Element to add to; any other non-null type fails this cast
				// with a ClassCastException.
				Element parent = (Element) data;
				
				Document doc = parent.getOwnerDocument();
				UiCondition cond = (UiCondition)visitable;
				
				// Creating the element through the parent's owner document keeps it in the same
				// DOM tree, so the appendChild below needs no import of the node.
				Element elem = doc.createElement(UiConditionXML.UI_CONDITION_ELEM);
				
				elem.setAttribute(RULE_ID_ATTR, cond.getRuleId());
				elem.setAttribute(ID_ATTR, cond.getId());
				elem.setAttribute(VAR1_ATTR, cond.getVar1());
				elem.setAttribute(INPUTTYPE1_ATTR, cond.getInputType1());
				elem.setAttribute(DATATYPE1_ATTR, cond.getDataType1());
				elem.setAttribute(OPERATOR_ATTR, cond.getOperator());
				elem.setAttribute(VAR2_ATTR, cond.getVar2());
				elem.setAttribute(INPUTTYPE2_ATTR, cond.getInputType2());
				elem.setAttribute(DATATYPE2_ATTR, cond.getDataType2());
				// The boolean twisty state is written as one of two marker strings, and the
				// Deserializer compares against those same strings.
				elem.setAttribute(TWISTY_ATTR, ( cond.isTwistyOpen() ? "TWISTY_OPEN" : "TWISTY_CLOSED"));
				elem.setAttribute(CONDITION_TYPE_ATTR, cond.getConditionType());
				elem.setAttribute(FUNCTION_ALIAS_ATTR, cond.getFunctionAlias());
				elem.setAttribute(FUNCTION_RESULT_ATTR, cond.getFunctionResult());
				
				// Appended last, so the element joins the parent fully populated; repeated visits
				// add sibling UiCondition elements in visit order.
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

		/* (non-Javadoc)
		 * @see com.ibm.tspm.osgi.policy.core.visitors.IVisitor#visit(com.ibm.tspm.osgi.policy.core.visitors.IVisitable, java.lang.Object)
		 */
		public void visit(IVisitable visitable, Object data) throws Exception 
		{
			if (data != null)
			{
				Element elem = (Element) data;
				UiCondition condition = (UiCondition)visitable;
				
				// DOM getAttribute returns an empty string for a missing attribute, so an absent
				// field is set to an empty string rather than null.
				condition.setRuleId(elem.getAttribute(RULE_ID_ATTR));
				condition.setId(elem.getAttribute(ID_ATTR));
				condition.setVar1(elem.getAttribute(VAR1_ATTR));
				condition.setInputType1(elem.getAttribute(INPUTTYPE1_ATTR));
				condition.setDataType1(elem.getAttribute(DATATYPE1_ATTR));
				condition.setOperator(elem.getAttribute(OPERATOR_ATTR));
				condition.setVar2(elem.getAttribute(VAR2_ATTR));
				condition.setInputType2(elem.getAttribute(INPUTTYPE2_ATTR));
				condition.setDataType2(elem.getAttribute(DATATYPE2_ATTR));
				// Only the two exact marker strings change the state; a missing or different
				// value, such as "open", leaves the condition's twisty state as it was.
				if ("TWISTY_CLOSED".equals(elem.getAttribute(TWISTY_ATTR)))
					condition.setTwistyClosed();
				else if ("TWISTY_OPEN".equals(elem.getAttribute(TWISTY_ATTR)))
					condition.setTwistyOpened();
				condition.setConditionType(elem.getAttribute(CONDITION_TYPE_ATTR));
				condition.setFunctionAlias(elem.getAttribute(FUNCTION_ALIAS_ATTR));
				condition.setFunctionResult(elem.getAttribute(FUNCTION_RESULT_ATTR));
			}
		}
	}
}
