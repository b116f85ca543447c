package com.ibm.tspm.common.registration.impl;

import com.ibm.tspm.common.i18n.msgs.RegistrationMessages;
import com.ibm.tspm.common.registration.RegistrationOptions;
import com.ibm.tspm.common.registration.RegistrationProperties;
import com.ibm.tspm.common.registration.TSPMCertificateHandler;
import com.ibm.tspm.common.registration.TSPMRegistrationHandler;
import com.ibm.tspm.common.registration.exception.TSPMRegistrationException;
import com.ibm.tspm.common.resources.MsgUtil;

import java.io.File;
import java.io.IOException;
import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.x500.X500Principal;
import javax.security.cert.CertificateException;
import javax.security.cert.X509Certificate;

import org.xmlsoap.schemas.ws._2004._09.mex.Metadata;

/**
 * TSPM Registration Engine performs the registration of a PDT with the TSPM server. 
 * The supported operations are:  
 *  - download the TSPM public certificate 
 *  - exchange (or refresh) certificates: download the TSPM public certificate
 *    and upload the PDT public certificate   
 *  - register the PDT with the TSPM server
 *  - unregister the PDT from the TSPM server
 */
public class RegistrationEngineImpl implements IRegistrationEngine {
	final String              RegistrationEngineImpl_java_sourceCodeID = "$Id: %Z%%M% %I% %W% %G% %U% $";
	public static final String RegistrationEngineImpl_java_copyright   = "Licensed Materials - Property of Example Vendor\n"
			+ "5724-S24\n"
			+ "(C) Copyright Example Vendor 2009. All Rights Reserved.\n"
			+ "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with Example Vendor.\n";

	// Logger and resource message bundle.
	public static final Logger _logger = Logger.getLogger(RegistrationEngineImpl.class.getName());
	private static String _registrationMessages = RegistrationMessages.class.getName();

	// Registration options
	private RegistrationOptions _options;

	// Registration properties
	private PDTRegistrationPropertiesHelper _registrationPropsHelper;

	// PDT Keystore
	private PDTKeyStore _pdtKeyStore;
	private String _keyStoreLocation;
	private char [] _keyStorePassword;
	private String _keyStoreType = "JKS"; // default keystore type

	// PDT properties
	private String _certifcateIntervalString;
	private int _certificateInterval;

	private String _pdtName;
	private String _tspmHost;
	private String _tspmPort;
	private String _tspmRegistrationServiceURL;
	private String _tspmPDTCertificateServiceURL;
	private String _tspmPublicCertificateServiceURL;
	private String _registrationServiceURL;
	private String _publicCertificateServiceURL;
	private String _pdtCertificateServiceURL;

	// Pre/Post registration handlers
	private TSPMRegistrationHandler _registrationHandler;

	// Certificate acceptance handler
	private TSPMCertificateHandler _certificateHandler;

	// PDT properties
	private Properties _pdtProperties;

	// Auto-generate mode
	private boolean _autoGenerate = true; // Auto-generate certificates by default

	// TSPM Admin user/password
	private String _tspmAdminId;
	private String _tspmAdminPw;

	private boolean _abort = false;

	// Valid server type names
	private static final String TSPM_SERVER_TYPE = "tspm";
	private static final String PDT_SERVER_TYPE = "pdt";

	// Register/unregister flags for the registration request
	private static final boolean UNREGISTER = false;
	private static final boolean REGISTER = true;

	// //////////////////////////////////////////////////
	// Getters/setters
	// //////////////////////////////////////////////////

	/**
	 * Set the pre/post registration handler.
	 * @param handler Pre/Post handler
	 */
	public void setRegistrationHandler(TSPMRegistrationHandler handler) {
		this._registrationHandler = handler;
	}

	/**
	 * Set the certificate acceptance handler.
	 * @param handler Certificate acceptance handler.
	 */
	public void setCertificateHandler(TSPMCertificateHandler handler) {
		this._certificateHandler = handler;
	}

	/**
	 * Get the certificate interval.
	 * @return Certificate interval.
	 */
	public String getCertifcateIntervalString() {
		return _certifcateIntervalString;
	}

	/**
	 * Get the PDT name.
	 * @return PDT name
	 */
	public String getPdtName() {
		return _pdtName;
	}

	/**
	 * Set the registration options.
	 * @param options 
	 */
	public void setOptions(RegistrationOptions options) {
		this._options = options;
	}

	/**
	 * Set registration properties.
	 * @param registrationProperties
	 */
	public void setRegistrationProperties(RegistrationProperties registrationProperties) {
		this._registrationPropsHelper = new PDTRegistrationPropertiesHelper(registrationProperties);
	}

	/**
	 * Set PDT properties.
	 * @param pdtProperties
	 */
	public void setPDTProperties(Properties pdtProperties) {
		this._pdtProperties = pdtProperties;
	}

	// /////////////////////////////////////////////////////////
	// Registration entry point
	// /////////////////////////////////////////////////////////

