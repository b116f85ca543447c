/*
 * Builds enveloped XML signatures for elements found by their id attribute. sign looks each id up
 * under the input element, keeps the matches and their ids in step, and passes both lists to
 * signElements with fixed exclusive-canonicalization, SHA-1 and RSA-SHA1 algorithms and key names
 * taken from the certificate. signElements makes one Signature element per matched element,
 * appends it under appendElement and signs it with the private key. isSigned is a separate check
 * for an existing Signature element.
 */
package com.ibm.tspm.common.util;

import com.ibm.ws.wssecurity.xss4j.dsig.IDResolver;
import com.ibm.ws.wssecurity.xss4j.dsig.KeyInfo;
import com.ibm.ws.wssecurity.xss4j.dsig.Reference;
import com.ibm.ws.wssecurity.xss4j.dsig.SignatureContext;
import com.ibm.ws.wssecurity.xss4j.dsig.SignatureStructureException;
import com.ibm.ws.wssecurity.xss4j.dsig.TemplateGenerator;
import com.ibm.ws.wssecurity.xss4j.dsig.XSignatureException;

import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import javax.xml.transform.TransformerException;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/*
 * XML digital signature utilities.
 *
 */
public class SignatureUtils {

    private static final String SignatureUtils_java_copyright =
        "Licensed Materials - Property of Example Corp\n" +
        "5724-S24\n" +
        "(C) Copyright Example Corporation 2008. All Rights Reserved.\n" +
        "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" +
        "restricted by GSA ADP Schedule Contract with Example Corp.\n";

    private static final String SignatureUtils_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";

    private static final Logger log = Logger.getLogger(SignatureUtils.class.getName());
    /**
     * Algorithm URIs that sign always passes; signElements takes them as arguments instead.
     */
    private static final String CANONICAL_METHOD = "http://www.w3.org/2001/10/xml-exc-c14n#";
    private static final String DIGEST_METHOD= "http://www.w3.org/2000/09/xmldsig#sha1";
    private static final String SIGNATURE_METHOD= "http://www.w3.org/2000/09/xmldsig#rsa-sha1";

    public SignatureUtils() {}
    
    /**
     * Check if an element is signed or not.
     *
     * @param ele the element to check
     */
    public static boolean isSigned(Element ele) {
    	// Matches descendants whose tag name is exactly Signature, so a prefixed name such as
    	// ds:Signature is not counted.
    	NodeList nl = ele.getElementsByTagName("Signature");
    	return (nl.getLength() > 0);
    }
   
    /**
     * Sign the elements with the given ids
     */
    public static void sign(List<String> idlist, PrivateKey privatekey, Element inputElement, X509Certificate cert, Element appendElement) {
    	List<Element> elementlist = new ArrayList<Element>();
    	// ids of the elements that were actually found, kept in step with elementlist
    	List<String> foundids = new ArrayList<String>();
    	NodeList nodelist = null;
    	String curid = null;
    	Iterator iditer = idlist.iterator();
    	while (iditer.hasNext()){
    		curid = (String)iditer.next();
    		try {
    			// Selects every descendant of the whole document carrying this id, but only the
    			// first match is used below.
    			nodelist = XPathAPI.selectNodeList(inputElement, "//*[@id="+ xpathLiteral(curid) + "]");
    		} catch (TransformerException e) {
    			throw new RuntimeException(e);
    		}
        
    		Element e = (Element) nodelist.item(0);
    		// Ids with no matching element are skipped silently, so fewer signatures than ids may
    		// be produced.
    		if (e != null) {
    			elementlist.add(e);
    			foundids.add(curid);
    		}
    	}

    	// Key names come from the certificate's subject DN, serial number and expiry date.
    	signElements(elementlist, 
    			foundids, 
    			SIGNATURE_METHOD, 
    			DIGEST_METHOD, 
    			CANONICAL_METHOD, 
    			privatekey, 
    			cert.getSubjectDN().getName(), 
    			cert.getSerialNumber(), 
    			cert.getNotAfter(), 
    			appendElement);
    
    }

    /**
     * Quote a value as an XPath string literal so it cannot alter the expression.
     */
    private static String xpathLiteral(String value) {
    	// String.valueOf turns a null id into the text "null" rather than failing here.
    	String text = String.valueOf(value);
    	if (text.indexOf('\'') < 0) {
    		return "'" + text + "'";
    	}
    	if (text.indexOf('"') < 0) {
    		return "\"" + text + "\"";
    	}
    	// With both quote kinds present, each single quote becomes its own double-quoted piece,
    	// e.g. a'b"c becomes concat('a',"'",'b"c').
    	return "concat('" + text.replace("'", "',\"'\",'") + "')";
    }

    /**
     * Sign the given elements
     */
    public static void signElements(List<Element> el, List<String> idl, String xmlSignatureAlgorithm, String xmlDigestMethod, String xmlcanonMethod, PrivateKey privateKey, String name, BigInteger serialNumber, Date date, Element appendElement){
    	
    	Iterator eliter = el.iterator();
    	// idl must hold at least as many entries as el; the two are read in step, so the n-th id
    	// names the n-th element.
    	Iterator iditer = idl.iterator();
    	while (eliter.hasNext()) {
    		final Element elementToSign = (Element) eliter.next();
    		TemplateGenerator gen = new TemplateGenerator(elementToSign
    				.getOwnerDocument(),
    				xmlDigestMethod ,
    				xmlcanonMethod ,
    				xmlSignatureAlgorithm );

    		gen.setIndentation(false);
    		gen.setUnit(0);
    		// The reference URI is a same-document fragment, "#" plus the element's id.
    		Reference ref = gen.createReference ("#"+((String)iditer.next()));
    		// The enveloped-signature transform leaves the Signature element out of the digest,
    		// which matters when it sits inside the signed content.
    		ref.addTransform ("http://www.w3.org/2000/09/xmldsig#enveloped-signature");
    		ref.addTransform (xmlcanonMethod);
    		gen.addReference (ref);
    		
    		SignatureContext sigContext = new SignatureContext ();
    		// Every id lookup returns the element being signed, whatever id is asked for.
    		sigContext.setIDResolver (new IDResolver() {
    			public Element resolveID (Document doc, String id) {
    				return elementToSign;
    			}
    		});

    		Element sigElement = gen.getSignatureElement ();
    		KeyInfo keyInfo = new KeyInfo ();
    		String[] keynames = {name, serialNumber.toString(), date.toString()};
    		keyInfo.setKeyNames(keynames);
    		
    		try {
    			keyInfo.insertTo(sigElement);
    		} catch (SignatureStructureException structureException) {
    			throw new RuntimeException(structureException);
    		}
    		
    		// The signature is attached to the document before signing, so it sits in the tree
    		// when sign runs.
    		appendElement.appendChild(sigElement);
    		
    		try {
    			sigContext.sign(sigElement, privateKey);
    		} catch (XSignatureException signException) {
    			throw new RuntimeException(signException);
    		}
    	}
    }
}
