/*
 * Sends the PDT's own certificate to the registration service. The certificate is encoded and
 * Base64-encoded, then placed with the configured pdt-name inside a tspm:RegistrationParameters
 * element. That element is attached as a WS-Addressing reference parameter on an endpoint
 * reference, which goes through the inherited three-argument sendRequest. The two overridden
 * binding methods supply the WS-Security contexts for the exchange: outbound, a username token
 * encrypted with the server certificate; inbound, an X.509 verification keyed by that same
 * certificate. Every encoding, SOAP or reference-parameter failure is logged at SEVERE and
 * rethrown as TSPMRegistrationException.
 */
package com.ibm.tspm.common.registration.impl;

import com.ibm.tspm.common.b64.BASE64Utility;
import com.ibm.tspm.common.i18n.msgs.RegistrationMessages;
import com.ibm.tspm.common.registration.RegistrationOptions;
import com.ibm.tspm.common.registration.exception.TSPMRegistrationException;
import com.ibm.tspm.common.resources.MsgUtil;
import com.ibm.websphere.wsaddressing.EndpointReference;
import com.ibm.websphere.wsaddressing.ReferenceParameterCreationException;
import com.ibm.websphere.wssecurity.wssapi.WSSConsumingContext;
import com.ibm.websphere.wssecurity.wssapi.WSSFactory;
import com.ibm.websphere.wssecurity.wssapi.WSSGenerationContext;
import com.ibm.websphere.wssecurity.wssapi.encryption.WSSEncryption;
import com.ibm.websphere.wssecurity.wssapi.token.SecurityToken;
import com.ibm.websphere.wssecurity.wssapi.verification.WSSVerification;

import java.io.IOException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;

import org.xmlsoap.schemas.ws._2004._09.mex.Metadata;

/** 
 * This class sends a PDT public certificate request.
 *
 */
public class TSPMPDTPublicCertRequest extends TSPMRegistrationRequest
{
    final String TSPMPDTPublicCertRequest_java_sourceCodeID = "$Id: %Z%%M% %I% %W% %G% %U% $";
    public static final String TSPMPDTPublicCertRequest_java_copyright = "Licensed Materials - Property of Example Vendor\n" + "5724-S24\n" + 
    "(C) Copyright Example Vendor 2009, 2010. All Rights Reserved.\n" +
    "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" +
    "restricted by GSA ADP Schedule Contract with Example Vendor.\n";
    public static final Logger _logger = Logger.getLogger(TSPMPDTPublicCertRequest.class.getName());
    private static String _registrationMessages = RegistrationMessages.class.getName();
    
    /**
     * Label passed to the inherited sendRequest so this exchange can be told apart from the other
     * request types.
     */
    private static final String IDENTIFIER = "PDTPublicCertRequest";
    
	public TSPMPDTPublicCertRequest(RegistrationOptions options,
			PDTRegistrationPropertiesHelper registrationProperties,
			PDTKeyStore keyStore) {
		super(options, registrationProperties, keyStore);
	}
	
	public Metadata sendRequest(String serviceURL, Certificate pdtCertificate) throws TSPMRegistrationException
	{
	    String encodedPdtCertificate = null;
        try
        {
            // getEncoded yields the certificate's binary encoding, and Base64 turns it into text
            // that can sit as the content of a SOAP element.
            encodedPdtCertificate = BASE64Utility.encode(pdtCertificate.getEncoded());
        }
        catch (CertificateEncodingException e)
        {
            // Both encoding failures use the same message key and are wrapped, so callers only
            // ever see TSPMRegistrationException.
            String message = MsgUtil.getString(_registrationMessages, "PDT_CERT_ENCODE_FAIL_KEY");
            _logger.log(Level.SEVERE, message, e);
            throw new TSPMRegistrationException(message, e);
        }
        catch (IOException e)
        {
            String message = MsgUtil.getString(_registrationMessages, "PDT_CERT_ENCODE_FAIL_KEY");
            _logger.log(Level.SEVERE, message, e);
            throw new TSPMRegistrationException(message, e);
        }
	    
	    // The certificate travels in the endpoint reference rather than in a message body, so the
	    // inherited sendRequest needs no payload argument.
	    EndpointReference epr = createEPR(serviceURL, encodedPdtCertificate);
	    
	    Metadata response = sendRequest(serviceURL, IDENTIFIER, epr);
	    
	    return response;
	}
	
