/*
 * Stand-in for the xss4j signing context, handing on to the JDK's
 * javax.xml.crypto.dsig: the template's Signature element is replaced, in place, by
 * a real signature over its references.
 */
package com.ibm.ws.wssecurity.xss4j.dsig;

import java.security.Key;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.keyinfo.KeyName;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Signs signature templates.
 */
public class SignatureContext {

	private IDResolver resolver;

	/** A context with no ID resolver. */
	public SignatureContext() {
	}

	/** @param resolver finds the elements that references name */
	public void setIDResolver(IDResolver resolver) {
		this.resolver = resolver;
	}

	/**
	 * @param signature a Signature element made by TemplateGenerator, placed where the signature goes
	 * @param key the signing key
	 * @throws XSignatureException when signing fails
	 */
	public void sign(Element signature, Key key) throws XSignatureException {
		try {
			TemplateGenerator t = (TemplateGenerator) signature.getUserData(TemplateGenerator.TEMPLATE);
			XMLSignatureFactory f = XMLSignatureFactory.getInstance("DOM");
			Node parent = signature.getParentNode();
			Node next = signature.getNextSibling();
			parent.removeChild(signature);
			DOMSignContext ctx = (next == null) ? new DOMSignContext(key, parent) : new DOMSignContext(key, parent, next);
			List<javax.xml.crypto.dsig.Reference> refs = new ArrayList<javax.xml.crypto.dsig.Reference>();
			for (Reference r : t.references) {
				List<Transform> transforms = new ArrayList<Transform>();
				for (String alg : r.transforms) {
					transforms.add(f.newTransform(alg, (TransformParameterSpec) null));
				}
				if (resolver != null && r.uri.startsWith("#")) {
					Element target = resolver.resolveID(t.doc, r.uri.substring(1));
					if (target != null && target.hasAttribute("id")) {
						ctx.setIdAttributeNS(target, null, "id");
					}
				}
				refs.add(f.newReference(r.uri, f.newDigestMethod(t.digestAlgorithm, null), transforms, null, null));
			}
			SignedInfo si = f.newSignedInfo(
					f.newCanonicalizationMethod(t.c14nAlgorithm, (C14NMethodParameterSpec) null),
					f.newSignatureMethod(t.signatureAlgorithm, null), refs);
			javax.xml.crypto.dsig.keyinfo.KeyInfo ki = null;
			if (t.keyNames != null && t.keyNames.length > 0) {
				KeyInfoFactory kf = f.getKeyInfoFactory();
				List<KeyName> names = new ArrayList<KeyName>();
				for (String n : t.keyNames) {
					names.add(kf.newKeyName(n));
				}
				ki = kf.newKeyInfo(Collections.unmodifiableList(names));
			}
			f.newXMLSignature(si, ki).sign(ctx);
		} catch (Exception e) {
			throw new XSignatureException(e);
		}
	}
}