	/**
	 * Perform the TSPM registration process. This method is entry point for the
	 * registration process.
	 * @throws TSPMRegistrationException
	 */
	public void run() throws TSPMRegistrationException {

		// Validate the registration options
		this._options.validateOptions();

		PDTRegistrationPropertiesHelper registrationProperties = null;
		// You can either specify the registration properties in a file or
		// programmatically or both. This allows overwriting specific properties
		// programmatically, for instance a password.

		String registrationPropertiesPath = this._options.getResponseFilename();
		if ((registrationPropertiesPath != null) && (registrationPropertiesPath.length() > 0)) {
			// Properties were specified in a file,
			// create a helper class from them.
			registrationProperties = new PDTRegistrationPropertiesHelper(registrationPropertiesPath);
		}

		// Get the registration properties from the options.
		if (this._registrationPropsHelper == null) {
			// No programmatically set registration properties, use whatever from
			// the file
			this._registrationPropsHelper = registrationProperties;
		} else {
			// Overlay existing registration properties with the properties
			// from the registration properties file.
			if (registrationProperties != null) {
				this._registrationPropsHelper.addAll(registrationProperties);
			}
		}

		// The 'refresh' operation is implemented in terms of a
		// 'certificate exchange', with pdt-refresh-cert set to true.
		// A certificate exchange is only allowed in auto-generate mode
		// (see validateOption()).
		String operation = this._options.getOperation();
		if ("refresh".equals(operation)) {
			operation = "certexchange";
			this._options.setOption(operation);
			this._registrationPropsHelper.setProperty("pdt-refresh-cert", "true");
		}
		
		if (this._registrationHandler != null) {
			if (_logger.isLoggable(Level.FINEST)) _logger.fine("Invoking preAction handler.");
			this._registrationHandler.preAction(operation, this._registrationPropsHelper.getProperties());
		}

		if (_logger.isLoggable(Level.FINEST)) _logger.fine("Post preAction");

		// Determine if we are in auto-generate mode
		String generateCert = getRequiredProperty("pdt-autogenerate-cert");
		this._autoGenerate = Boolean.parseBoolean(generateCert);

		validateOption();
		// Invoke the appropriate action

		if ("publiccert".equals(operation)) {
			doCertDownload();
		}

		if ("certexchange".equals(operation)) {
			doPDTCertUpload();
		}

		if ("register".equals(operation)) {
			doRegister();
		}

		if ("unregister".equals(operation)) {
			doUnregister();
		}

		if (this._registrationHandler != null) {
			if (this._abort) {
				if (_logger.isLoggable(Level.FINEST)) _logger.fine("Invoking abort handler.");
				this._registrationHandler.abortAction(operation, 
						this._registrationPropsHelper.getProperties(),
						this._pdtKeyStore);
			} else {				
				if (_logger.isLoggable(Level.FINEST)) _logger.fine("Invoking postAction handler.");
				this._registrationHandler.postAction(operation, 
						this._registrationPropsHelper.getProperties(),
						this._pdtKeyStore);
			}
		}
	}

	
	/**
	 * Reject a certificate exchange when not in auto-generate mode.
	 * @throws TSPMRegistrationException
	 */
	private void validateOption() throws TSPMRegistrationException {
		
		if ("certexchange".equals(this._options.getOperation()) && 
				!this._autoGenerate) {
			
			String message = MsgUtil.getString(_registrationMessages, 
					"ILLEGAL_AUTOGEN_REFRESH_KEY", new Object[] {"pdt-autogenerate-cert"});
			_logger.severe(message);
			throw new TSPMRegistrationException(message);
		}
	}
	
	/**
	 * Verifies that the required properties have been set.
	 * @throws TSPMRegistrationException
	 */
	protected void verifyRegistrationProperties() throws TSPMRegistrationException {
		
		// Get the PDT name
		this._pdtName = getRequiredProperty("pdt-name");
		
		// Get the PDT's WAS endpoints.
		String pdtHost = getRequiredProperty("pdt-was-host");
		String pdtPort = getRequiredProperty("pdt-was-service-port");
		verifyNumberValue("pdt-was-service-port", pdtPort);
		String pdtPluginId = getRequiredProperty("pdt-pluginid");
		String pdtExtensionId = getRequiredProperty("pdt-extensionid");
		String pdtValidDays = getRequiredProperty("pdt-certificate-interval");
		
		if (_logger.isLoggable(Level.FINE)) {
			_logger.fine("pdtHost = " + pdtHost);
			_logger.fine("pdtPort = " + pdtPort);
			_logger.fine("pdtPluginId = " + pdtPluginId);
			_logger.fine("pdtExtensionId = " + pdtExtensionId);
			_logger.fine("pdtValidDays = " + pdtValidDays);
		}

		// Get the TSPM registration service URL
		this._tspmRegistrationServiceURL = getRequiredProperty("tspm-registration-service-url");

		// Validate the certificate properties
		verifyCertProperties(this._autoGenerate);
	}

