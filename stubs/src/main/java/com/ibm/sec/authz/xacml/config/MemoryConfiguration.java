/*
 * Stand-in for the vendor XACML engine (not available): a configuration that
 * keeps its policy sets in memory and reads and writes XACML 2.0 documents.
 */
package com.ibm.sec.authz.xacml.config;

import com.ibm.sec.authz.xacml.internal.io.XACMLPolicyCreator;
import com.ibm.sec.authz.xacml.internal.io.XACMLPolicyParser;
import com.ibm.sec.authz.xacml.policy.PolicySet;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * An engine configuration holding policy sets by id.
 */
class MemoryConfiguration implements IXACMLConfiguration {

	private static final Logger log = Logger.getLogger(MemoryConfiguration.class.getName());

	private final String name;

	private final XACMLPolicyCreator creator;

	private final XACMLPolicyParser parser;

	private final Map<String, PolicySet> policySets = new LinkedHashMap<String, PolicySet>();

	MemoryConfiguration(String name, Properties props) {
		this.name = name;
		this.creator = new XACMLPolicyCreator(props);
		this.parser = new XACMLPolicyParser(props);
	}

	/** {@inheritDoc} */
	public void storePolicySet(PolicySet policySet) throws XACMLConfigurationException {
		if (policySet == null || policySet.getIdentifier() == null) {
			throw new XACMLConfigurationException("No policy set to store in configuration " + name);
		}
		policySets.put(policySet.getIdentifier(), policySet);
		log.fine("Stored policy set " + policySet.getIdentifier() + " in configuration " + name);
	}

	/** {@inheritDoc} */
	public PolicySet getPolicySet(String policySetId) throws XACMLConfigurationException {
		PolicySet set = policySets.get(policySetId);
		if (set == null) {
			throw new XACMLConfigurationException("No policy set " + policySetId + " in configuration " + name);
		}
		return set;
	}

	/** {@inheritDoc} */
	public void exportXACML(String policySetId, OutputStream out) throws XACMLConfigurationException {
		PolicySet set = getPolicySet(policySetId);
		try {
			Document doc = creator.createNewDocument();
			doc.appendChild(creator.createPolicySet(doc, set));
			Transformer t = TransformerFactory.newDefaultInstance().newTransformer();
			t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			// The JDK's serializer (asked for by name: Xalan may be on the class path too) puts a line
			// break after the XML declaration only when told so.
			t.setOutputProperty("http://www.oracle.com/xml/is-standalone", "yes");
			t.transform(new DOMSource(doc), new StreamResult(out));
		} catch (Exception e) {
			throw new XACMLConfigurationException("Cannot write policy set " + policySetId, e);
		}
	}

	/** {@inheritDoc} */
	public String importXACML(InputStream in) throws XACMLConfigurationException {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			Document doc = dbf.newDocumentBuilder().parse(in);
			PolicySet set = parser.parsePolicySet(doc.getDocumentElement());
			storePolicySet(set);
			return set.getIdentifier();
		} catch (XACMLConfigurationException e) {
			throw e;
		} catch (Exception e) {
			throw new XACMLConfigurationException("Cannot read an XACML policy set: " + e.getMessage(), e);
		}
	}
}
