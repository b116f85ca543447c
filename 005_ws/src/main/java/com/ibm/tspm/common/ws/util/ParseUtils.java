package com.ibm.tspm.common.ws.util;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ParseUtils {

	private final String ParseUtils_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";
	@SuppressWarnings("unused")
	private static final String ParseUtils_java_copyright = "Licensed Materials - Property of Example Corp\n5724-S24\n(C) Copyright Example Corp 2008. All Rights Reserved.\nU.S. Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n";
	
	/**
	 * Gets the text content from the node passed in. This method traverses
	 * each direct child node of the given node and concatenates the values
	 * of the text nodes among them into a single String to return.
	 * <p>
	 * This method does not perform any character entity and entity reference
	 * substitution. It is left to the caller to perform these tasks.
	 * @param node Node to retrieve the text from
	 * @return String containing the resulting text after extracting the text
	 *         from the given node.
	 */
	public static String getTextContent(final Node node) {
		// A null node gives null, but a node without text children gives "", so callers can tell
		// the two apart.
		String retVal = null;

		if (node == null) {
			// if node is null, it is defined to return null
			return retVal;
		}
		retVal = ""; // seed with empty string as initial value since
                 // we are going to append the retrieved text to it
		
		// we check the child nodes to extract the text from each one of them and
		// append it back into this node's text content
		NodeList childNodes = node.getChildNodes();
		int count = childNodes.getLength();
		for (int i=0; i < count; i++) { 
			Node thisChild = childNodes.item(i);
			// Only direct Text children are joined. CDATA sections and text inside child elements
			// are skipped, so <a>x<b>y</b>z</a> gives "xz".
			if (thisChild.getNodeType() == Node.TEXT_NODE) {
					retVal += thisChild.getNodeValue();
			}
		}
		
		return retVal;
	}
	
}