	/**
	 * Verify that the certificate-related registration properties have been set. 
	 * @param autoGenerate true, if certificates are auto-generated, false
	 * if they are supplied.
	 * @return true, if properties have been generated, false otherwise.
	 * @throws TSPMRegistrationException
	 */
	protected boolean verifyCertProperties(boolean autoGenerate) throws TSPMRegistrationException {
		boolean propsGenerated = false;
		if (!autoGenerate) {
			// Validate the certificate properties
			// We have a certificate, make sure the required properties have
			// been specified in the properties belonging to the 
			// user-supplied cert.
			
			// Default DN suffix for the generated user IDs.
			String defaultSuffix = "ou=product,o=example,c=us";
			
			// Need to default this value here, because it's used to create 
			// defaults in its dependent fields.
			String tspmAlias = getOptionalProperty("tspm-server-cert-alias", "tspm_default");
			
			String tspmUserId = getOptionalProperty("tspm-server-id", "cn="+tspmAlias+","+defaultSuffix);
			String pdtAlias = getOptionalProperty("pdt-server-cert-alias", this._pdtName);
			String pdtUserId = getOptionalProperty("pdt-server-id", "cn="+this._pdtName+","+defaultSuffix);
			
			this._registrationPropsHelper.setProperty("tspm-server-dn", tspmUserId);
			this._registrationPropsHelper.setProperty("tspm-server-cn", tspmAlias);
			this._registrationPropsHelper.setProperty("pdt-server-dn", pdtUserId);
			this._registrationPropsHelper.setProperty("pdt-server-cn", pdtAlias);
			
			// Properties have been generated.
			propsGenerated = true;
		}
		return propsGenerated;
	}

	// /////////////////////////////////////////////////////////
	// Register
	// /////////////////////////////////////////////////////////
	/**
	 * Acquire certificates to be used for registration, invoke the registration web
	 * service and process the results of the registration request.
	 * @throws TSPMRegistrationException
	 */
	protected void doRegister() throws TSPMRegistrationException {
		verifyPublicCertDownloadProperties();
		verifyPDTPublicCertUploadProperties();		
		// Verify remaining registration properties.
		verifyRegistrationProperties();
		
		initKeystore();

		// Download certificate if auto-generating new one
		if (this._autoGenerate) {
			doTSPMPublicCertDownload();
		}

		if (this._abort) {
			String message = MsgUtil.getString(_registrationMessages, 
					"REGISTRATION_ABORTED_KEY");
			_logger.info(message);
			return;
		}

		// Upload the PDT public certificate if auto-generating new one
		if (this._autoGenerate) {
			doPDTPublicCertUpload();
		}

		// Fetch the PDT certificate from the local keystore.
		java.security.cert.Certificate pdtCertificate = null;
		try {
			pdtCertificate = this._pdtKeyStore.getCertificate(this._pdtName);
		} catch (KeyStoreException e) {
			String message = MsgUtil.getString(_registrationMessages, 
					"UNABLE_LOAD_PDT_CERTIFICATE_KEY", new Object[] { this._pdtName });
			_logger.severe(message);
			throw new TSPMRegistrationException(e);
		}
		TSPMRegisterRequest registrationRequest = new TSPMRegisterRequest(
																	      this._options, 
																	      this._registrationPropsHelper, 
																	      this._pdtKeyStore,
																	      this._pdtProperties);
		String serviceURL = getRegistrationServiceURL();
		
		Metadata response = registrationRequest.sendRequest(serviceURL, REGISTER, pdtCertificate);
		TSPMRequestResponse tspmRequestResponse = new TSPMRequestResponse(response);
		if (tspmRequestResponse.isFail()) {
			String message = tspmRequestResponse.getStatusMessage();
			if ((message == null) || (message.length() == 0)) {
				message = MsgUtil.getString(_registrationMessages, 
						"REGISTRATION_WEB_SERVICE_REQUEST_FAIL_KEY");
			}
			_logger.severe(message);
			throw new TSPMRegistrationException(message);
		}

		String message = tspmRequestResponse.getStatusMessage();
		_logger.info(message);
	}


	// /////////////////////////////////////////////////////////
	// Unregister
	// /////////////////////////////////////////////////////////
	/**
	 * Verify that the required unregistration properties have been set.
	 * @throws TSPMRegistrationException
	 */
	protected void verifyUnregistrationProperties() throws TSPMRegistrationException {
		
		// Verify the PDT's keystore and name. 
		this._keyStoreLocation = getRequiredProperty("pdt-keystore-location");
		verifyKeyStoreFile(this._keyStoreLocation);
		this._pdtName = getRequiredProperty("pdt-name");
		String password = getRequiredProperty("pdt-keystore-password");
		this._keyStorePassword = password.toCharArray();
		this._keyStoreType = getRequiredProperty("pdt-keystore-type");

		// Verify the TSPM's information
		this._tspmHost = getRequiredProperty("tspm-was-host");
		this._tspmPort = getRequiredProperty("tspm-was-service-port");
		verifyNumberValue("tspm-was-service-port", this._tspmPort);
		this._tspmRegistrationServiceURL = getRequiredProperty("tspm-registration-service-url");

		// Verify the TSPM and PDT user IDs
		verifyCertPropertiesForUnregistration();
	}

	/**
	 * Verify that the certificate-related properties are valid.
	 * If certificates are supplied (not auto-generate mode), the properties
	 * are defaulted. If neither those nor existing PDT properties are present,
	 * the properties are generated from the certificates in the keystore.
	 * 
	 * @throws TSPMRegistrationException if the TSPM or PDT user ID properties
	 * have not been set, and can not be acquired in some other way (i.e from
	 * the public keys in the keystore).
	 */
	private void verifyCertPropertiesForUnregistration() throws TSPMRegistrationException {

		// See if the required TSPM or PDT user ID properties are present. If
		// they are it's OK. If not, we can try to generate it from the public
		// keys in the keystore. 
		// If this fails, then we have to throw an exception.

		boolean propertiesGenerated 
			= verifyCertProperties(this._autoGenerate);

		boolean pdtProps = this._registrationPropsHelper
									.getProperty("pdt-server-cn") != null;
		if (!propertiesGenerated && !pdtProps) {
			propertiesGenerated = generateCertPropsFromCerts();
			if (!propertiesGenerated) {
				verifyCertProperties(false);
			}
		}

		// Make sure the required properties are there nonetheless.
		String pdtCN = this.getRequiredProperty("pdt-server-cn");
		String pdtDN = this.getRequiredProperty("pdt-server-dn");
		String tspmCN = this.getRequiredProperty("tspm-server-cn");

		if (_logger.isLoggable(Level.FINE)) {
			_logger.fine("pdtCN = " + pdtCN);
			_logger.fine("pdtDN = " + pdtDN);
			_logger.fine("tspmCN = " + tspmCN);
		}

	}



