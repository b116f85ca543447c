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
import com.ibm.websphere.wssecurity.wssapi.decryption.WSSDecryption;
import com.ibm.websphere.wssecurity.wssapi.encryption.WSSEncryption;
import com.ibm.websphere.wssecurity.wssapi.signature.WSSSignature;
import com.ibm.websphere.wssecurity.wssapi.token.SecurityToken;
import com.ibm.websphere.wssecurity.wssapi.verification.WSSVerification;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;

import org.xmlsoap.schemas.ws._2004._09.mex.Metadata;

/**
 * Sends a register or unregister request to the registration service.
 * 
 */
public class TSPMRegisterRequest extends TSPMRegistrationRequest
{

    /**
     * Its %-keywords are placeholders for a source control tool to fill in. They are not read
     * here.
     */
    final String TSPMRegisterRequest_java_sourceCodeID =
            "$Id: %Z%%M% %I% %W% %G% %U% $";
    public static final String TSPMRegisterRequest_java_copyright =
            "Licensed Materials - Property of IBM\n" + "5724-S24\n"
                    + "(C) Copyright IBM Corporation 2009, 2010. All Rights Reserved.\n"
                    + "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n"
                    + "restricted by GSA ADP Schedule Contract with IBM Corp.\n";

    // Logger for this class
    public final static Logger _logger =
            Logger.getLogger(TSPMRegisterRequest.class.getName());

    /**
     * Bundle name passed to MsgUtil. Every error message in this class is looked up by key in this
     * bundle.
     */
    private static String _registrationMessages =
            RegistrationMessages.class.getName();

    private final static String IDENTIFIER = "RegistrationRequest";

    /**
     * Stays null when the three-argument constructor is used. Only createRegisterEPR reads it, and
     * it checks for null.
     */
    private Properties _pdtProperties = null;

    /**
     * information for registration request (username, password, pdt name,
     * etc..)
     * @param _registrationOptions
     *            registration options for this request
     * @param _registrationProperties
     *            properties for this request
     * @param keyStore
     *            keystore to use for this request
     */
    public TSPMRegisterRequest(RegistrationOptions _registrationOptions,
            PDTRegistrationPropertiesHelper _registrationProperties,
            PDTKeyStore keyStore)
    {

        super(_registrationOptions, _registrationProperties, keyStore);

    }

    /**
     * information for registration request (username, password, pdt name,
     * etc..)
     * @param _registrationOptions
     *            registration options for this request
     * @param _registrationProperties
     *            properties for this request
     * @param keyStore
     *            keystore to use for this request
     * @param _pdtProperties
     *            per-PDT properties to pass to the registration service
     */
    public TSPMRegisterRequest(RegistrationOptions _registrationOptions,
            PDTRegistrationPropertiesHelper _registrationProperties,
            PDTKeyStore keyStore,
            Properties _pdtProperties)
    {

        super(_registrationOptions, _registrationProperties, keyStore);
        // Stored as given. Null is allowed.
        this._pdtProperties = _pdtProperties;
    }

    /**
     * Send the actual register or unregister request.
     * 
     * @param serviceURL
     *            service url
     * @param registration
     *            true = register, false = unregister
     * @param pdtCertificate
     *            PDT certificate
     * @return response metadata
     * @throws TSPMRegistrationException
     *             if it fails
     */
    public Metadata sendRequest(String serviceURL,
            boolean registration,
            Certificate pdtCertificate)
            throws TSPMRegistrationException
    {

        // Stays null until encoding succeeds. The certificate must not be null, because getEncoded
        // is called on it directly.
        String encodedPdtCertificate = null;

        try
        {
            // The certificate's encoded bytes are turned into Base64 text so they can be sent as
            // the Certificate reference parameter.
            encodedPdtCertificate =
                    BASE64Utility.encode(pdtCertificate.getEncoded());
        }
        catch (CertificateEncodingException e)
        {

            String msg =
                    MsgUtil.getString(_registrationMessages,
                            "PDT_CERT_ENCODE_FAIL_KEY");

            _logger.severe(msg);

            throw new TSPMRegistrationException(msg, e);
        }
        catch (IOException e)
        {

            // Same message key as the branch above. Only the chained cause differs.
            String msg =
                    MsgUtil.getString(_registrationMessages,
                            "PDT_CERT_ENCODE_FAIL_KEY");

            _logger.severe(msg);

            throw new TSPMRegistrationException(msg, e);
        }

        EndpointReference epr = null;

        // The flag chooses which reference parameters are built. Both paths carry the same Base64
        // certificate.
        if (registration)
        {

            epr = createRegisterEPR(serviceURL, encodedPdtCertificate);

        }
        else
        {

            epr = createUnregisterEPR(serviceURL, encodedPdtCertificate);

        }

        // IDENTIFIER names this request kind to the shared send logic of the base class. The
        // returned metadata is passed on unchanged.
        Metadata response = sendRequest(serviceURL, IDENTIFIER, epr);

        return response;
    }

