/*
 * Converts a whole UiPolicy to and from a standalone XML document, and is the entry point that
 * drives the nested visitors. The Serializer builds a new document with a Policy root that holds
 * the id, combination and subjectType attributes and the Resources, Rules, Roles and Actions
 * containers. It renders the document to text with XMLUtil and writes it to the stream or writer
 * passed as data. The Deserializer accepts XML text, an input stream or an already parsed Element
 * and restores the attributes. It then walks the containers, creating a new UiRule, UiRole or
 * UiResource per child element and passing each to the inherited deserializeVisitable before
 * adding it to the policy. Actions are plain text and are handled here without a nested visitor.
 */
package com.ibm.tspm.filenet.policy.authz.ui.visitors.xml;

import com.ibm.tspm.filenet.policy.authz.ui.UiPolicy;
import com.ibm.tspm.filenet.policy.authz.ui.UiResource;
import com.ibm.tspm.filenet.policy.authz.ui.UiRole;
import com.ibm.tspm.filenet.policy.authz.ui.UiRule;
import com.ibm.tspm.osgi.policy.core.visitors.AbstractDeserializer;
import com.ibm.tspm.osgi.policy.core.visitors.AbstractSerializer;
import com.ibm.tspm.osgi.policy.core.visitors.IDeserializationController;
import com.ibm.tspm.osgi.policy.core.visitors.ISerializationController;
import com.ibm.tspm.osgi.policy.core.visitors.IVisitable;
import com.ibm.tspm.osgi.policy.core.xml.XMLUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.util.List;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Helper class to hold XML serialization methods for UiPolicy.
 * 
 *
 */
public class UiPolicyXML 
{
	/**
     * Logger
     */
    static public final Logger log =  Logger.getLogger(UiPolicyXML.class.getName());

	/**
	 * The root and container names are public; the Actions and Action names stay private, since
	 * only this class reads or writes them.
	 */
	static final public String POLICY_ELEM = "Policy";
	static final public String RULES_ELEM = "Rules";
	static final public String ROLES_ELEM = "Roles";
	static final public String RESOURCES_ELEM = "Resources";
	private static final String ID_ATTR = "id";
	private static final String COMBINATION_ATTR = "combination";
	private static final String SUBJECT_TYPE_ATTR = "subjectType";
	private static final String ACTIONS_ELEM = "Actions";
	private static final String ACTION_ELEM = "Action";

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
				// A fresh document is made on every visit, because here data is the output target
				// rather than a parent element to append to.
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document doc = builder.newDocument();
				Element elem = doc.createElement(UiPolicyXML.POLICY_ELEM);
				UiPolicy policy = (UiPolicy)visitable;
				
				elem.setAttribute(ID_ATTR, policy.getId());
				elem.setAttribute(COMBINATION_ATTR, policy.getCombination());
				elem.setAttribute(SUBJECT_TYPE_ATTR, policy.getSubjectType());

				// The output always holds its containers in the order Resources, Rules, Roles,
				// Actions; the Deserializer matches containers by name, so it does not rely on
				// this order.
				elem.appendChild(serializeListElements(doc , RESOURCES_ELEM, policy.getResources()));
				elem.appendChild(serializeListElements(doc , RULES_ELEM, policy.getRules()));
				elem.appendChild(serializeListElements(doc , ROLES_ELEM, policy.getRoles()));
				elem.appendChild(serializeActions(doc , policy.getActions()));

				doc.appendChild(elem);
				