	/**
	 * Generate the PDT and TSPM certificate properties from the certificates
	 * in the keystore.
	 * @return true, if the properties have been generated, false otherwise.
	 */
	private boolean generateCertPropsFromCerts() {
		boolean propsGenerated = false;

		// Get the aliases
		String pdtAlias = getOptionalProperty("pdt-server-cert-alias", this._pdtName);
		String tspmAlias = getOptionalProperty("tspm-server-cert-alias", "tspm_default");
		try {

			// Initialize the keystore if it hasn't already been done.
			initKeystore();

			// get the keystore aliases
			Certificate pdtCert = getPublicCertFromKeystore(pdtAlias);
			Certificate tspmCert = getPublicCertFromKeystore(tspmAlias);

			if ((pdtCert != null) || (tspmCert != null)) {
				if ((pdtCert == null) || (tspmCert == null)) {
					verifyCertProperties(false);
				}
				if (pdtCert != null) {
					setPDTProps(pdtCert);
				}
				if (tspmCert != null) {
					setTSPMProps(tspmCert);
				}
				propsGenerated = true;
			}
		} catch (TSPMRegistrationException e) {
			// Failure is reported through the return value.
		}
		return propsGenerated;
	}

	/**
	 * Unregister the PDT from the TSPM server.
	 * @throws TSPMRegistrationException
	 */
	protected void doUnregister() throws TSPMRegistrationException {
		verifyUnregistrationProperties();

		initKeystore();

		java.security.cert.Certificate pdtCertificate = null;
		// Fetch the PDT certificate from the local keystore.
		try {
			pdtCertificate = this._pdtKeyStore.getCertificate(this._pdtName);
		} catch (KeyStoreException e) {
			String message = MsgUtil.getString(_registrationMessages, 
					"UNABLE_LOAD_PDT_CERTIFICATE_KEY", new Object[] { this._pdtName });
			_logger.severe(message);
			throw new TSPMRegistrationException(e);
		}
		TSPMRegisterRequest registrationRequest = new TSPMRegisterRequest(
				this._options, this._registrationPropsHelper, 
				this._pdtKeyStore);

		String serviceURL = getRegistrationServiceURL();

		Metadata response = registrationRequest.sendRequest(serviceURL, UNREGISTER, pdtCertificate);

		TSPMRequestResponse tspmRequestResponse = new TSPMRequestResponse(response);
		if (tspmRequestResponse.isFail()) {
			String message = tspmRequestResponse.getStatusMessage();
			if ((message == null) || (message.length() == 0)) {
				message = MsgUtil.getString(_registrationMessages, 
						"REGISTRATION_WEB_SERVICE_REQUEST_FAIL_KEY");
			}
			_logger.severe(message);
			throw new TSPMRegistrationException(message);
		}
		String message = tspmRequestResponse.getStatusMessage();
		_logger.info(message);
	}

	// /////////////////////////////////////////////////////////
	// Certificate download
	// /////////////////////////////////////////////////////////

	/**
	 * Download the TSPM public certificate.
	 * @throws TSPMRegistrationException
	 */
	private void doCertDownload() throws TSPMRegistrationException {

		verifyPublicCertDownloadProperties();
		doTSPMPublicCertDownload();
		
		if (this._abort) {
			String message = MsgUtil.getString(_registrationMessages, 
					"REGISTRATION_ABORTED_KEY");
			_logger.info(message);
			return;
		}
	}
	
	/**
	 * Verify that the required properties for public certificate exchange have
	 * been set.
	 * @throws TSPMRegistrationException
	 */
	private void verifyPublicCertDownloadProperties() throws TSPMRegistrationException {

		// Get the PDT keystore information
		this._keyStoreLocation = getRequiredProperty("pdt-keystore-location");
		verifyKeyStoreFile(this._keyStoreLocation);
		String password = getRequiredProperty("pdt-keystore-password");
		this._keyStorePassword = password.toCharArray();
		this._keyStoreType = getRequiredProperty("pdt-keystore-type");

		// Get the location of the TSPM web service
		this._tspmHost = getRequiredProperty("tspm-was-host");
		this._tspmPort = getRequiredProperty("tspm-was-service-port");
		verifyNumberValue("tspm-was-service-port", this._tspmPort);

		// Get the TSPM public certificate service URL
		this._tspmPublicCertificateServiceURL 
			= getRequiredProperty("tspm-public-certificate-service-url");
	}