    private EndpointReference createEPR(String serviceURL, String encodedCertificate) throws TSPMRegistrationException
    {
        com.ibm.wsspi.wsaddressing.EndpointReference epr = createEndpointReference(serviceURL);
        
        // Holds whatever is being built at each step, so the catch blocks' REQUEST_PARM_FAIL_KEY
        // message names the failing step: "Registration" while the wrapper is created, then the
        // pdt-name value, then the encoded certificate itself.
        String parameter = null;
        QName parameterQname = null;
        try
        {
            SOAPFactory soapFactory = SOAPFactory.newInstance();
            
            parameter = "Registration";
            parameterQname = new QName("http://registration.tspm.ibm.com/RegistrationService", "RegistrationParameters", "tspm");
            SOAPElement registrationElement = soapFactory.createElement(parameterQname);
            
            // The PDT name comes from the registration properties through the inherited
            // getProperty.
            parameter = getProperty("pdt-name");
            addElement(soapFactory, registrationElement, parameter, "PDTName");
            
            parameter = encodedCertificate;
            addElement(soapFactory, registrationElement, parameter, "Certificate");
            
            QName registrationQname = new QName("http://registration.tspm.ibm.com/RegistrationService", "Registration", "tspm");
            // The wrapper is registered under the tspm:Registration name, so it is carried as a
            // reference parameter in the SOAP header of messages sent to this endpoint.
            epr.setReferenceParameter(registrationQname, registrationElement);
        }
        catch (ReferenceParameterCreationException e)
        {
            String message = MsgUtil.getString(_registrationMessages, "REQUEST_PARM_FAIL_KEY", new Object[]{parameter});
            _logger.log(Level.SEVERE, message, e);
            throw new TSPMRegistrationException(message, e);
        }
        catch (SOAPException e)
        {
            String message = MsgUtil.getString(_registrationMessages, "REQUEST_PARM_FAIL_KEY", new Object[]{parameter});
            _logger.log(Level.SEVERE, message, e);
            throw new TSPMRegistrationException(message, e);
        }
        
        return epr;
    }
	
    @Override
    protected WSSGenerationContext getOutboundMsgBindings(WSSFactory factory, WSSecurityBinding pdtBinding) throws TSPMRegistrationException
    {
        WSSGenerationContext genContext = factory.newWSSGenerationContext();
        
        // The same token object is added to the context and later marked as an encryption part, so
        // the encryption applies to that token.
        SecurityToken usernameToken = pdtBinding.createUNGenerateToken(factory);
        genContext.add(usernameToken);

        // Alias and key name select the service's certificate in the store; this method and
        // getInboundMsgBindings look it up the same way.
        String alias = pdtBinding.getServerCertAlias(); 
        String keyName = pdtBinding.getServerCertKeyName(); 
        char[] storePassword = pdtBinding.getStorePassword();
        char[] keyPassword = pdtBinding.getStorePassword();
        keyPassword = null;
        // Encrypt the username token with the server certificate
        WSSEncryption enc = pdtBinding.createX509GenerateEncryption(factory, alias, keyName, storePassword, keyPassword);
        // The encryption is added to the context after the token, so the context holds both the
        // token and its encryption.
        enc.addEncryptPart(usernameToken, false);        
        genContext.add(enc);       
       
        return genContext;
    }

    @Override
    protected WSSConsumingContext getInboundMsgBindings(WSSFactory factory, WSSecurityBinding pdtBinding)  throws TSPMRegistrationException
    {
        WSSConsumingContext conContext = factory.newWSSConsumingContext();
        
        String alias = pdtBinding.getServerCertAlias(); 
        String keyName = pdtBinding.getServerCertKeyName(); 
        char[] storePassword = pdtBinding.getStorePassword();
        // Verification needs only the public certificate, so the store password is supplied and no
        // key password is passed.
        char[] keyPassword = null;
        WSSVerification ver = pdtBinding.createX509ConsumerVerification(factory, alias, keyName, storePassword, keyPassword);
        
        conContext.add(ver);
        return conContext;
    }

	
}
