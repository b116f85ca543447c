/*
 * Builds WebSphere WS-Security objects for registration messages, either a username token from a
 * stored userid and password or X.509 tokens, signatures, encryptions, verifications and
 * decryptions from keystore settings. Callers fill the fields through a constructor and setters,
 * then call a create method with a WSSFactory. When the alias or key name argument is null, the
 * X.509 methods fall back to the stored PDT or server values. The X.509 token path first checks
 * the keystore entry, which only logs its outcome. Any WSSException is logged as severe and
 * rethrown wrapped in a TSPMRegistrationException.
 */
package com.ibm.tspm.common.registration.impl;

import com.ibm.tspm.common.registration.exception.TSPMRegistrationException;
import com.ibm.tspm.common.registration.intf.TSPMRegistrationConstants;
import com.ibm.websphere.wssecurity.callbackhandler.UNTGenerateCallbackHandler;
import com.ibm.websphere.wssecurity.callbackhandler.X509ConsumeCallbackHandler;
import com.ibm.websphere.wssecurity.callbackhandler.X509GenerateCallbackHandler;
import com.ibm.websphere.wssecurity.wssapi.WSSException;
import com.ibm.websphere.wssecurity.wssapi.WSSFactory;
import com.ibm.websphere.wssecurity.wssapi.decryption.WSSDecryption;
import com.ibm.websphere.wssecurity.wssapi.encryption.WSSEncryption;
import com.ibm.websphere.wssecurity.wssapi.signature.WSSSignature;
import com.ibm.websphere.wssecurity.wssapi.token.SecurityToken;
import com.ibm.websphere.wssecurity.wssapi.token.UsernameToken;
import com.ibm.websphere.wssecurity.wssapi.token.X509Token;
import com.ibm.websphere.wssecurity.wssapi.verification.WSSVerification;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.CertStore;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

/**
 * This class configures the required values for exchanging registration messages with the TSPM 
 * Registration service. There are two methods of securing the content. The first is by using
 * usernameTokens. The second method is by using an X.509
 * certificate to sign and encrypt the messages with.
 */

public class WSSecurityBinding {
	final String	WSSecurityBinding_java_sourceCodeID = "$Id: %Z%%M% %I% %W% %G% %U% $";

	public static final String WSSecurityBinding_java_copyright = 
		"Licensed Materials - Property of IBM" + "\n" +
		"5724-S24" + "\n" +
		"(C) Copyright IBM Corporation 2010. All Rights Reserved.\n" +
		"U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" +
	      "restricted by GSA ADP Schedule Contract with IBM Corp.\n";
			 	
	public static final Logger _logger =
		Logger.getLogger(WSSecurityBinding.class.getName());

	static int SIGNATURE		= 32;
	/**
	 * W3C XML Encryption algorithm identifier URIs; the two KW_ values are key transport
	 * algorithms meant for setEncryptionMethod.
	 */
	public static String TRIPLE_DES     = "http://www.w3.org/2001/04/xmlenc#tripledes-cbc";
	public static String AES128			= "http://www.w3.org/2001/04/xmlenc#aes128-cbc";
	public static String AES192			= "http://www.w3.org/2001/04/xmlenc#aes192-cbc";
	public static String AES256			= "http://www.w3.org/2001/04/xmlenc#aes256-cbc";
	public static String KW_RSA15		= "http://www.w3.org/2001/04/xmlenc#rsa-1_5";
	public static String KW_RSA_OAEP	= "http://www.w3.org/2001/04/xmlenc#rsa-oaep-mgf1p";
	

    // Keystore and certificate properties used for X.509 signing and encryption

	private String _storeRef;	// the keystore reference name

	/**
	 * File system path of the keystore; getKeyStore canonicalizes it, so a relative path resolves
	 * against the process working directory.
	 */
	private String _storePath;	
	/**
	 * Passed to KeyStore.getInstance and to every callback handler; defaults to "jks" because no
	 * constructor sets it.
	 */
	private String _storeType = "jks";
	/**
	 * Read only by getKeyStore to load the store for verifyKeystore; the create methods pass their
	 * own password argument to the handlers instead.
	 */
	private char[] _storePassword;
	/**
	 * Default PDT alias and key name, used by the X.509 token and decryption paths when the caller
	 * passes null.
	 */
	private String _pdtCertAlias;
	private String _pdtCertKeyName;
	private char[] _pdtCertKeyPassword = null;
	