	/**
	 * Download the required TSPM certificates.
	 * @throws TSPMRegistrationException
	 */
	private void doTSPMPublicCertDownload() throws TSPMRegistrationException {
		
		String message = MsgUtil.getString(_registrationMessages, 
				"DOWNLOADING_CERT_KEY");
		_logger.info(message);

		initKeystore();

		// Download the TSPM certificate
		TSPMPublicCertRequest certRequest = new TSPMPublicCertRequest(
				this._options, this._registrationPropsHelper, 
				this._pdtKeyStore);
		String serviceURL = getPublicCertificateServiceURL();

		Metadata response = null;
		CertRequestResponse certRequestResponse = new CertRequestResponse();
		certRequestResponse.setSuccess(false);
		String message1 = MsgUtil.getString(_registrationMessages, 
				"DOWNLOAD_CERT_FAILED_KEY");
		certRequestResponse.setStatusMessage(message1);
		try {
			response = certRequest.sendRequest(serviceURL);
			certRequestResponse = new CertRequestResponse(response);
		} catch (Exception e) {
			String message2 = MsgUtil.getString(_registrationMessages, 
					"DOWNLOAD_CERT_FAILED_KEY");
			_logger.severe(message2);
			throw new TSPMRegistrationException(e);
		}

		// If the download did not work, throw an exception
		if (certRequestResponse.isFail() || (certRequestResponse.getCertificateData() == null)) {
			String message2 = certRequestResponse.getStatusMessage();
			if ((message2 == null) || (message2.length() == 0)) {
				message2 = MsgUtil.getString(_registrationMessages, 
						"DOWNLOAD_CERT_FAILED_KEY");
			}
			_logger.severe(message2);
			throw new TSPMRegistrationException(message2);
		}
		
		_logger.info(certRequestResponse.getStatusMessage());
		
		// Save the public certificate into the local keystore
		try {
			boolean prompt = true;
			boolean accept = false;
			
			// Check for auto accept
			boolean autoAccept = Boolean.parseBoolean(
					this._options.getProperty("opt.acceptcertificate"));
			if (autoAccept) {
				prompt = false;
				accept = true;
			}
			
			if (prompt) {
				// Prompt to accept	
				accept = acceptCertificate(certRequestResponse);
			}
			
			if (!accept) {
				
				String message2 = MsgUtil.getString(_registrationMessages, 
						"DOWNLOAD_CERT_FAILED_KEY");
				_logger.info(message2);
				this._abort = true;
				return;
			}

			String alias = certRequestResponse.getAlias();
			this._pdtKeyStore.deleteEntry(alias);
			this._pdtKeyStore.saveCertificate(certRequestResponse.getCertificateData(), certRequestResponse.getAlias());
			this._pdtKeyStore.storeKeystore();
		} catch (Exception e) {
			String message2 = MsgUtil.getString(_registrationMessages, 
					"DOWNLOAD_CERT_IMPORT_FAIL_KEY");
			_logger.severe(message2);
			throw new TSPMRegistrationException(e);
		}

		// Assign the certificate properties
		setTSPMProps(certRequestResponse);

	}

	/*
	 * Ask the certificate handler, if any, to accept the certificate
	 */
	private boolean acceptCertificate(CertRequestResponse certRequestResponse) {
		boolean accept = true;
		
		if (this._certificateHandler != null) {
			accept = this._certificateHandler.acceptCertificate(certRequestResponse.getCertificate());
		}
		
		return accept;
	}

	// /////////////////////////////////////////////////////////
	// PDT certificate upload
	// /////////////////////////////////////////////////////////

	/**
	 * Verify that the required PDT certificate upload properties have been set.
	 * @throws TSPMRegistrationException
	 */
	private void verifyPDTPublicCertUploadProperties() throws TSPMRegistrationException {
		
		// Get the PDT keystore information
		this._keyStoreLocation = getRequiredProperty("pdt-keystore-location");
		verifyKeyStoreFile(this._keyStoreLocation);
		String password = getRequiredProperty("pdt-keystore-password");
		this._keyStorePassword = password.toCharArray();
		this._keyStoreType = getRequiredProperty("pdt-keystore-type");
		this._pdtName = getRequiredProperty("pdt-name");

		// If we're auto-generating, get the certificate interval
		// (with a default) and the PDT certificate service URL.
		if (this._autoGenerate) {
			String certifcateInterval = getOptionalProperty("pdt-certificate-interval", 
					                                        "3652");
			try {
				this._certifcateIntervalString = certifcateInterval;
				this._certificateInterval = new Integer(certifcateInterval).intValue();
				if (!validCertificateInterval(this._certificateInterval)) {
					String message = MsgUtil.getString(_registrationMessages, 
							"BAD_CERT_INTERVAL_KEY", 
							new Object[] {"pdt-certificate-interval", certifcateInterval});
					_logger.severe(message);
					throw new TSPMRegistrationException(message);
				}
			} catch (NumberFormatException e) {
				String message = MsgUtil.getString(_registrationMessages, 
						"BAD_CERT_INTERVAL_KEY", new Object[] {"pdt-certificate-interval", certifcateInterval});
				_logger.severe(message);
				throw new TSPMRegistrationException(e);
			}

			// Get the certificate service URL supplied by the TSPM, to which we 
			// can send the PDT's certificate.
			this._tspmPDTCertificateServiceURL = getRequiredProperty("tspm-pdt-certificate-service-url");
		}

		// Get the TSPM's host and port.
		this._tspmHost = getRequiredProperty("tspm-was-host");
		this._tspmPort = getRequiredProperty("tspm-was-service-port");
		verifyNumberValue("tspm-was-service-port", this._tspmPort);

		// Get the TSPM admin user ID and password.
		this._tspmAdminId = getRequiredProperty("tspm-was-admin-id");
		this._tspmAdminPw = getRequiredProperty("tspm-was-admin-password");

	}

