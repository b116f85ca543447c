package com.ibm.tspm.common.registration.impl;

import com.ibm.tspm.common.b64.BASE64Utility;
import com.ibm.tspm.common.i18n.msgs.RegistrationMessages;
import com.ibm.tspm.common.registration.exception.TSPMRegistrationException;
import com.ibm.tspm.common.resources.MsgUtil;

import java.io.IOException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.x500.X500Principal;
import javax.security.cert.CertificateException;
import javax.security.cert.X509Certificate;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlsoap.schemas.ws._2004._09.mex.Metadata;
import org.xmlsoap.schemas.ws._2004._09.mex.MetadataSection;

/**
 * Represents a response for a certificate request.
 */
public class CertRequestResponse extends TSPMRequestResponse {
    final String CertRequestResponse_java_sourceCodeID = "$Id: %Z%%M% %I% %W% %G% %U% $";

    public static final String CertRequestResponse_java_copyright = 
      "Licensed Materials - Property of IBM\n5724-S24\n(C) Copyright IBM Corporation 2009. All Rights Reserved.\nU.S. Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n";

   
    public static final Logger _logger = Logger.getLogger(CertRequestResponse.class.getName());

    private static String _registrationMessages = RegistrationMessages.class.getName();

    
	private byte[] _certificateData;
	
	private X509Certificate _certificate;
	
	private String _alias;

	
	
	/**
	 * Constructs certificate request response from the server request and response
	 * @param response server response: a Metadata object.
	 * @throws TSPMRegistrationException if error occurs during parsing.
	 * @see TSPMRequestResponse#TSPMRequestResponse(Metadata)
	 */
	public CertRequestResponse(Metadata response) throws TSPMRegistrationException {
		super(response);
		parseResponse(response);
	}
	
	/**
	 * Default constructor.
	 */
	public CertRequestResponse() {
		
	}
	
	/**
	 * Gets the certificate alias.
	 * @return Alias of the certificate as a String.
	 */
	public String getAlias() {
		return _alias;
	}
	/**
	 * Specifies the certificate alias.
	 * @param alias Alias of the certificate.
	 */
	public void setAlias(String alias) {
		this._alias = alias;
	}
	
	/**
	 * Gets the certificate.
	 * @return certificate.
	 */
	public X509Certificate getCertificate() {
		return _certificate;
	}
	/**
	 * Specifies the certificate.
	 * @param certificate the certificate.
	 */
	public void setCertificate(X509Certificate certificate) {
		this._certificate = certificate;
	}
	
	/**
	 * The certificate as an array of bytes.
	 * @return The certificate expressed as an array of bytes.
	 */
	public byte[] getCertificateData() {
		return _certificateData;
	}
	/**
	 * Specifies the certificate bytes.
	 * @param certificate The certificate expressed as an array of bytes.
	 */
	public void setCertificateData(byte[] certificate) {
		this._certificateData = certificate;
	}
	
    /**
     * Parses the server's response.
     * @param response Server's response.
     * @throws TSPMRegistrationException If error occurs during parsing.
     * @see TSPMRequestResponse#parseResponse(Metadata).
     */
	@Override
	protected void parseResponse(Metadata response) throws TSPMRegistrationException {

		List<MetadataSection> sections = response.getMetadataSection();
		for (MetadataSection section : sections) {
			Element  any = (Element) section.getAny();
			NodeList nodeList = any.getChildNodes();
			
			for (int i=0; i<nodeList.getLength(); i++) {
				Node thisNode  = nodeList.item(i);
				String name = thisNode.getLocalName();
				String value   = thisNode.getNodeValue();
				String text   = thisNode.getTextContent();
				if (_logger.isLoggable(Level.FINEST)) {
					_logger.log(Level.FINEST, "parseResponse name " + name);
					_logger.log(Level.FINEST, "parseResponse" + "value "  + value);
					_logger.log(Level.FINEST, "parseResponse" + "text "  + text);
				}
				if ("Status".equalsIgnoreCase(name) ) {
					setSuccess(  "Success".equalsIgnoreCase(text)  );
				} else if ("StatusMessage".equalsIgnoreCase(name) ) {
					setStatusMessage(text);
				} else if ("Certificate".equalsIgnoreCase(name) ) {					
					String encodedCert = text;
					try {
						byte[] decodedCert = BASE64Utility.decode(encodedCert);
						this.setCertificateData(decodedCert);
						setCertProps(decodedCert);
					} catch (IOException iox) {
						String message = MsgUtil.getString(_registrationMessages, "COULDNOT_DECODE_CERT");
						_logger.severe(message);
						throw new TSPMRegistrationException(iox);
					}
				}
			}
		}
	}
	/**
	 * Initialize additional information derived from the certificate, 
	 * e.g. the certificate entry alias.
     * @param decodedCert certificate as an array of bytes.
     * @throws TSPMRegistrationException If error occurs during parsing/setting properties..
     */
	private void setCertProps(byte[] decodedCert) throws TSPMRegistrationException {

		try {
		    X509Certificate cert;
			cert = new com.sun.security.cert.internal.x509.X509V1CertImpl(decodedCert);
			setCertProps(cert);
		} catch (CertificateException e) {
			String message = MsgUtil.getString(_registrationMessages, "COULDNOT_DECODE_CERT");
			throw new TSPMRegistrationException(message, e);
		}
		
	}
	/**
	 * Initialize additional information derived from the certificate, 
	 * e.g. the certificate entry alias.
	 * @param certificate The certificate.
	 */
	private void setCertProps(X509Certificate certificate) {
		_certificate = certificate;
		String name = certificate.getSubjectDN().getName();
		X500Principal x500principal = new X500Principal(name);
		String dn = x500principal.getName(X500Principal.CANONICAL);
		String cn = PDTKeyStore.getCN(dn);
		if (cn != null) {
			this._alias = cn;
		}
	}
	

}