    /**
     * Create the endpoint reference for a register request
     * 
     * @param serviceURL
     *            base url for the endpoint reference
     * @param base64EncodedPdtCertificate
     *            Base64 encoded string of the PDT certificate
     * @return the endpoint reference containing specific registration
     *         parameters
     * @throws TSPMRegistrationException
     *             if it fails for any reason
     */
    private EndpointReference createRegisterEPR(String serviceURL,
            String base64EncodedPdtCertificate)
            throws TSPMRegistrationException
    {

        // This is the wsspi type because setReferenceParameter is called on it. It is returned as
        // the wsaddressing EndpointReference declared by the method.
        com.ibm.wsspi.wsaddressing.EndpointReference epr =
                createEndpointReference(serviceURL);

        // Despite its name, this holds the value about to be added, not an element name. Both
        // catch blocks put it in the error text, so a failure reports the last value assigned.
        // That can be the Base64 certificate or a property value. It is still null if the factory
        // or the element creation fails.
        String xmlElementName = null;
        QName registrationParam = null;

        try
        {
            SOAPFactory soapFactory = SOAPFactory.newInstance();

            // reference parameter to put the parameters for the registration
            // call into:
            registrationParam =
                    new QName("http://registration.tspm.ibm.com/RegistrationService",
                            "RegistrationParameters",
                            "tspm");

            // create the reference parameter
            SOAPElement rpSOAPElement =
                    soapFactory.createElement(registrationParam);

            // add the necessary options to the register request:
            xmlElementName = "register";
            // Unregister sends "unregister" in this Operation element. Otherwise the two requests
            // differ only in which elements follow.
            addElement(soapFactory, rpSOAPElement, xmlElementName, "Operation");

            xmlElementName = this.getProperty("pdt-name");
            addElement(soapFactory, rpSOAPElement, xmlElementName, "PDTName");

            xmlElementName = this.getProperty("pdt-was-host");
            addElement(soapFactory, rpSOAPElement, xmlElementName, "PDTHost");

            xmlElementName = this.getProperty("pdt-was-service-port");
            addElement(soapFactory, rpSOAPElement, xmlElementName, "PDTPort");

            xmlElementName =
                    this.getProperty("pdt-pluginid");
            addElement(soapFactory,
                    rpSOAPElement,
                    xmlElementName,
                    "PDTPluginId");

            xmlElementName =
                    this.getProperty("pdt-extensionid");
            addElement(soapFactory,
                    rpSOAPElement,
                    xmlElementName,
                    "PDTExtensionId");

            // The certificate comes from the method argument, not from the registration
            // properties.
            xmlElementName = base64EncodedPdtCertificate;
            addElement(soapFactory,
                    rpSOAPElement,
                    xmlElementName,
                    "Certificate");

            // ValidDays is filled from pdt-certificate-interval.
            xmlElementName =
                    this.getProperty("pdt-certificate-interval");
            addElement(soapFactory,
                    rpSOAPElement,
                    xmlElementName,
                    "ValidDays");

            xmlElementName = this.getProperty("pdt-server-locale");
            addElement(soapFactory,
                    rpSOAPElement,
                    xmlElementName,
                    "PDTLocale");

            // Set the reference parameter on the EPR
            registrationParam =
                    new QName("http://registration.tspm.ibm.com/RegistrationService",
                            "Registration",
                            "tspm");
            // The element was created with the local name RegistrationParameters but is attached
            // under the key Registration. Both names use the same namespace and the tspm prefix.
            epr.setReferenceParameter(registrationParam, rpSOAPElement);

            // Custom PDT properties are disabled
            boolean passCustomProperties = false;
            if (passCustomProperties)
            {
                // reference parameter to put the parameters for any custom PDT
                // property overrides
                registrationParam =
                        new QName("http://registration.tspm.ibm.com/RegistrationService",
                                "PDTParameters",
                                "tspm");

                // create the reference parameter
                SOAPElement pdtParameters =
                        soapFactory.createElement(registrationParam);

                // loop through all of the PDT properties passed in, if any
                if (_pdtProperties != null)
                {
                    Set<Object> keys = _pdtProperties.keySet();
                    for (Object keyObject : keys)
                    {
                        // convert to String
                        String key = (String) keyObject;

                        // convert every dash "-" in the key to a dot "."
                        String encodedKey = key.replaceAll("-", ".");

                        // get the value
                        String value = _pdtProperties.getProperty(key);
                        String encodedValue = value;

                        try
                        {
                            // encode using url encoding prior to adding it
                            // into the xml message
                            encodedValue =
                                    URLEncoder.encode(value, "UTF-8");
                        }
                        catch (UnsupportedEncodingException e)
                        {
                            // log it and add it as the unencoded value
                            _logger.severe(e.getLocalizedMessage());
                        }

                        // add it into the element
                        addElement(soapFactory,
                                pdtParameters,
                                encodedKey,
                                encodedValue);

                    }
                }
                // Set the reference parameter on the EPR
                registrationParam =
                        new QName("http://registration.tspm.ibm.com/RegistrationService",
                                "PDTParameters",
                                "tspm");
                epr.setReferenceParameter(registrationParam, pdtParameters);

            }
        }
        catch (ReferenceParameterCreationException e)
        {
            String msg =
                    MsgUtil.getString(_registrationMessages,
                            "REQUEST_PARM_FAIL_KEY",
                            new Object[] { xmlElementName });

            _logger.severe(msg);

            throw new TSPMRegistrationException(msg, e);
        }
        catch (SOAPException se)
        {
            String msg =
                    MsgUtil.getString(_registrationMessages,
                            "REQUEST_PARM_FAIL_KEY",
                            new Object[] { xmlElementName });

            _logger.severe(msg);

            throw new TSPMRegistrationException(msg, se);
        }

        return epr;
    }