	/**
	 * Default server alias and key name, used only by createX509ConsumerVerification when the
	 * caller passes null.
	 */
	private String _serverCertAlias;
	private String _serverCertKeyName;
	private char[] _serverCertKeyPassword = null;
	private List<CertStore> _certStores = null;
	
	private String _userid;
	private String _password;
	
	/**
	 * Shared by both directions: the sender uses it as the key encryption method and the receiver
	 * as the allowed one, so one instance configured once keeps both sides consistent.
	 */
	private String _encryptionMethod = KW_RSA15;

    public WSSecurityBinding(){
    }
	
	/**
	 * Setup for the username token path; the keystore fields stay unset apart from the "jks" type.
	 */
	public WSSecurityBinding(String userid,
			                 String password) {
		this();
		this._userid = userid;
		this._password = password;
	}

	/**
	 * Copies only the keystore password and path; aliases and key names must come from setters or
	 * from the create method arguments.
	 */
	public WSSecurityBinding(PDTKeyStore pdtKeyStore) {
		this();
		this._storePassword = pdtKeyStore.getKeyStorePassword();
		this._storePath = pdtKeyStore.getKeyStorePath();
	}

	public String getEncryptionMethod() {
		return _encryptionMethod;
	}

	/**
	 * The value is not checked here; an unsupported URI surfaces later as a WSSException from
	 * setKeyEncryptionMethod or addAllowedKeyEncryptionMethod.
	 */
	public void setEncryptionMethod(String _encryptionMethod) {
		this._encryptionMethod = _encryptionMethod;
	}

	public String getPdtCertKeyName() {
		return _pdtCertKeyName;
	}

	public void setPdtCertKeyName(String certKeyName) {
		this._pdtCertKeyName = certKeyName;
	}

	public String getUserid() {
		return _userid;
	}

	public void setUserid(String _userid) {
		this._userid = _userid;
	}

	public String getPassword() {
		return _password;
	}

	public void setPassword(String _password) {
		this._password = _password;
	}

	public String getStoreRef() {
		return _storeRef;
	}

	public void setStoreRef(String storeRef) {
		this._storeRef = storeRef;
	}

	public String getStorePath() {
		return _storePath;
	}

	public void setStorePath(String keyStorePath) {
		this._storePath = keyStorePath;
	}

	public String getStoreType() {
		return _storeType;
	}

	public void setStoreType(String keyStoreType) {
		this._storeType = keyStoreType;
	}

	public char[] getStorePassword() {
		return _storePassword;
	}

	public void setStorePassword(char[] password) {
		this._storePassword = password;
	}

	public String getPdtCertAlias() {
		return _pdtCertAlias;
	}

	public void setPdtCertAlias(String certAlias) {
		this._pdtCertAlias = certAlias;
	}

	public char[] getPdtCertKeyPassword() {
		return _pdtCertKeyPassword;
	}

	public void setPdtCertKeyPassword(char[] keyPassword) {
		this._pdtCertKeyPassword = keyPassword;
	}

	public String getServerCertAlias() {
		return _serverCertAlias;
	}

	public void setServerCertAlias(String serverCertAlias) {
		this._serverCertAlias = serverCertAlias;
	}

	public String getServerCertKeyName() {
		return _serverCertKeyName;
	}

	public void setServerCertKeyName(String serverCertKeyName) {
		this._serverCertKeyName = serverCertKeyName;
	}

	public char[] getServerCertKeyPassword() {
		return _serverCertKeyPassword;
	}