	/**
	 * Check for valid certificate validity.
	 * @param certificateInterval Interval to check.
	 * @return True, if valid; false otherwise.
	 */
	private boolean validCertificateInterval(int certificateInterval) {
		if (certificateInterval >= 1) {
			return true;
		}
		return false;
	}

	/**
	 * Perform the PDT certificate upload, if we are in autogenerate mode.
	 * This can also mean an exchange of existing certificates.
	 * @throws TSPMRegistrationException
	 */
	private void doPDTCertUpload() throws TSPMRegistrationException {

		// If not in auto-generate mode, nothing needs to be done.
		if (this._autoGenerate) {
			verifyPublicCertDownloadProperties();

			verifyPDTPublicCertUploadProperties();
			// Before we can send our public certificate, we first have to
			// acquire the public certificate from the TSPM.
			doTSPMPublicCertDownload();	
			if (this._abort) {
				String message = MsgUtil.getString(_registrationMessages, 
						"REGISTRATION_ABORTED_KEY");
				_logger.info(message);
				return;
			}
			
			doPDTPublicCertUpload();
		}
	}

	/**
	 * Upload the PDT's public certificate.
	 * @throws TSPMRegistrationException
	 */
	private void doPDTPublicCertUpload() throws TSPMRegistrationException {
		
		String message = MsgUtil.getString(_registrationMessages, 
				"UPLOAD_PDT_CERT_KEY");
		_logger.info(message);

		initKeystore();

		String generateCert = getRequiredProperty("pdt-autogenerate-cert");
		String refreshCert = getRequiredProperty("pdt-refresh-cert");
		boolean doRefresh = Boolean.parseBoolean(refreshCert);

		Certificate certificate = getPDTPublicCert(Boolean.parseBoolean(generateCert), doRefresh);
		TSPMPDTPublicCertRequest certRequest = new TSPMPDTPublicCertRequest(
				this._options, this._registrationPropsHelper, 
				this._pdtKeyStore);
		String serviceURL = getPDTCertificateServiceURL();

		// Upload the PDT public certificate to the TSPM
		Metadata response = null;
		TSPMRequestResponse tspmRequestResponse;
		try {
			response = certRequest.sendRequest(serviceURL, certificate);
			tspmRequestResponse = new TSPMRequestResponse(response);
		} catch (Exception e) {
			String message1 = MsgUtil.getString(_registrationMessages, 
					"UPLOAD_CERT_FAILED_KEY");
			_logger.severe(message1);
			throw new TSPMRegistrationException(e);
		}

		if (tspmRequestResponse.isFail()) {
			String message1 = MsgUtil.getString(_registrationMessages, 
					"UPLOAD_CERT_FAILED_KEY");
			_logger.severe(message1);
			throw new TSPMRegistrationException(message1);
		}

		// Show the status message
		_logger.info(tspmRequestResponse.getStatusMessage());
		
	}


	// /////////////////////////////////////////////////////////
	// Utility methods
	// /////////////////////////////////////////////////////////
	/**
	 * Get the PDT's public certificate from the keystore. If the auto-generate
	 * parameter is true, then the certificate will be generated if not present
	 * in the keystore. If auto-generate is false, then an exception will be thrown
	 * if the certificate is not present in the keystore.
	 * Note that the refresh only applies if the supplied PDT certificate is found in the keystore
	 * @param generate Automatically generate the PDT public certificate if not found in keystore.
	 * @param doRefreshExpiration Tells us whether to refresh the expiration date using the
	 * certificate interval. Only applies if the certificate can be found in the keystore.
	 * @return PDT's public certificate
	 * @throws TSPMRegistrationException if the certificate can not be found in the keystore and 
	 * auto-generate is false or auto-generate is true and the certificate can not be generated.
	 */
	private Certificate getPDTPublicCert(boolean generate, boolean doRefreshExpiration) throws TSPMRegistrationException {
		String alias = this._pdtName;
		Certificate result;
		int interval = this._certificateInterval;
		// Read the PDT's public certificate from the existing keystore
		try {
			result = this._pdtKeyStore.getCertificate(alias);
		} catch (KeyStoreException e) {
			String message = e.getLocalizedMessage();
			_logger.severe(message);
			throw new TSPMRegistrationException(e);
		}
		
		// If there is a key, and we have a refresh, then we need
		// to adjust the current key to have a new expiration date
		// that coincides with the certificate interval.
		if (result != null) {
			if (doRefreshExpiration) {
				result = this._pdtKeyStore.refreshCertificate(alias, result, interval);
			}
			setPDTProps(result);
			return result;
		}
		
		// If the certificate is not in the keystore and we are not to automatically
		// generate the certificate, then we have an error.
		if (generate) {
			String message = MsgUtil.getString(_registrationMessages, 
					"GENERATE_PDT_CERT_KEY");
			_logger.info(message);
			result = this._pdtKeyStore.generateCertificates(alias, interval); 
			setPDTProps(result);
			return result;
		}
		String message = MsgUtil.getString(_registrationMessages, 
		"PDT_PUBLIC_CERT_NOT_IN_KEYSTORE_KEY");
		throw new TSPMRegistrationException(message);
		
	}