				// The whole document is rendered to one String before anything is written, so the
				// target receives nothing if building fails.
				String xml = XMLUtil.toString(doc);
				// Output goes only to an OutputStream or a Writer; any other non-null data type
				// receives nothing.
				if (data instanceof OutputStream)
				{
					OutputStream out = (OutputStream)data;
				    // The text is encoded as UTF-8, whatever the platform default charset is.
				    out.write(xml.getBytes("UTF-8"));
				}
				else if (data instanceof Writer)
				{
					Writer writer = (Writer)data;
				    writer.write(xml);
				}
			}
		}
		/**
		 * Builds an Actions element with one Action child per string, in list order. A null or
		 * empty list still returns an empty Actions element, so the container is present in every
		 * serialized policy.
		 */
		private Element serializeActions(Document doc , List<String> actions)
		{
			Element actionsElem = doc.createElement(UiPolicyXML.ACTIONS_ELEM);
			
			if (actions != null && !actions.isEmpty())
			{
				for (String action : actions)
				{
					Element actionElem = doc.createElement(UiPolicyXML.ACTION_ELEM);
					// The action string is stored as a text node, so the DOM escapes markup
					// characters such as < when the document is rendered.
					actionElem.appendChild(doc.createTextNode(action));
					actionsElem.appendChild(actionElem);
				}
			}					
			
			return actionsElem;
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
				Element elem = null;
				
				Document doc = null;
				
				// The type of data picks the source: a String is parsed as XML text, an
				// InputStream as bytes, and anything else must already be the Policy Element or
				// the cast fails.
				if (data instanceof String)
				{
					doc = XMLUtil.parse((String)data);
					elem = doc.getDocumentElement();
				}
				else if (data instanceof InputStream)
				{
					doc = XMLUtil.parse((InputStream)data);
					elem = doc.getDocumentElement();
				} else
				{
					elem = (Element)data;
				}
			
				UiPolicy policy = (UiPolicy) visitable;
				policy.setId(elem.getAttribute(ID_ATTR));
				policy.setCombination(elem.getAttribute(COMBINATION_ATTR));
				policy.setSubjectType(elem.getAttribute(SUBJECT_TYPE_ATTR));

				NodeList children = elem.getChildNodes();
				// Children with unrecognised names are skipped. Of Rules, Roles, Actions and
				// Resources, only the element children are read, so whitespace between them is
				// skipped.
				for (int i = 0 ; i < children.getLength() ; i++)
				{
					Node child = children.item(i);
					// Rules are matched by local name. The hasChildNodes test here does the same
					// job as the nested checks in the other branches: it skips an empty container.
					if (RULES_ELEM.equals(child.getLocalName()) && child.hasChildNodes())
					{
						NodeList ruleElems = child.getChildNodes();					
						for (int j = 0 ; j < ruleElems.getLength() ; j++)
						{
							if (!(ruleElems.item(j) instanceof Element))
								continue;
							// A new UiRule is made for each element child. The inherited
							// deserializeVisitable fills it from that element before it is added,
							// so rules keep their document order.
							UiRule rule = new UiRule();
							deserializeVisitable(rule, (Element)ruleElems.item(j));
							policy.addRule(rule);
						}
					}
					else if (ROLES_ELEM.equals(child.getLocalName()))
					{
						if (child.hasChildNodes())
						{
							NodeList roleElems = child.getChildNodes();
							for (int j = 0 ; j < roleElems.getLength() ; j++)
							{
								Node roleElem = roleElems.item(j);
								if (!(roleElem instanceof Element))
									continue;
								UiRole subject = new UiRole();
								deserializeVisitable(subject, (Element)roleElem);
								policy.addRole(subject);
							}
						}
					}
					else if (ACTIONS_ELEM.equals(child.getLocalName()))
					{
						if (child.hasChildNodes())
						{
							NodeList actionElems = child.getChildNodes();
							for (int j = 0 ; j < actionElems.getLength() ; j++)
							{
								if (!(actionElems.item(j) instanceof Element))
									continue;
								Element actionElem = (Element)actionElems.item(j);
								// The text of each Action is the action; an empty Action gives
								// an empty string.
								policy.addAction(actionElem.getTextContent());
							}			
						}
					}
					else if (RESOURCES_ELEM.equals(child.getLocalName()))
					{
						if (child.hasChildNodes()) //a resource
						{
							NodeList resourceElems = child.getChildNodes();
							// Only element children are counted, so each UiResource is numbered by
							// its position among them; for whitespace, element, whitespace,
							// element the orders are 0 and 1.
							int order = 0;
							for (int j = 0 ; j < resourceElems.getLength() ; j++)
							{
								Node resourceElem = resourceElems.item(j);
								if (!(resourceElem instanceof Element))
									continue;
								UiResource resource = new UiResource(order++);
								deserializeVisitable(resource, (Element)resourceElem);
								policy.addResource(resource);
							}							
						}
					}
				}
			}
		}
	}

}