	public void setServerCertKeyPassword(char[] serverCertKeyPassword) {
		this._serverCertKeyPassword = serverCertKeyPassword;
	}

	
	/**
	 * Resolves the alias and key name, then builds an X509GenerateCallbackHandler from the store
	 * reference, path and type, the passed passwords and the cert store list, and asks the factory
	 * for an X509Token. Both the signature and the encryption builders call this.
	 */
	public SecurityToken createX509GenerateToken(WSSFactory wssf, String certAlias, String certKeyName, char[] pdtKeyStorePassword, char[] pdtCertKeyPassword) throws TSPMRegistrationException {
		
		if (certAlias==null){
		   certAlias = _pdtCertAlias;
		}
	    if (certKeyName==null){
	    	certKeyName = _pdtCertKeyName;
	    }

		// Diagnostic only: verifyKeystore never throws, so a missing alias or wrong password is
		// merely logged and the factory call below reports the real failure.
		verifyKeystore(certAlias,pdtKeyStorePassword);
		X509GenerateCallbackHandler x509gu_cb = new X509GenerateCallbackHandler(_storeRef,_storePath,_storeType,pdtKeyStorePassword,certAlias,pdtCertKeyPassword,certKeyName, _certStores);
		SecurityToken x509_token = null;
		
		try {
            x509_token = wssf.newSecurityToken(X509Token.class, x509gu_cb);
        } catch (WSSException e) {
        	String message = e.getLocalizedMessage();
        	_logger.severe(message);
            throw new TSPMRegistrationException(e);
        }
        
        return x509_token;

	}
	
	
	/**
	 * Returns null instead of throwing if the token comes back null; otherwise the signature is
	 * built on the PDT token.
	 */
	public WSSSignature createX509GenerateSignature(WSSFactory wssf, String certAlias, String certKeyName, char[] pdtKeyStorePassword, char[] pdtCertKeyPassword) throws TSPMRegistrationException {
		
		WSSSignature signature = null;
		SecurityToken  x509GenerateToken = createX509GenerateToken(wssf, certAlias, certKeyName, pdtKeyStorePassword, pdtCertKeyPassword);
		if (x509GenerateToken!=null){	
	        signature = wssf.newWSSSignature(x509GenerateToken);
		}

        return signature;
		
	}
	
	/**
	 * Encrypts with the PDT token: the WS-Security UsernameToken header and the Registration
	 * header are added by QName, then two message parts and the key encryption method.
	 */
	public WSSEncryption createX509GenerateEncryption(WSSFactory wssf, String certAlias, String certKeyName, char[] pdtKeyStorePassword, char[] pdtCertKeyPassword) throws TSPMRegistrationException {
		
		WSSEncryption encryption = null;
		SecurityToken  x509GenerateToken = createX509GenerateToken(wssf, certAlias, certKeyName, pdtKeyStorePassword, pdtCertKeyPassword);
		if (x509GenerateToken!=null){
			encryption = wssf.newWSSEncryption(x509GenerateToken);
			// Namespace of the OASIS WSS 1.0 secext schema, where the UsernameToken element is
			// defined.
			QName unameTokenQname = new QName("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd", "UsernameToken");
			encryption.addEncryptHeader(unameTokenQname);
			// Matches the Registration header element in the registration service namespace, both
			// taken from TSPMRegistrationConstants.
			QName registrationQname = new QName(TSPMRegistrationConstants.TSPM_REGISTRATION_NS, TSPMRegistrationConstants.REGISTRATION_ELEMENT);
			encryption.addEncryptHeader(registrationQname);
			try {
				// encrypt the message body and the signature
				encryption.addEncryptPart(31);
				encryption.addEncryptPart(32);
				// Must match the method the receiving side allows, for example KW_RSA15 at both
				// ends by default.
				encryption.setKeyEncryptionMethod(_encryptionMethod);
 		    } catch (WSSException e) {
 		    	String message = e.getLocalizedMessage();
 		    	_logger.severe(message);
	            throw new TSPMRegistrationException(e);
	        }

		}

        return encryption;
		
	}

	

	/**
	 * Verifies incoming signatures against the server certificate, falling back to the server
	 * alias and key name. Unlike the other X.509 builders it passes an empty store reference and
	 * skips verifyKeystore.
	 */
	public WSSVerification createX509ConsumerVerification(WSSFactory wssf, String certAlias, String certKeyName, char[] pdtKeyStorePassword, char[] pdtCertKeyPassword) throws TSPMRegistrationException {
		
		if (certAlias==null){
			certAlias = _serverCertAlias;
		}
		if (certKeyName==null){
			certKeyName = _serverCertKeyName;
		}
		X509ConsumeCallbackHandler x509_cb = new X509ConsumeCallbackHandler("",_storePath,_storeType,pdtKeyStorePassword,certAlias,pdtCertKeyPassword,certKeyName);
		WSSVerification verification = null;
		
		try {
			verification = wssf.newWSSVerification(X509Token.class, x509_cb);
         } catch (WSSException e) {
        	 String message = e.getLocalizedMessage();
        	 _logger.severe(message);
            throw new TSPMRegistrationException(e);
        }
        
        return verification;
	
	}
	