	/**
	 * Get the specified public certificate from the keystore.
	 * @param alias Alias of the certificate.
	 * @return The certificate, or null if not present.
	 * @throws TSPMRegistrationException
	 */
	private Certificate getPublicCertFromKeystore(String alias) throws TSPMRegistrationException {
		Certificate result;
		try {
			result = this._pdtKeyStore.getCertificate(alias);
		} catch (KeyStoreException e) {
			String message = e.getLocalizedMessage();
			_logger.severe(message);
			throw new TSPMRegistrationException(e);
		}
		return result;

	}

	/**
	 * Sets the pdt registration properties based on the pdt
	 * configuration extracted from the certificate.
	 */
	private void setPDTProps(Certificate pdtCertificate) throws TSPMRegistrationException {
		try {
			setServerPropsFromCert(pdtCertificate, PDT_SERVER_TYPE);
		} catch (TSPMRegistrationException e) {
			String message = MsgUtil.getString(_registrationMessages, 
			"PDT_PUBLIC_CERT_NOT_IN_KEYSTORE_KEY");
			_logger.severe(message);
			throw e;
		}
	}

	/**
	 * Sets the tspm registration properties based on the tspm
	 * configuration extracted from the certificate.
	 */
	private void setTSPMProps(Certificate tspmCertificate) throws TSPMRegistrationException {
		setServerPropsFromCert(tspmCertificate, TSPM_SERVER_TYPE);
	}
	
	/**
	 * Set the registration properties for either the pdt or the tspm,
	 * based on the certificate and the type (tspm or pdt).
	 * @param cert Server certificate.
	 * @param serverType Server type (tspm or pdt).
	 * @throws TSPMRegistrationException Certificate extraction error.
	 */
	private void setServerPropsFromCert(Certificate cert, String serverType) throws TSPMRegistrationException {
		if (_logger.isLoggable(Level.FINE)) _logger.entering(getClass().getName(), 
				                                             "setServerPropsFromCert", 
				                                             new Object [] { cert, serverType });
		
		if (cert == null) {
			String message = MsgUtil.getString(_registrationMessages, 
			"CERT_EXTRACT_USER_FAILED_KEY");
			_logger.severe(message);
			throw new TSPMRegistrationException(message);
		}
		try {
			X509Certificate x509Cert = new com.sun.security.cert.internal.x509.X509V1CertImpl(cert.getEncoded());
			final String name = x509Cert.getSubjectDN().getName();
			final X500Principal x500principal = new X500Principal(name);
			final String dn = x500principal.getName("CANONICAL");	
			final String cn = PDTKeyStore.getCN(dn);			
			
			if (TSPM_SERVER_TYPE.equals(serverType)) {
				this._registrationPropsHelper.setProperty(
						"tspm-server-dn", dn);
				this._registrationPropsHelper.setProperty(
						"tspm-server-cn", cn);
				
			} else if (PDT_SERVER_TYPE.equals(serverType)) {
				this._registrationPropsHelper.setProperty(
						"pdt-server-dn", dn);
				this._registrationPropsHelper.setProperty(
						"pdt-server-cn", cn);
			}
			
			if (_logger.isLoggable(Level.FINEST)) {
				final String certificateString = x509Cert.toString();
				_logger.finest(certificateString);
			}
			return; 
		} catch (CertificateException e) {
			String message = MsgUtil.getString(_registrationMessages, 
			"CERT_EXTRACT_USER_FAILED_KEY");
			_logger.severe(message);
			throw new TSPMRegistrationException(e);
		} catch (CertificateEncodingException e) {
			String message = MsgUtil.getString(_registrationMessages, 
			"CERT_EXTRACT_USER_FAILED_KEY");
			_logger.severe(message);
			throw new TSPMRegistrationException(e);
		}

	}

	/**
	 * Sets the tspm registration properties based on the tspm
	 * configuration extracted from a CertRequestResponse.
	 * @param certRequestResponse
	 * @throws TSPMRegistrationException
	 */
	private void setTSPMProps(CertRequestResponse certRequestResponse) throws TSPMRegistrationException {
		try {
			X509Certificate tspmPublicCert = new com.sun.security.cert.internal.x509.X509V1CertImpl(certRequestResponse.getCertificateData());
			final String name = tspmPublicCert.getSubjectDN().getName();
			final X500Principal x500principal = new X500Principal(name);
			final String dn = x500principal.getName("CANONICAL");			
			
			if (_logger.isLoggable(Level.FINEST)) {
				final String certificateString = tspmPublicCert.toString();
				_logger.finest(certificateString);
			}
			
			this._registrationPropsHelper.setProperty(
					"tspm-server-dn", dn);
			
			final String cn = PDTKeyStore.getCN(dn);
			this._registrationPropsHelper.setProperty(
					"tspm-server-cn", cn);

			return; 

		} catch (CertificateException e) {
			String message = MsgUtil.getString(_registrationMessages, 
			"CERT_EXTRACT_USER_FAILED_KEY");
			_logger.severe(message);
			throw new TSPMRegistrationException(e);
		}

	}



	/**
	 * Acquire the TSPM Registration Service endpoint.
	 */
	private String getRegistrationServiceURL() {
		if (this._registrationServiceURL == null) {
			this._registrationServiceURL = "http://" + this._tspmHost 
			+ ":" + this._tspmPort 
			+ "/" + this._tspmRegistrationServiceURL;
		}
		return this._registrationServiceURL;
	}

