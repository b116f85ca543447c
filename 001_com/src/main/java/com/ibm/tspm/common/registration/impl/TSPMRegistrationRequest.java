package com.ibm.tspm.common.registration.impl;

import com.ibm.tspm.common.i18n.msgs.RegistrationMessages;
import com.ibm.tspm.common.registration.RegistrationOptions;
import com.ibm.tspm.common.registration.exception.TSPMRegistrationException;
import com.ibm.tspm.common.registration.intf.TSPMRegistrationConstants;
import com.ibm.tspm.common.resources.MsgUtil;
import com.ibm.tspm.registration.registrationservice.PolicyMgmtRegister;
import com.ibm.tspm.registration.registrationservice.RegistrationService;
import com.ibm.websphere.wsaddressing.EndpointReference;
import com.ibm.websphere.wsaddressing.EndpointReferenceCreationException;
import com.ibm.websphere.wssecurity.wssapi.WSSConsumingContext;
import com.ibm.websphere.wssecurity.wssapi.WSSException;
import com.ibm.websphere.wssecurity.wssapi.WSSFactory;
import com.ibm.websphere.wssecurity.wssapi.WSSGenerationContext;
import com.ibm.wsspi.wsaddressing.EndpointReferenceManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.ws.BindingProvider;

import org.w3c.dom.Element;
import org.xmlsoap.schemas.ws._2004._09.mex.GetMetadata;
import org.xmlsoap.schemas.ws._2004._09.mex.Metadata;
import org.xmlsoap.schemas.ws._2004._09.mex.MetadataSection;

/**
 * Framework for sending a request to the Registration Service. 
 *
 */
public class TSPMRegistrationRequest extends TSPMRegistrationConstants {
    final String TSPMRegistrationRequest_java_sourceCodeID = "$Id: %Z%%M% %I% %W% %G% %U% $";

    public static final String TSPMRegistrationRequest_java_copyright = "" +
		"Licensed Materials - Property of IBM\n" +
		"5724-S24\n" +
		"(C) Copyright IBM Corporation 2009, 2010. All Rights Reserved.\n" +
		"U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" +
		"restricted by GSA ADP Schedule Contract with IBM Corp.\n";

    /**  logger */
    public static final Logger _logger = Logger.getLogger(TSPMRegistrationRequest.class.getName());

    /** TSPM Registration Errors Properties file */
    private static String _registrationMessages = RegistrationMessages.class.getName();

    /** Name of the WSDL we will use in client requests */
	private static final String POLICYMGMT_WSDL = "TSPMRegistrationService.wsdl";

    /** Basic-auth username */
    protected String _username;

    /** Basic-auth password */
    protected String _password;


	/** registration properties */
	private PDTRegistrationPropertiesHelper _registrationProperties = null;
	
	/** registration options */
	private RegistrationOptions _options;
	
	/** keystore for ws-security data */
	private PDTKeyStore _pdtKeystore = null;

	/** Temp directory the wsdl files are copied into for a request. */
	private File _PolicyMgmtRegister_wsdl_dir;
	
	/** These wsdl files are needed for JAX-WS */
	private String[] WSDLFILES = {"MetadataExchange.wsdl", 
							"MetadataExchange.xsd", 
							POLICYMGMT_WSDL, 
							"wsjaas.conf"};
	
	/**
	 *  Constructor
	 *	@param options
	 *	@param registrationProperties
	 *	@param keyStore
	 */
	public TSPMRegistrationRequest(RegistrationOptions options,
								   PDTRegistrationPropertiesHelper registrationProperties,
								   PDTKeyStore keyStore) {

        // Must run first: it fixes the per-thread temp directory that the request, JAAS and
        // cleanup steps all use. The directory is named after the constructing thread, so an
        // instance used from another thread still uses the constructing thread's directory.
        setTempDir();
		setOptions(options);
		this._registrationProperties = registrationProperties;
		this._pdtKeystore = keyStore;

		// Reads from the helper assigned just above, so a null registrationProperties fails here
		// with a NullPointerException.
		_username = _registrationProperties.getProperty("tspm-was-admin-id");
		_password = _registrationProperties.getProperty("tspm-was-admin-password");
	}


