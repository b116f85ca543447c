/*
 * Converts the XACML attachments of an IXACMLContainer to and from DOM XML. The Serializer writes
 * an Attachments element under the parent element it is given as data, with one XacmlAttachment
 * child per attachment that holds the XACML text as a CDATA section. The Deserializer reads that
 * structure back, turning each child element's CDATA text into an XACMLAttachment and adding it to
 * the container. Both are visitors built with a controller, and each receives the container and a
 * DOM element.
 */
package com.ibm.tspm.filenet.policy.authz.core.visitors.xml;

import com.ibm.tspm.datamodel.exception.XMLException;
import com.ibm.tspm.filenet.policy.authz.core.data.IXACMLContainer;
import com.ibm.tspm.filenet.policy.authz.core.data.XACMLAttachment;
import com.ibm.tspm.osgi.policy.core.visitors.AbstractDeserializer;
import com.ibm.tspm.osgi.policy.core.visitors.AbstractSerializer;
import com.ibm.tspm.osgi.policy.core.visitors.IDeserializationController;
import com.ibm.tspm.osgi.policy.core.visitors.ISerializationController;
import com.ibm.tspm.osgi.policy.core.visitors.IVisitable;

import java.util.Iterator;
import java.util.logging.Logger;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XACMLContainerXML {

  private static final String XACMLContainerXML_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";

  private static final String XACMLContainerXML_java_copyright = "Licensed Materials - Property of Example Vendor\n" +
      "5724-S24\n" +
      "(C) Copyright Example Vendor 2008. All Rights Reserved.\n" +
      "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" +
      "restricted by GSA ADP Schedule Contract with Example Vendor.\n";

  /** The logging facility */
  private static final Logger log = Logger.getLogger(XACMLContainerXML.class.getName());

  public static final String ATTACHMENTS_ELEM = "Attachments";
  public static final String XACML_ATTACHMENT_ELEM = "XacmlAttachment";

  public static class Serializer extends AbstractSerializer {

    public Serializer(ISerializationController controller) {
      super(controller);
    }

    /**
     * Expects data to be the DOM element that should receive the attachments, and writes nothing
     * when data is null. A container with no attachments adds no Attachments element at all, so
     * that element only appears when it holds at least one XacmlAttachment.
     */
    public void visit(IVisitable visitable, Object data) throws Exception {
      if (data != null) {
        Element parent = (Element) data;
        IXACMLContainer container = (IXACMLContainer) visitable;
        Document doc = parent.getOwnerDocument();

        if (!container.getXACMLAttachments().isEmpty()) {
          Element attachments = doc.createElement(ATTACHMENTS_ELEM);

          Iterator<XACMLAttachment> iter = container.getXACMLAttachments().iterator();
          while (iter.hasNext()) {
            serializeAttachment(attachments, iter.next());
          }

          // The wrapper is attached to the parent only after all of its attachment children have
          // been added.
          parent.appendChild(attachments);
        }
      }
    }

    private void serializeAttachment(Element parent, XACMLAttachment attachment) {
      final Document doc = parent.getOwnerDocument();
      final Element attachElem = doc.createElement(XACML_ATTACHMENT_ELEM);

      // The XACML text goes in a CDATA section so its markup is kept as character data instead of
      // being parsed into child elements.
      final Node attachContent = doc.createCDATASection(attachment.getXacmlStr());
      attachElem.appendChild(attachContent);
      parent.appendChild(attachElem);
    }
  }

  public static class Deserializer extends AbstractDeserializer {

    public Deserializer(IDeserializationController controller) {
      super(controller);
    }

    public void visit(IVisitable visitable, Object data) throws Exception {
      IXACMLContainer container = (IXACMLContainer) visitable;
      Element elem = (Element) data;

      // Any element whose local name is not Attachments leaves the container unchanged.
      if (ATTACHMENTS_ELEM.equals(elem.getLocalName())) {
        final NodeList attachmentNodes = elem.getChildNodes();
        // Each child element becomes one attachment, added in document order.
        for (int i = 0; i < attachmentNodes.getLength(); i++) {
          final Node node = attachmentNodes.item(i);
          // Text and whitespace nodes between the child elements are skipped.
          if (node.getNodeType() == Node.ELEMENT_NODE) {
            deserializeAttachment(container, (Element) node);
          }
        }
      }
    }

    private void deserializeAttachment(IXACMLContainer container, Element attachElem)
        throws XMLException {
      // Requires the element's first child to be a CDATA section, as serializeAttachment writes
      // it; any other first child, such as whitespace text, fails this cast.
      final CDATASection data = (CDATASection) attachElem.getFirstChild();
      final XACMLAttachment attachment = new XACMLAttachment(data.getData());
      container.addXACMLAttachment(attachment);
    }
  }
}