	/*
	 * 
	 * builders for receiving secured xml messages for various scenarios
	 */
	

	/**
	 * This method creates the WSSDecryption object needed to decrypt
	 * the message contents that have been encrypted with an X.509 certificate.
	 */
	public WSSDecryption createX509ConsumerDecryption(WSSFactory wssf, String certAlias, String certKeyName, char[] pdtKeyStorePassword, char[] pdtCertKeyPassword) throws TSPMRegistrationException {
		
		// Falls back to the PDT alias and key name, so decryption uses the PDT's own key, unlike
		// verification, which uses the server values.
		if (certAlias==null){
		   certAlias = _pdtCertAlias;
		}
		if (certKeyName==null){
	       certKeyName = _pdtCertKeyName;
		}
		X509ConsumeCallbackHandler x509_cb = new X509ConsumeCallbackHandler(_storeRef,_storePath,_storeType,pdtKeyStorePassword,certAlias,pdtCertKeyPassword,certKeyName);
		WSSDecryption decryption = null;
		
		try {
			decryption = wssf.newWSSDecryption(X509Token.class, x509_cb);
            // Registers _encryptionMethod as the allowed key encryption algorithm, so it has to
            // match what the sender used.
            decryption.addAllowedKeyEncryptionMethod(_encryptionMethod);
         } catch (WSSException e) {
        	 String message = e.getLocalizedMessage();
        	 _logger.severe(message);
            throw new TSPMRegistrationException(e);
        }
        
        return decryption;
	
	}

	/**
	 * This method creates the UsernameToken from the configured userid and password.
	 */
	public SecurityToken createUNGenerateToken(WSSFactory wssf) throws TSPMRegistrationException {
		
		// Uses the userid and password set through the constructor or setters; the two boolean
		// flags are passed as false unchanged.
		UNTGenerateCallbackHandler untg_cb = new UNTGenerateCallbackHandler(_userid, _password, false, false);
		SecurityToken untg_token = null;

		try {
			untg_token = wssf.newSecurityToken(UsernameToken.class, untg_cb);
         } catch (WSSException e) {
    		String message = e.getLocalizedMessage();
    		_logger.severe(message);
            throw new TSPMRegistrationException(e);
        }
        
        return untg_token;	
		
	}
	
	
	/**
	 * Loads the keystore and looks up the alias to log whether an entry exists. It returns
	 * nothing, and every failure, including a null KeyStore from getKeyStore, ends as a warning
	 * log.
	 */
	private void verifyKeystore(String alias, char[] keystorePassword)  {
		
		KeyStore ks = getKeyStore();
		
		KeyStore.PasswordProtection pt = null;
		// A null password leaves the protection parameter null, which getEntry accepts for entries
		// needing no password.
		if (keystorePassword!=null) {
			pt = new KeyStore.PasswordProtection(keystorePassword);
		}
		
		try {
			// If getKeyStore returned null, this throws a NullPointerException that the catch
			// below turns into a warning.
			KeyStore.Entry entry = ks.getEntry(alias, pt);
			if (_logger.isLoggable(Level.FINEST)) {
				_logger.finest("Trace verify entry = "+entry);
			}

		} catch (Exception e) {
			String message = e.getLocalizedMessage();
			_logger.warning(message);
		}
	}
	
	/**
	 * Returns null if getInstance fails, or an unloaded KeyStore if reading or loading fails;
	 * either failure is logged only at FINE.
	 */
	private KeyStore getKeyStore() {
		
		KeyStore kstore = null;
        InputStream in = null;
        try {
            kstore = java.security.KeyStore.getInstance(_storeType);   

    	    File kfile = new File(_storePath);
    	    // The canonical path is turned into a file: URL and opened as a stream; a missing file
    	    // throws here and is caught below.
    	    URL url = new URL("file:"+kfile.getCanonicalPath());
    	    in = url.openStream();
    	    char[] storepass  = _storePassword;
    	    kstore.load(in, storepass);
        } catch (Exception e){
            if (_logger.isLoggable(Level.FINE)) {
                _logger.fine("Exception processing keystore '" + _storePath + "': " + e.getLocalizedMessage()) ;
            }
        } finally {
            // Closes the stream on every path, and errors from close are ignored.
            if (in != null) try { in.close(); } catch (IOException ioe) {}
        }
        
        return kstore;
		
	}
}