	/**
	 * Sets the options.
	 *
	 * @param options the new options
	 */
	private void setOptions(RegistrationOptions options) {
		this._options = options;
	}

	/**
	 * Gets the options.
	 *
	 * @return the options
	 */
	 protected RegistrationOptions getOptions() {
		 return _options;
	 }

	 /**
	  * Returns the username
	  *
	  *	@return	username
	  */
	 protected String getUsername() {
	     return this._username;
	 }

	 /**
	  * Sets the username
	  *
	  *	@param username the username to use for basic-auth
	  */
	 protected void setUsername(String username) {
	     this._username = username;
	 }

	 /**
	  * Returns the password
	  *
	  *	@return	 password
	  */
	 protected String getPassword() {
	     return this._password;
	 }

	 /**
	  * Sets the password
	  *
	  *	@param password the password to use for basic-auth
	  */
	 protected void setPassword(String password) {
	     this._password = password;
	 }

	 /**
	  * Returns the named registration property
	  * @param propertyName the name of the property
	  * @return value of the property, if found, else null
	   */
	 protected String getProperty(String propertyName) {
	     return this._registrationProperties.getProperty(propertyName);
	 }

	 /**
	  * Send a request to the Registration Service
	  *
	  * @param serviceURL the url of the remote registration service
	  * @param identifier the identifier (action url)
	  * @param endpointReference the callers ws-addressing Endpoint Reference object for the Response
	  * @return Response
	  * @throws TSPMRegistrationException
	  */
	 public Metadata sendRequest(String serviceURL,
			   					 String identifier,
			   					 EndpointReference endpointReference) throws TSPMRegistrationException {

	     // The WSDL and JAAS files must be on disk before the service stub is built from the file
	     // URL. Copy failures here are only logged, so a missing file shows up later as a
	     // TSPMRegistrationException.
	     createJAXWSHack();

         try {
             return _sendRequest(serviceURL,
                                 identifier,
                                 endpointReference);
         } catch (TSPMRegistrationException e) {
             throw e;
         } finally {
             // Runs on every exit, including unchecked exceptions, so the copied files and the
             // directory are removed after each request.
             cleanupJAXWSHack();
         }
	 }

	 /**
	  * Calling this directly skips the copy step, so the files in the temp directory must already
	  * exist.
	  */
	 public Metadata _sendRequest(String serviceURL,
								 String identifier,
								 EndpointReference endpointReference) throws TSPMRegistrationException {

	 	RegistrationService client;
	 	BindingProvider bp;
	 	Map<String, Object> reqAttrs;
	 	try {
	 		//	create a service
	 		URL wsdlLocation = new URL("file:" + _PolicyMgmtRegister_wsdl_dir + "/" + POLICYMGMT_WSDL);
	 		if (_logger.isLoggable(Level.FINE)){
	 			_logger.fine(new File(wsdlLocation.getPath()).getAbsolutePath());
	 			_logger.fine(getClass().getSimpleName() + ": Sending request to " + serviceURL);
	 		}
	 		// This namespace ends with a slash and must match the service QName declared in
	 		// TSPMRegistrationService.wsdl, or stub creation fails.
	 		QName serviceQname = new QName("http://registration.tspm.ibm.com/RegistrationService/", "PolicyMgmtRegister");
	 		PolicyMgmtRegister service = new PolicyMgmtRegister(wsdlLocation, serviceQname);

	 		//	configure stub client
	 		client = service.getRegistrationServiceSOAP();
	 		bp = (BindingProvider) client;
	 		reqAttrs = bp.getRequestContext();

	 	} catch (Exception e) {
	 		//	unable to create request handler on PDT side
	 		String message = e.getLocalizedMessage();
	 		_logger.severe(message);
	 		throw new TSPMRegistrationException(e);
	 	}

	 	//	If we have endpointReference specified, use WS-Addressing HEADERS on the
	 	//	client request to assign the destination.  The EPR is optional.
	 	if (endpointReference != null) {
	 		// Optional. Without an EPR, only the endpoint address below decides the destination.
	 		reqAttrs.put("com.ibm.websphere.wsaddressing.destinationEPR", endpointReference);
	 	}

    	//Set end point URL
		reqAttrs.put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY,serviceURL);