    /**
     * Create the endpoint reference for an unregister request.
     * 
     * @param serviceURL
     *            base url for the endpoint reference
     * @param base64EncodedPdtCertificate
     *            Base64 encoded string of the PDT certificate
     * @return the endpoint reference containing specific registration
     *         parameters
     * @throws TSPMRegistrationException
     *             if it fails for any reason
     */
    private EndpointReference createUnregisterEPR(String serviceURL,
            String base64EncodedPdtCertificate)
            throws TSPMRegistrationException
    {

        com.ibm.wsspi.wsaddressing.EndpointReference epr =
                createEndpointReference(serviceURL);

        String xmlElementName = null;
        QName registrationParam = null;

        try
        {
            SOAPFactory soapFactory = SOAPFactory.newInstance();

            // reference parameter to put the parameters for the registration
            // call into:
            xmlElementName = "Registration";
            // xmlElementName is set to "Registration" just before the element is created. A
            // SOAPException at this point therefore reports that name instead of null.
            registrationParam =
                    new QName("http://registration.tspm.ibm.com/RegistrationService",
                            "RegistrationParameters",
                            "tspm");

            // create the reference parameter
            SOAPElement rpSOAPElement =
                    soapFactory.createElement(registrationParam);

            // add the necessary options to the unregister request:
            xmlElementName = "unregister";
            addElement(soapFactory, rpSOAPElement, xmlElementName, "Operation");

            // Scrape comes from the registration options rather than the PDT properties, and only
            // the unregister request carries it.
            xmlElementName = getOptions().getProperty(
                    "opt.scrape");
            addElement(soapFactory, rpSOAPElement, xmlElementName, "Scrape");

            xmlElementName = this.getProperty("pdt-name");
            // Unregister sends only the PDT name, the certificate and the locale. Host, port,
            // plugin and extension ids, and ValidDays are sent only on register.
            addElement(soapFactory, rpSOAPElement, xmlElementName, "PDTName");

            xmlElementName = base64EncodedPdtCertificate;
            addElement(soapFactory,
                    rpSOAPElement,
                    xmlElementName,
                    "Certificate");

            xmlElementName = this.getProperty("pdt-server-locale");
            addElement(soapFactory,
                    rpSOAPElement,
                    xmlElementName,
                    "PDTLocale");

            // Set the reference parameter on the EPR
            registrationParam =
                    new QName("http://registration.tspm.ibm.com/RegistrationService",
                            "Registration",
                            "tspm");
            // Same key and element layout as in createRegisterEPR.
            epr.setReferenceParameter(registrationParam, rpSOAPElement);

        }
        catch (ReferenceParameterCreationException e)
        {
            String msg =
                    MsgUtil.getString(_registrationMessages,
                            "REQUEST_PARM_FAIL_KEY",
                            new Object[] { xmlElementName });

            _logger.severe(msg);

            throw new TSPMRegistrationException(msg, e);
        }
        catch (SOAPException se)
        {
            String msg =
                    MsgUtil.getString(_registrationMessages,
                            "REQUEST_PARM_FAIL_KEY",
                            new Object[] { xmlElementName });

            _logger.severe(msg);

            throw new TSPMRegistrationException(msg, se);
        }

        return epr;
    }

