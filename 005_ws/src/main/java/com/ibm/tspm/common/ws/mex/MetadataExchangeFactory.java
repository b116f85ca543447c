/*
 * Converts between WS-MetadataExchange XML and the GetMetadata, Metadata and MetadataSection
 * holders, all in the MEX_NS namespace. The parse methods check the root's local name, walk only
 * element children and throw IllegalArgumentException on a wrong name; parseMetadata hands each
 * child element to parseMetadataSection. The serialize methods build new elements in a
 * caller-supplied Document, with serializeMetadata likewise handing each section to
 * serializeMetadataSection. The class keeps no state and every method is static.
 */
package com.ibm.tspm.common.ws.mex;

import com.ibm.tspm.common.resources.MsgUtil;
import com.ibm.tspm.common.ws.util.ParseUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MetadataExchangeFactory {
	private static final String MetadataExchangeFactory_java_copyright = "Licensed Materials - Property of Example Corp\n" +
			"5724-S24\n" +
			"(C) Copyright Example Corporation 2008. All Rights Reserved.\n" +
			"U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" +
			"restricted by GSA ADP Schedule Contract with Example Corp.\n";
	
	private static final String MetadataExchangeFactory_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";
	
	private static final String MEX_NS = "http://schemas.xmlsoap.org/ws/2004/09/mex";
    private static final String NODE_CATEGORY = "Category";
    private static final String NODE_DIALECT = "Dialect";
    private static final String NODE_IDENTIFIER = "Identifier";

	public static GetMetadata parseGetMetadata(
			Element getMetadataEle){

		GetMetadata gmex = new GetMetadata();
		
		// The check uses the local name only, so any namespace prefix or URI is accepted; a
		// mismatch throws before any child is read.
		if(!getMetadataEle.getLocalName().equals("GetMetadata")){
			String error = MsgUtil.getString("com.ibm.tspm.common.i18n.msgs.RuntimeWebServiceMessages",
					"INVALID_FORMAT",
					new Object[]{"GetMetadata", getMetadataEle.getLocalName()});
			throw new IllegalArgumentException(error);
		}
		
		NodeList nodeList = getMetadataEle.getChildNodes();
		for(int i=0; i<nodeList.getLength(); i++){
			Node thisNode = nodeList.item(i);
			// Text, comment and other non-element children are skipped. A repeated Dialect
			// overwrites the earlier value, and elements other than Dialect and Identifier are
			// kept whole through addNode.
			if (thisNode.getNodeType() == Node.ELEMENT_NODE) {
				if(thisNode.getLocalName().equals(NODE_DIALECT)){
					gmex.setDialect(ParseUtils.getTextContent(thisNode));
				} else if(thisNode.getLocalName().equals(NODE_IDENTIFIER)){
					// Identifier must appear after Dialect or setIdentifier throws
					// IllegalStateException.
					gmex.setIdentifier(ParseUtils.getTextContent(thisNode));
				} else {
					gmex.addNode(thisNode);
				}
			}
		}
		
		return gmex;
	}
	
	public static Metadata parseMetadata(Element metadataElem){
		if(!metadataElem.getLocalName().equals("Metadata")) {
			String error = MsgUtil.getString("com.ibm.tspm.common.i18n.msgs.RuntimeWebServiceMessages",
					"INVALID_FORMAT",
					new Object[]{"Metadata", metadataElem.getLocalName()});
			throw new IllegalArgumentException(error);
		}
		
		Metadata retVal = new Metadata();
		NodeList nodeList = metadataElem.getChildNodes();
		for(int i=0; i<nodeList.getLength(); i++){
			Node thisNode = nodeList.item(i);
			// Every element child is parsed as a section, so one child not named MetadataSection
			// makes parseMetadataSection throw and the whole parse fails.
			if (thisNode.getNodeType() == Node.ELEMENT_NODE) {
				MetadataSection thisSection = parseMetadataSection((Element)thisNode);
				retVal.addMetadataSection(thisSection);
			}
		}
		
		return retVal;
	}
	
	public static MetadataSection parseMetadataSection(Element metadataElem){
		if(!metadataElem.getLocalName().equals("MetadataSection")) {
			String error = MsgUtil.getString("com.ibm.tspm.common.i18n.msgs.RuntimeWebServiceMessages",
					"INVALID_FORMAT",
					new Object[]{"MetadataSection", metadataElem.getLocalName()});
			throw new IllegalArgumentException(error);
		}
		
		// getAttribute returns an empty string when the attribute is absent, so hasAttribute is
		// what tells a missing Dialect from an empty one.
		String dialect = metadataElem.getAttribute("Dialect");
		if(!metadataElem.hasAttribute("Dialect")){
			String error = MsgUtil.getString("com.ibm.tspm.common.i18n.msgs.RuntimeWebServiceMessages",
					"MISSING_ATTR",
					new Object[]{"Dialect", "MetadataSection"});
			throw new IllegalArgumentException(error);			
		}
		// Identifier is optional: absent gives null, which serializeMetadataSection then omits,
		// while a present but empty attribute stays an empty string.
		String identifier = metadataElem.hasAttribute("Identifier") ? metadataElem.getAttribute("Identifier") : null;
		MetadataSection retVal = new MetadataSection(dialect, identifier);
		
		NodeList nodes = metadataElem.getChildNodes();
		for(int i=0; i<nodes.getLength(); i++){
			Node thisNode = nodes.item(i);
			// Only the first element child becomes the content, kept by reference; later element
			// children are ignored.
			if (thisNode.getNodeType() == Node.ELEMENT_NODE) {
				retVal.setMetadataContent((Element)thisNode);
				break;
			}
		}	
		return retVal;
	}
	
	public static Element serializeGetMetadata(
			Document d,
			GetMetadata getMetadata){

		Element retVal = d.createElementNS(MEX_NS, "GetMetadata");
	
		// Identifier is written only inside this branch, after Dialect, the order parseGetMetadata
		// needs. Nodes gathered through addNode are not written; callers such as convert2mex
		// append further content to the returned element.
		if(getMetadata.getDialect() != null){
			Element dialect = d.createElementNS(MEX_NS, NODE_DIALECT);
			dialect.appendChild(d.createTextNode(getMetadata.getDialect()));
			retVal.appendChild(dialect);
			
			if(getMetadata.getIdentifier() != null){
				Element id = d.createElementNS(MEX_NS, NODE_IDENTIFIER);
				id.appendChild(d.createTextNode(getMetadata.getIdentifier()));
				retVal.appendChild(id);
			}	
		}
		
		return retVal;
	}
	
	public static Element serializeMetadata(
			Document d,
			Metadata metadata){
		
		Element retVal = d.createElementNS(MEX_NS, "Metadata");
		for(MetadataSection thisSection : metadata.getMetadataSections()){
			Element childElem = serializeMetadataSection(d, thisSection);
			retVal.appendChild(childElem);
		}
		
		return retVal;
	}
	
	public static Element serializeMetadataSection(
			Document d,
			MetadataSection metadataSection){		
		Element retVal = d.createElementNS(MEX_NS, "MetadataSection");
		
		retVal.setAttribute("Dialect", metadataSection.getDialect());
		String identifier = metadataSection.getIdentifier();
		if(identifier != null){
			retVal.setAttribute("Identifier", identifier);
		}
		
		// adoptNode moves the content into d and detaches it from its old parent, so the section's
		// own element is reparented; serializing the same section twice moves it from the first
		// result to the second.
		if(metadataSection.getMetadataContent() != null){
			retVal.appendChild(d.adoptNode(metadataSection.getMetadataContent()));
		}
		return retVal;
	}
}
