package com.ibm.tspm.common.ws.registration;

import com.ibm.tspm.common.resources.MsgUtil;
import com.ibm.tspm.common.ws.mex.Metadata;
import com.ibm.tspm.common.ws.mex.MetadataExchangeFactory;
import com.ibm.tspm.common.ws.mex.MetadataSection;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class provides methods to parse a <code>RegResponse</code> from an XML
 * <code>Element</code> containing registration response metadata.
 * Additionally, it provides methods to convert a <code>RegResponse</code>
 * to an <code>Element</code>.
 **/
public class RegResponseFactory {
	private static final String RegResponseFactory_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";
	private static final String RegResponseFactory_java_copyright = "Licensed Materials - Property of Example Corp\n5724-S24\n(C) Copyright Example Corp 2008. All Rights Reserved.\nU.S. Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n";
	
	public static final Logger _logger = Logger
			.getLogger(RegResponseFactory.class.getName());

	/**
	 * Parses an XML <code>Element</code> containing registration response
	 * metadata into a <code>RegResponse</code>. 
	 * @param regResponseElement  the XML <code>Element</code> holding the metadata
	 * @return RegResponse      the parsed registration response
	 */
	public static RegResponse parseRegResponse(final Element regResponseElement) {

		Metadata md = MetadataExchangeFactory.parseMetadata(regResponseElement);
		RegResponse regrsp = new RegResponse();

		List<MetadataSection> mdlist = md.getMetadataSections();
		Iterator mdl_iter = mdlist.iterator();
		// Counts child nodes across the three recognised sections, not the sections themselves;
		// a recognised section with no child node counts as one empty value.
		// Sections with any other identifier are skipped and never counted.
		int sec_cnt = 0;
		
		while (mdl_iter.hasNext()) {
			MetadataSection mdsec = (MetadataSection)mdl_iter.next();
			
			if ("Status".equals(mdsec.getIdentifier())) {
				Element e = mdsec.getMetadataContent();
				NodeList nodeList = e.getChildNodes();
				
						for (int i = 0; i < nodeList.getLength(); i++) {
							Node thisNode = nodeList.item(i);
							// Each child overwrites the value set by the previous one, so the last
							// child wins. An element child has a null node value.
							regrsp.setStatus(thisNode.getNodeValue());
							sec_cnt++;
						}
						if (nodeList.getLength() == 0) {
							regrsp.setStatus("");
							sec_cnt++;
						}
			}
			if ("StatusMessage".equals(mdsec.getIdentifier())) {
				Element e = mdsec.getMetadataContent();
				NodeList nodeList = e.getChildNodes();
					
						for (int i = 0; i < nodeList.getLength(); i++) {
							Node thisNode = nodeList.item(i);
							regrsp.setStatusMsg(thisNode.getNodeValue());
							sec_cnt++;
						}
						if (nodeList.getLength() == 0) {
							regrsp.setStatusMsg("");
							sec_cnt++;
						}
			}
			if ("SignedCertificate".equals(mdsec.getIdentifier())) {
			Element e = mdsec.getMetadataContent();
			NodeList nodeList = e.getChildNodes();
				
					for (int i = 0; i < nodeList.getLength(); i++) {
						Node thisNode = nodeList.item(i);
						regrsp.setSignedCert(thisNode.getNodeValue());
						sec_cnt++;
					}
					if (nodeList.getLength() == 0) {
						regrsp.setSignedCert("");
						sec_cnt++;
					}
			}
		}
		// Only the total is checked. One text child per section gives 3, but two Status children
		// plus one StatusMessage and no SignedCertificate section also gives 3 and passes.
		if (sec_cnt != 3) {
			// Unexpected number of metadata section values
			String error = 
				MsgUtil.getString(
						"com.ibm.tspm.common.i18n.msgs.RuntimeWebServiceMessages", 
						"METADATA_SECTIONS_ERROR",
						new Object[]{"3",Integer.toString(sec_cnt)});
				throw new IllegalArgumentException(error);
		}
		return regrsp;
	}
	
	
	/**
	 * Serializes a <code>RegResponse</code> into a <code>Metadata</code> element.
	 * <p>
	 * @param d       the XML document
	 * @param req      the <code>RegResponse</code>
	 * @return Element the <code>Metadata</code> <code>Element</code>
	 */
	public static Element serializeRegResponse(final Document d, final RegResponse req) {
		Metadata md = new Metadata();
		// These identifiers must match the strings parseRegResponse compares. The element names
		// are never checked when parsing.
		MetadataSection msec = new  MetadataSection("RegistrationResponse", "SignedCertificate");
		Element e = d.createElement("SIGNEDCERT");
		// Under DOM rules, null or empty text leaves the element with no children. Parsing this
		// output back then reads that value as an empty string.
		e.setTextContent(req.getSignedCert());
		msec.setMetadataContent(e);
		md.addMetadataSection(msec);
		msec = new  MetadataSection("RegistrationResponse", "Status");
		e = d.createElement("STATUS");
		e.setTextContent(req.getStatus());
		msec.setMetadataContent(e);
		md.addMetadataSection(msec);
		msec = new  MetadataSection("RegistrationResponse", "StatusMessage");
		e = d.createElement("STATUSMSG");
		e.setTextContent(req.getStatusMsg());
		msec.setMetadataContent(e);
		md.addMetadataSection(msec);
		return MetadataExchangeFactory.serializeMetadata(d, md);
	}
}