    /**
     * Get the WSS Security generation context for a register or unregister.
     * The message gets a username token, is signed with the PDT certificate
     * and encrypted with the server certificate.
     * 
     * @param wssFactory
     *            the WSSFactory to use
     * @param mainBinding
     *            the security binding supplying the keys
     * @return WSSGenerationContext containing the generation bindings
     *         (digitally sign and then encrypt)
     * @throws TSPMRegistrationException
     *             if it fails for any reason
     */
    @Override
    protected WSSGenerationContext getOutboundMsgBindings(WSSFactory wssFactory,
            WSSecurityBinding mainBinding)
            throws TSPMRegistrationException
    {
        // set up protection bindings:
        WSSGenerationContext genContext =
                wssFactory.newWSSGenerationContext();

        // These locals are shared by both phases. Each phase reassigns all four before its create
        // call.
        String alias = null;
        String keyName = null;
        char[] storePassword = null;
        char[] keyPassword = null;

        // add a UserNameToken:
        SecurityToken userNameToken =
                mainBinding.createUNGenerateToken(wssFactory);

        // The username token goes into the context first. Below it is also named as an encryption
        // part, so the credentials are sent encrypted.
        genContext.add(userNameToken);

        // digital signature for 1st phase:
        alias = mainBinding.getPdtCertAlias();
        keyName = mainBinding.getPdtCertKeyName();
        storePassword = mainBinding.getStorePassword();
        // Signing opens the PDT private key with its own key password, as decryption in
        // getInboundMsgBindings does.
        keyPassword = mainBinding.getPdtCertKeyPassword();

        WSSSignature sign =
                mainBinding.createX509GenerateSignature(wssFactory,
                        alias,
                        keyName,
                        storePassword,
                        keyPassword);

        // The signature is added before the encryption, giving the sign-then-encrypt order
        // described above.
        genContext.add(sign);

        // encryption parms for second phase:
        alias = mainBinding.getServerCertAlias();
        keyName = mainBinding.getServerCertKeyName();
        storePassword = mainBinding.getStorePassword();
        // Encryption needs only the server certificate's public key, so no key password is passed.
        keyPassword = null;

        WSSEncryption enc =
                mainBinding.createX509GenerateEncryption(wssFactory,
                        alias,
                        keyName,
                        storePassword,
                        keyPassword);

        // add the username token as an encryption part:
        enc.addEncryptPart(userNameToken, false);

        // Added last, after the token and the signature it protects.
        genContext.add(enc);

        return genContext;
    }

    /**
     * Get the WSS Security consuming context for a register or unregister
     * response: decrypt with the PDT private key, then verify the signature
     * with the server certificate.
     * 
     * @param wssFactory
     *            the WSSFactory to use
     * @param mainBinding
     *            the security binding supplying the keys
     * @return WSSConsumingContext containing the consuming bindings
     *         (decrypt and then verify)
     * @throws TSPMRegistrationException
     *             if it fails for any reason
     */
    @Override
    protected WSSConsumingContext getInboundMsgBindings(WSSFactory wssFactory,
            WSSecurityBinding mainBinding)
            throws TSPMRegistrationException
    {
        //set up request unprotection bindings:
        WSSConsumingContext conContext = 
            wssFactory.newWSSConsumingContext();
        
        // As on the outbound side, all four values are reassigned before each create call.
        String alias = null;
        String keyName = null;
        char[] storePassword = null;
        char[] keyPassword = null;

        //1st phase decryption using PDT private key:
        alias = mainBinding.getPdtCertAlias();
        keyName = mainBinding.getPdtCertKeyName();
        storePassword = mainBinding.getStorePassword();
        // Decryption needs the PDT private key, so the key's own password is used here rather than
        // the store password.
        keyPassword = mainBinding.getPdtCertKeyPassword();
        
        WSSDecryption dec = 
            mainBinding.createX509ConsumerDecryption(wssFactory, 
                alias, keyName, storePassword, keyPassword);
        
        // Decryption is added before verification. This is the reverse of the outbound
        // sign-then-encrypt order.
        conContext.add(dec);
        
        //2nd phase signature verification using server public key:
        alias = mainBinding.getServerCertAlias();
        keyName = mainBinding.getServerCertKeyName();
        storePassword = mainBinding.getStorePassword();
        // Verifying the server's signature needs only the server's public certificate, so there is
        // no key password.
        keyPassword = null;
        
        WSSVerification ver =
            mainBinding.createX509ConsumerVerification(wssFactory,
                alias, keyName, storePassword, keyPassword);
        
        conContext.add(ver);
        
       
        return conContext;
    }
}
