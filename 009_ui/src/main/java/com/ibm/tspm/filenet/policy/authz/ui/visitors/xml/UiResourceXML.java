/*
 * Converts a UiResource to and from a Resource XML element that has namespace and rootService
 * attributes and a ResourceElements container. The Serializer appends the Resource element to the
 * parent it is given and fills the container through the inherited serializeListElements. The
 * Deserializer restores the attributes, then creates one numbered UiResourceElement per element
 * child of the container. It passes each one to deserializeVisitable and adds it to the resource.
 */
package com.ibm.tspm.filenet.policy.authz.ui.visitors.xml;

import com.ibm.tspm.filenet.policy.authz.ui.UiResource;
import com.ibm.tspm.filenet.policy.authz.ui.UiResourceElement;
import com.ibm.tspm.osgi.policy.core.visitors.AbstractDeserializer;
import com.ibm.tspm.osgi.policy.core.visitors.AbstractSerializer;
import com.ibm.tspm.osgi.policy.core.visitors.IDeserializationController;
import com.ibm.tspm.osgi.policy.core.visitors.ISerializationController;
import com.ibm.tspm.osgi.policy.core.visitors.IVisitable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Helper class to hold XML serialization methods for UiResource.
 * 
 *
 */
public class UiResourceXML 
{
	static final public String RESOURCE_ELEM = "Resource";	
	static final public String RESOURCE_NAMESPACE = "namespace";	
	static final public String RESOURCE_ROOT_SERVICE_ATTR = "rootService";
	static final public String RESOURCE_ELEMENTS_ELEM = "ResourceElements";
	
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
				Element parent = (Element)data;
				
				Document doc = parent.getOwnerDocument();
				Element elem = doc.createElement(UiResourceXML.RESOURCE_ELEM);
				UiResource resource = (UiResource)visitable;
				
				elem.setAttribute(UiResourceXML.RESOURCE_NAMESPACE, resource.getNamespace()); 
				elem.setAttribute(UiResourceXML.RESOURCE_ROOT_SERVICE_ATTR, resource.getRootService());
				// The container is appended as a child of the Resource element, which is where the
				// Deserializer looks for it.
				elem.appendChild(serializeListElements(doc , RESOURCE_ELEMENTS_ELEM, resource.getResourceElements()));
			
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
        		UiResource resource = (UiResource)visitable;
        		Element elem = (Element)data;
        		resource.setNamespace(elem.getAttribute(UiResourceXML.RESOURCE_NAMESPACE));
        		resource.setRootService(elem.getAttribute(UiResourceXML.RESOURCE_ROOT_SERVICE_ATTR));
        		
				NodeList children = elem.getChildNodes();
				// Every ResourceElements child that has content is read, so two such containers
				// both add to the same resource, and the numbering restarts at 0 for the second
				// one.
				for (int i = 0 ; i < children.getLength() ; i++)
				{
					Node child = children.item(i);
					if (RESOURCE_ELEMENTS_ELEM.equals(child.getLocalName()) && child.hasChildNodes()) 
					{

						NodeList resourceElems  = child.getChildNodes();
						// Only the element children of the container are read; whitespace between
						// them is skipped.
						int order = 0;
						for (int j = 0 ; j < resourceElems.getLength() ; j++)
						{
							Node resourceElem = resourceElems.item(j);
							if (!(resourceElem instanceof Element))
								continue;
							// The order number is the position among element children, for example
							// 0, 1, 2 for three ResourceElement children. It is fixed at
							// construction, before the fields are filled.
							UiResourceElement uiResourceElement = new UiResourceElement(order++);
							deserializeVisitable(uiResourceElement, (Element)resourceElem);
							resource.addResourceElement(uiResourceElement);
						}
					}
				}
        	}
        }
	}
}