	 	//	if HTTP basic-auth enabled, set user/pass in request context
		String useBasicAuth = _registrationProperties.getProperty("use-basic-auth");
		// parseBoolean is true only for "true" in any case; a missing property gives false.
		// Credentials are sent only when both are non-null.
		boolean doBasicAuth = Boolean.parseBoolean(useBasicAuth);
		if ((doBasicAuth) && (_username!=null) && (_password!=null)) {
	 	    // set username/password for basic-auth
	 	   	reqAttrs.put(BindingProvider.USERNAME_PROPERTY, _username);
	 	   	reqAttrs.put(BindingProvider.PASSWORD_PROPERTY, _password);
		}

		//	create the data to send
	 	GetMetadata body = new GetMetadata();
		// This dialect has no trailing slash, unlike the service QName namespace; the two strings
		// are kept separately.
		body.setDialect("http://registration.tspm.ibm.com/RegistrationService");
		body.setIdentifier(identifier);

		Metadata response;
		try {
			//	enable ws-security
			String useWSSecurity = _registrationProperties.getProperty("use-ws-security");
			// Same rule as basic-auth: only "true", in any case, turns WS-Security on.
			boolean doSecure = Boolean.parseBoolean(useWSSecurity);
			if (doSecure) {
				// Must run before getMetadata, because it adds the security settings to the
				// request context that the call reads.
				secure(bp);
			}	

			//	prepare and actually send the request
			response = client.getMetadata(body);
		} catch (Exception e) {

			//	securing or sending the request failed
	 		String message = e.getLocalizedMessage();
	 		_logger.severe(message);
	 		message = MsgUtil.getString(_registrationMessages, "REGISTRATION_WS_FAIL_KEY");
	 		_logger.severe(message);
	 		e.printStackTrace();
	 		// Wraps any failure from securing or sending, so callers see only
	 		// TSPMRegistrationException.
	 		throw new TSPMRegistrationException(e);
		}