	/**
	 * Acquire the TSPM Public Certificate Service endpoint.
	 */
	private String getPublicCertificateServiceURL() {
		if (this._publicCertificateServiceURL== null) {
			this._publicCertificateServiceURL = "http://" + this._tspmHost 
			+ ":" + this._tspmPort 
			+ "/" + this._tspmPublicCertificateServiceURL;
		}
		return this._publicCertificateServiceURL;
	}

	/**
	 * Acquire the TSPM PDT Certificate Service endpoint.
	 */
	private String getPDTCertificateServiceURL() {
		if (this._pdtCertificateServiceURL == null) {
			this._pdtCertificateServiceURL = "http://" + this._tspmHost 
			+ ":" + this._tspmPort 
			+ "/" + this._tspmPDTCertificateServiceURL;
		}
		return this._pdtCertificateServiceURL;
	}

	/**
	 * Retrieve a required registration properties from the property helper.
	 * @param propertyName  Name of the property.
	 * @return property value at the specified key.
	 * @throws TSPMRegistrationException 
	 */
	private String getRequiredProperty(String propertyName) throws TSPMRegistrationException {
		String propertyValue = this._registrationPropsHelper.getProperty(propertyName);
		if ((propertyValue == null) || (propertyValue.length() <= 0)) {
			String message = MsgUtil.getString(_registrationMessages, 
					"REQUIRED_PROPERTY_MISSING_KEY", new Object[] {propertyName});
			_logger.severe(message);
			throw new TSPMRegistrationException(message);
		}
		return propertyValue;
	}

	/**
	 * Verify that the specified property value is an integer greater than zero.
	 * @param propertyName Name of the property.
	 * @param propertyValue Value of the property.
	 * @throws TSPMRegistrationException
	 */
	private void verifyNumberValue(String propertyName, String propertyValue) throws TSPMRegistrationException {
		int intValue = 0;
		try {
			intValue = Integer.parseInt(propertyValue);
		} catch (NumberFormatException e) {
			if (_logger.isLoggable(Level.FINEST)) {
				e.printStackTrace();
				_logger.fine(e.getLocalizedMessage());
			}
			String message = MsgUtil.getString (_registrationMessages, 
					"NUMERIC_VALUE_REQUIRED_KEY", 
					new Object[] {propertyName, propertyValue});
			_logger.severe(message);
			throw new TSPMRegistrationException(message);
		}
		if (intValue < 1) {
			String message = MsgUtil.getString(_registrationMessages, 
					"NUMERIC_VALUE_REQUIRED_KEY", 
					new Object[] {propertyName, propertyValue});
			_logger.severe(message);
			throw new TSPMRegistrationException(message);
		}
	}

	/**
	 * Get the optional property from the property helper, if present,
	 * otherwise return the default value.  If the resulting value equals
	 * the default value, it is explicitly set in the property helper.
	 * @param propertyName Name of the property to fetch.
	 * @param defaultValue Default value for the property.
	 * @return Property value or default value if not present.
	 */
	private String getOptionalProperty(String propertyName, String defaultValue) {
		String propertyValue = this._registrationPropsHelper.getProperty(propertyName, defaultValue);
		if ((propertyValue == null) || (propertyValue.length() == 0)) {
			propertyValue = defaultValue;
			
		}
		if (propertyValue.equalsIgnoreCase(defaultValue)) {
			this._registrationPropsHelper.setProperty(propertyName, propertyValue);
		}
		return propertyValue;
	}

	/**
	 * Initialize the keystore. 
	 * @throws TSPMRegistrationException if the keystore can not be opened or initialized.
	 */
	private void initKeystore() throws TSPMRegistrationException {
		if (this._pdtKeyStore != null) {
			return;
		}
		PDTKeyStore pdtKeyStore;
		try {
			pdtKeyStore = new PDTKeyStore(this._keyStoreLocation, this._keyStorePassword, this._keyStoreType);
			this._pdtKeyStore = pdtKeyStore;
		} catch (Exception e) {
			throw new TSPMRegistrationException(e);
		}
	}

	/**
	 * Verify that the specified keystore file is not a directory and, if it
	 * does not exist yet, that its parent directory is writable.
	 * @param location The keystore file that is proposed to be used for registration.
	 * @throws TSPMRegistrationException
	 */
	private void verifyKeyStoreFile(String location) throws TSPMRegistrationException {
		File keyStoreFile
			= new File(location);
		if (keyStoreFile.isDirectory()) {
			String message = MsgUtil.getString(_registrationMessages, 
					"BAD_KEYSTORE_FILE_KEY", new Object[] {keyStoreFile});
			throw new TSPMRegistrationException(message);
		}
		if (!keyStoreFile.exists()) {
			try {
				File parent = keyStoreFile.getCanonicalFile().getParentFile();
				if (!parent.canWrite()) {
					String message = MsgUtil.getString(_registrationMessages, 
							"DIR_NOT_WRITEABLE_KEY", new Object[] {parent});
					throw new TSPMRegistrationException(message);
				}
			} catch (IOException e) {
				String message = MsgUtil.getString(_registrationMessages, 
						"DIR_NOT_VERIFIED_KEY", new Object[] {location});
				_logger.warning(message);
			}
		}
	}


}