    	// Tracing serializes every returned section, so it only happens at FINER or finer.
    	if (_logger.isLoggable(Level.FINER)){
    		traceReponse(response);
    	}
    	return response;
	 }

	 /**
	  * For outbound message, let the Inbound/OutBoundBinding classes
	  * set up WS-Security tokens.
	  *
	  * @param bp
	  * @throws TSPMRegistrationException
	  */
	 private void secure(BindingProvider bp) throws TSPMRegistrationException {

	 	//	point JAAS at the config file copied into our wsdl directory
	 	String wsjaas = _PolicyMgmtRegister_wsdl_dir + "/wsjaas.conf" ;
	 	// This is a JVM-wide system property. It points at this thread's copy of wsjaas.conf and
	 	// is overwritten by every request that runs secure().
	 	System.setProperty("java.security.auth.login.config", wsjaas);

	 	WSSecurityBinding pdtBinding = new WSSecurityBinding(_pdtKeystore);

	 	pdtBinding.setUserid(_username);
	 	pdtBinding.setPassword(_password);


	 	// Get server certificate information
	 	String serverCertAlias = _registrationProperties.getProperty("tspm-server-cn");
	 	pdtBinding.setServerCertAlias(serverCertAlias);
	 	String serverCertKeyName = _registrationProperties.getProperty("tspm-server-dn");
	 	pdtBinding.setServerCertKeyName(serverCertKeyName);

	 	// PDT certificate properties
	 	String pdtCertAlias = _registrationProperties.getProperty("pdt-server-cn");
	 	String pdtCertKeyName = _registrationProperties.getProperty("pdt-server-dn");
	 	pdtBinding.setPdtCertAlias(pdtCertAlias);
	 	pdtBinding.setPdtCertKeyPassword(_pdtKeystore.getKeyStorePassword());
	 	pdtBinding.setPdtCertKeyName(pdtCertKeyName);

	 	pdtBinding.setStoreRef(null);

	 	// Get factory instance
	 	WSSFactory factory = null;
	 	try {
		 	factory = WSSFactory.getInstance();
	 	} catch (WSSException e) {
	 		String message = e.getLocalizedMessage();
	 		_logger.severe(message);
	 		throw new TSPMRegistrationException(e);
	 	}


	 	// Subclasses provide the context. With the default null, no outbound token processing
	 	// happens.
	 	WSSGenerationContext genContext = getOutboundMsgBindings(factory, pdtBinding);
	 	if (genContext != null){
	 		Map<String, Object> requestContext = bp.getRequestContext();
	 		try {
			 	genContext.process(requestContext);
	 		} catch (WSSException e) {
	 			String message = e.getLocalizedMessage();
	 			_logger.severe(message);
	 			throw new TSPMRegistrationException(e);
	 		}
	 	}

		WSSConsumingContext conContext = getInboundMsgBindings(factory, pdtBinding);
		if (conContext != null){
			Map<String, Object> responseContext = bp.getRequestContext();
			try {
				conContext.process(responseContext);
			} catch (WSSException e) {
				String message = e.getLocalizedMessage();
				_logger.severe(message);
				throw new TSPMRegistrationException(e);
			}
		}
	 }

	 /**
	  * Create a WSSGenerationContext. Returns null by default.
	  * WSSGenerationContext will be set in the RequestContext and process()d.
	  *
	  * Override in subclasses to do specific security mechanisms.
	  *
	  * @param factory to WSSFactory to create the context
	  * @param pdtBinding the bindings object
	  * @return the WSSGenerationContext
	  * @throws TSPMRegistrationException
	  */
	 protected WSSGenerationContext getOutboundMsgBindings(WSSFactory factory, WSSecurityBinding pdtBinding) throws TSPMRegistrationException {
		 // Default means no outbound security even when use-ws-security is true; subclasses
		 // override to add tokens.
		 return null;
	 }

	 /**
	  * Create a WSSConsumingContext. Returns null by default.
	  *
	  * @param factory to WSSFactory to create the context
	  * @param pdtBinding the bindings object
	  * @return the WSSConsumingContext
	  * @throws TSPMRegistrationException
	  */
	 protected WSSConsumingContext getInboundMsgBindings(WSSFactory factory, WSSecurityBinding pdtBinding) throws TSPMRegistrationException {
		 // Default means no inbound processing; subclasses override.
		 return null;
	 }

	 /**
	  * Create a WSAddressing EndPoint Reference. The serviceURL is the complete URL of
	  * the service listener.
	  *
	  *	@param serviceURL the complete URL of the service to contact
	  *	@return EndpointReference
	  * @throws TSPMRegistrationException
	  */
	 protected com.ibm.wsspi.wsaddressing.EndpointReference createEndpointReference(String serviceURL) throws TSPMRegistrationException {

        com.ibm.wsspi.wsaddressing.EndpointReference epr = null;

         //    Make up a EndpointReference/ConsumerEndpoint. This doesn't need to contact
         //    anyone.
         try {
             // A malformed URL fails here with URISyntaxException and is reported as
             // EPR_CREATE_FAIL_KEY. A null serviceURL throws NullPointerException, which is not
             // caught.
             URI consumerEndpoint = new URI(serviceURL);
             epr = EndpointReferenceManager.createEndpointReference(consumerEndpoint);
         } catch (EndpointReferenceCreationException e) {
            String message = MsgUtil.getString(_registrationMessages, "EPR_CREATE_FAIL_KEY");
            _logger.severe(message);
            throw new TSPMRegistrationException(e);
         } catch (URISyntaxException e) {
             String message = MsgUtil.getString(_registrationMessages, "EPR_CREATE_FAIL_KEY");
             _logger.severe(message);
             throw new TSPMRegistrationException(e);
        }

        return epr;
	 }

	 /**
	  * For debugging, dump the response so we can see it.
	  *
	  * @param response
	  */
	 private void traceReponse(Metadata response) {

		 List<MetadataSection> sections = response.getMetadataSection();
		 for (MetadataSection section : sections){
			 String identifier = section.getIdentifier();
			 String dialect = section.getDialect();
			 // Assumes each section's content is a DOM Element; anything else throws
			 // ClassCastException out of tracing.
			 Element any = (Element) section.getAny();
			 String result = element2String(any);

		     _logger.finer("identifier = " + identifier);
		     _logger.finer("dialect = " + dialect);
		     _logger.finer("any = " + result);
		 }
	 }

	 /**
	  * Convert an Element to a string for logging
	  *
	  * @param element
	  * @return
	  */
	 private String element2String(Element element) {

	     // Returned unchanged when serialization fails, so tracing logs an empty value instead of
	     // breaking the request.
	     String result = "";

	     try {
	         TransformerFactory transformerFactory = TransformerFactory.newInstance();
	         Transformer transformer = null;

	         transformer = transformerFactory.newTransformer();


	         transformer.setOutputProperty(OutputKeys.INDENT, "yes");
	         ByteArrayOutputStream out = new ByteArrayOutputStream();
	         transformer.transform(new DOMSource(element), new StreamResult(out));
	         // The XML output method writes UTF-8 by default, so the bytes are decoded the same
	         // way.
	         result = new String(out.toByteArray(),"UTF-8");
	     } catch (Throwable e) {
	         _logger.log(Level.FINEST, "Unable to dump the xml reply to log",e);
	     }
	     return result;
	 }

	/**
	 * Add ATTRIBUTE to request, keyed by the QName tspm:Registration[name].
	 *
	 * @param attributes map of attributes
	 * @param name name part of QName
	 * @param value string value of the attribute
	 */
    protected void addAttribute(Map<QName, String> attributes, String name, String value) {
    	
    	// Example: name "Id" gives the local part "RegistrationId" with prefix tspm. Adding the
    	// same name again replaces the earlier value.
    	QName attr = new QName("http://registration.tspm.ibm.com/RegistrationService", "Registration" + name, "tspm");
    	attributes.put(attr, value);
    }
	
	/**
	 * Adds a parameter as an element to the request.  Will come out
	 * looking like this...
	 * <tspm:[pdtNameElement] xmlns:tspm="[uri]">[parameter]</tspm:[pdtNameElement]>
	 *
	 * @param soapFactory SOAP message factory
	 * @param registrationElement our parent Registration/AppRegistration element
	 * @param parameter value that used in SOAP
	 * @param pdtNameElement actual name used in request
	 * @throws SOAPException exception if missing required
	 */
    protected void addElement(SOAPFactory soapFactory, 
    		                  SOAPElement registrationElement, 
    		                  String parameter,
    		                  String pdtNameElement) throws SOAPException {
    	
    	//	create QName for the parameter element
    	QName parameterQname = new QName("http://registration.tspm.ibm.com/RegistrationService", pdtNameElement, "tspm");
    	//	create a parameter element WITH QName
    	SOAPElement parameterElement = soapFactory.createElement(parameterQname); 
    	//	assign the value of the element
    	parameterElement.setTextContent(parameter);
    	//	add the parameter element to the Registration/AppRegistration element
    	registrationElement.addChildElement(parameterElement);
    }
    
    /*
     * =================================================================
     *             M I S C   H E L P E R   M E T H O D S 
     * =================================================================
     */

	/**
	 * @return the per-thread temp directory the wsdl files are copied into
	 */
	private File setTempDir() {
	
			// Example: java.io.tmpdir "/tmp" on thread 42 gives "/tmp/tspm-42.tmp". A trailing
			// separator in tmpdir is collapsed by File. Requests on the same thread share this
			// directory.
			File tmpDirFile = null;
			String tmpDir = System.getProperty("java.io.tmpdir");
	
			//	unique under dir w/ thread id appended to it
			String tspmDir = "/tspm-" + Thread.currentThread().getId() + ".tmp";
			tmpDir = tmpDir + tspmDir;
			tmpDirFile = new File(tmpDir);
	
			_PolicyMgmtRegister_wsdl_dir = tmpDirFile;
	
			return _PolicyMgmtRegister_wsdl_dir;
		}
    
    
    /**
     * For JAXWS to work properly, we must have copies of the 
     * wsdl file in a known place on the filesystem.  We put...
     * <ol>
     * <li>MetadataExchange.xsd</li>
     * <li>MetadataExchange.wsdl</li>
     * <li>TSPMRegistrationService.wsdl</li>
     * <li>wsjaas.conf</li>
     * </ol>
     * ...in the temp directory for the duration
     * of the request.  Then we will clean them up.
     */
    private void createJAXWSHack() {
    	
		//        
		//		get the temp directory (<tmpdir>/tspm-<threadID>.tmp)
		//		this is where we put ALL of our wsdl files
		//
		File tmpDirFile = _PolicyMgmtRegister_wsdl_dir;
		String  tmpDir = tmpDirFile.getAbsolutePath();
		
        //
        //	create the target directory (if it doesnt exist)
        //
        try {
			// mkdirs returns false instead of throwing on failure. Each file copy then fails on
			// its own and is logged below.
			tmpDirFile.mkdirs();
        } catch (Exception e) {
        	//	ignored
        }
        
        //
        //	copy the wsdl files from our classpath into temp dir
        //
        ClassLoader classLoader = getClass().getClassLoader();
        for ( String wsdlFile : WSDLFILES ) {
	        // Returns null when the resource is missing from the classpath. The read below then
	        // throws, the file is logged as a warning, and the loop goes on to the next file.
	        InputStream inputStream = classLoader.getResourceAsStream("wsdl/" + wsdlFile);
	        OutputStream outputStream = null;
	        try {
	        	String tmpFile = tmpDir + "/" + wsdlFile;
	            outputStream = new FileOutputStream(tmpFile);
	            
		        int bytesRead;
		        byte buf[] = new byte[1024];
		        // read returns -1 at end of stream. It cannot return 0 for this non-empty buffer.
		        while ((bytesRead = inputStream.read(buf)) > 0){
		            outputStream.write(buf, 0, bytesRead);
		        }
		        outputStream.close();
		        inputStream.close();
		        
		        File file = new File(tmpFile);
		        if (file.exists()){
		        	// Fallback in case cleanup does not run or cannot delete the file: it is
		        	// removed when the JVM exits.
		        	file.deleteOnExit();
		        }
	        } catch (Exception e) {
		 		String message = e.getLocalizedMessage();
		 		_logger.warning(message);
	        } finally {
	        	try {
	        		if (outputStream != null) {
	        			outputStream.close();
	        		}
	        	} catch (Exception e) {
	        		//	ignored
	        	}
	        	try {
	        		if (inputStream != null) {
	        			inputStream.close();
	        		}
	        	} catch (Exception e) {
	        		//	ignored
	        	}
	        }
        }
    }
    
	private void cleanupJAXWSHack() {
		//        
		//		get the temp directory (<tmpdir>/tspm-<threadID>.tmp)
		//		this is where we put ALL of our wsdl files
		//
		File tmpDirFile = _PolicyMgmtRegister_wsdl_dir;
		String  tmpDir = tmpDirFile.getAbsolutePath();
        
        //
        //	delete the wsdl files from the temp dir
        //
        for ( String wsdlFile : WSDLFILES ) {
        	try {
            	String tmpFile = tmpDir + "/" + wsdlFile;
            	File file = new File(tmpFile);
            	// delete reports failure by returning false, not by throwing, so an undeletable
            	// file is silently left behind.
            	if (file.exists()) {
            		file.delete();
            	}
        	} catch (Exception e) {
        		//	if exception occurs, do nothing (abort)
        	}
        }
        	
		try {

        	//	remove directory <tmpdir>/tspm-<threadID>.tmp
        	File tmpDirFile2 = new File(tmpDir);
        	if (tmpDirFile2.exists()) {
        		// Only succeeds when the directory is empty. Any file left in it keeps the
        		// directory in place without an error.
        		tmpDirFile2.delete();
        	}
	    } catch (Exception e) {
		 	//	ignored
	    }
	}
}
