package com.ibm.tspm.common.registration.impl;

import com.ibm.security.certclient.base.PkRejectionException;
import com.ibm.security.certclient.util.PkSsCertFactory;
import com.ibm.security.certclient.util.PkSsCertificate;
import com.ibm.tspm.common.i18n.msgs.RegistrationMessages;
import com.ibm.tspm.common.registration.IPDTCertificateHandler;
import com.ibm.tspm.common.registration.IPDTKeystore;
import com.ibm.tspm.common.registration.exception.TSPMRegistrationException;
import com.ibm.tspm.common.resources.MsgUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.security.auth.x500.X500Principal;

/**
 * manages the PDT key store.
 * <p>The PDT key store is the local store that the PDT will use to 
 * hold it certificates and keys.
 */
public class PDTKeyStore implements IPDTKeystore {
    
    final String PdtKeystoreHandler_java_sourceCodeID = "$Id: %Z%%M% %I% %W% %G% %U% $";

    public static final String PdtKeystoreHandler_java_copyright = 
      "Licensed Materials - Property of IBM\n5724-S24\n(C) Copyright IBM Corporation 2009. All Rights Reserved.\nU.S. Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n";

	/**
	 * The logger for PDT key store.
	 */
	public static final Logger _logger = Logger.getLogger(PDTKeyStore.class.getName());
	

	/**
	 * The message bundle for the registration-related messages.
	 */
    private static String _registrationMessages = RegistrationMessages.class.getName();

	
	/**
	 * The key store.
	 */
	private KeyStore _keyStore;
	

	/**
	 * The path to the key store file.
	 */
	private String _keyStorePath;
	
	/**
	 * The password for the key store.
	 */
	private char[] _keyStorePassword;
	
	/**
	 * The type of the key store.
	 * Default JKS.
	 */
	private String _keyStoreType;


	/**
	 * Create a new key store handler.
	 * @param keyStore the path to the key store.
	 * @param password the password for the key store.
	 * @throws Exception if the key store cannot be created or loaded.
	 */
	public PDTKeyStore(String keyStore, char[] password) throws Exception {
		this(keyStore, password, "JKS");
	}
	
	/**
	 * Create a new key store handler.
	 * @param keyStore the path to the key store.
	 * @param password the password for the key store.
	 * @param keyStoreExtension the key store type.
	 * @throws Exception if the key store cannot be created or loaded.
	 */
	public PDTKeyStore(String keyStore, char[] password, String keyStoreExtension) throws Exception {
		this._keyStorePath = keyStore;
		this._keyStorePassword = password;
		this._keyStoreType = keyStoreExtension;
		
		try {
			_keyStore = KeyStore.getInstance(_keyStoreType);
			loadKeyStore();
		} catch (Exception e) {
			String message = e.getLocalizedMessage();
			_logger.severe(message);
			message = MsgUtil.getString(_registrationMessages, "KEYSTORE_COULD_NOT_LOAD_KEY", 
				new Object [] { keyStore } );			
			_logger.severe(message);
			throw e;			
		} 
		
	}
	
	
	/**
	 * Gets the path to the key store file.
	 * @return path to the key store file.
	 */
	public String getKeyStorePath() {
		return _keyStorePath;
	}
	
	/**
	 * Gets the password for the key store file.
	 * @return password for the key store file.
	 */
	public char[] getKeyStorePassword() {
		return _keyStorePassword;
	}
	
	/**
	 * Gets the key store.
	 * @return the key store.
	 */
	public KeyStore getKeyStore() {
		return _keyStore;
	}
	
	public Certificate getCertificate(String alias) throws KeyStoreException {
		return _keyStore.getCertificate(alias);
	}

	/**
	 * Adds a certificate key pair to the key store, protected by the key store password.
	 * @param key the private key.
	 * @param chain the certificate chain.
	 * @param alias the alias for the certificate key pair.
	 * @throws Exception if the certificate key pair cannot be added.
	 */
	public void addKey(Key key, Certificate[] chain, String alias) throws Exception{
		addKey(key, chain, alias, _keyStorePassword);
	}
	
	
	/**
	 * Adds a certificate key pair to the key store.
	 * @param key the private key.
	 * @param chain the certificate chain.
	 * @param alias the alias for the certificate key pair. 
	 * @param password the password for the certificate key pair.
	 * @throws Exception if the certificate key pair cannot be added.
	 */
	public void addKey(Key key, Certificate[] chain, String alias, char [] password) throws Exception{
		
		_keyStore.setKeyEntry(alias, key, password, chain);
		
	}
	
	
	/**
	 * Stores the key store to disk.
	 * @throws Exception if the key store cannot be saved to disk.
	 */
	public void storeKeystore() throws Exception{
		
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(_keyStorePath);
			_keyStore.store(fos, _keyStorePassword);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception ex) {
					_logger.log(Level.WARNING, ex.getMessage(), ex);
				}
			}
		}
	}


	/**
	 * Loads the key store file from disk
	 * into an in-memory KeyStore object.
	 * @throws Exception if the key store cannot be loaded from disk.
	 */
	private void loadKeyStore() throws Exception {
		_logger.fine("Loading keystore at: " + _keyStorePath);
		char[] cpassword = _keyStorePassword;
		FileInputStream fis = null;
		if(new File(_keyStorePath).exists()) {
			 fis = new FileInputStream(_keyStorePath);						
		}
		try {
			_keyStore.load(fis, cpassword);
		} catch (Exception e) {
			_logger.severe(e.getLocalizedMessage());
			String message = MsgUtil.getString(_registrationMessages, "KEYSTORE_COULD_NOT_OPEN_KEY", 
				new Object [] { _keyStorePath } );			
			_logger.severe(message);
			throw new Exception(message);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					_logger.log(Level.INFO, e.getLocalizedMessage(), e);
				}
			}
		}
		
		String message = MsgUtil.getString(_registrationMessages, "KEYSTORE_LOADED", 
			new Object [] { _keyStorePath } );
		_logger.info(message);

	}
	
	/**
	 * Generates certificates for this PDT and saves
	 * these certificates to disk.
	 * @param pdtName PDT unique ID
	 * @param certificateInterval number of days the certificate is valid
	 */
	public Certificate generateCertificates(String pdtName, int certificateInterval) throws TSPMRegistrationException {
        return generateCertificates(pdtName, certificateInterval, null);
	}
    
	/**
	 * Generates certificates for this PDT and saves
	 * these certificates to disk.
	 * @param pdtName PDT unique ID
     * @param certificateInterval number of days the certificate is valid
     * @param keyPair key pair to use, or null to generate a new one
	 * @throws TSPMRegistrationException
	 */
	protected Certificate generateCertificates(String pdtName, int certificateInterval, KeyPair keyPair) throws TSPMRegistrationException {
        if (keyPair == null) {
    		KeyPairGenerator generator = null;
            // Generate keypair
    		try {
    			generator = KeyPairGenerator.getInstance("RSA");
    		} catch (NoSuchAlgorithmException e) {
    			e.printStackTrace();
    		}
    		if (generator != null) {		
    			generator.initialize(2048);
    			keyPair = generator.generateKeyPair();
    		}
        }
    	int keySize = 2048;
    	int numValidDays = certificateInterval;
    	Date notBeforeDate = new Date();  // start in the past
    	long msecs = notBeforeDate.getTime();
    	msecs = msecs - (24L * 60L * 60L * 1000L); // 24 hours in the past
    	notBeforeDate.setTime(msecs);
    	String subjectDN = "cn=" + pdtName + "," + "ou=tivoli,o=ibm,c=us";
    	PkSsCertificate pdtSsCertificate = null;
    	try {
    		boolean useRSA = true;
    		boolean useShortSubjectKId = false;
    		String provider = "IBMJCE";
    		List<String> subjectAltNames = null;
    		List<String> kUsage = null;
    		List<String> extKUsage = null;
    		boolean CA = true;
    		pdtSsCertificate = PkSsCertFactory.newSsCert(keySize, subjectDN, 
    				numValidDays, notBeforeDate, useRSA, 
    				useShortSubjectKId, subjectAltNames, 
    				kUsage, extKUsage, provider, 
    				keyPair, CA);
    	} catch (PkRejectionException e) {
			_logger.severe(e.getLocalizedMessage());
			String message = MsgUtil.getString(_registrationMessages, "KEYSTORE_KEYPAIR_GEN_FAILED_KEY");			
			_logger.severe(message);
			throw new TSPMRegistrationException(message, e);
    	}
    	X509Certificate cert = pdtSsCertificate.getCertificate();
    	PrivateKey privateKey = pdtSsCertificate.getKey();
    	Certificate[] chain = new Certificate[1];
    	chain[0] = (Certificate) cert;
    	try {
    		_keyStore.setKeyEntry(pdtName , privateKey, _keyStorePassword, chain);
    	} catch (KeyStoreException e) {
    		String message = e.getLocalizedMessage();
    		_logger.severe(message);
    		throw new TSPMRegistrationException(e);
    	}
		// Also save the public certificate under the PDT name with "_public" appended
    	try {
    		String publicAlias = pdtName + "_public" ;
    		_keyStore.setCertificateEntry(publicAlias, (Certificate) cert);
    	} catch (KeyStoreException e) {
    		String message = e.getLocalizedMessage();
    		_logger.severe(message);
    		throw new TSPMRegistrationException(e);
    	}
    	
    	// Save the keystore to disk
		try {
			storeKeystore();
		} catch (Exception e) {
    		String message = e.getLocalizedMessage();
    		_logger.severe(message);
    		throw new TSPMRegistrationException(e);
		}

        return cert;
	}
	
    public Certificate refreshCertificate(String pdtName, Certificate certificate, int certificateInterval) throws TSPMRegistrationException {
		try {
			X509Certificate x509Certificate = (X509Certificate) certificate;
            PublicKey publicKey = x509Certificate.getPublicKey();        
            KeyStore.ProtectionParameter pwdProtection = new KeyStore.PasswordProtection(_keyStorePassword);
            KeyStore.Entry entry = _keyStore.getEntry(pdtName, pwdProtection);
            KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) entry;
            PrivateKey privateKey = privateKeyEntry.getPrivateKey();
            KeyPair keyPair = new KeyPair(publicKey, privateKey);
            Certificate result = generateCertificates(pdtName, certificateInterval, keyPair);
            return result;
        } catch (Exception e) {
    		String message = e.getLocalizedMessage();
    		_logger.severe(message);
    		throw new TSPMRegistrationException(e);
        }    
	}

	
	public void deleteEntry(String alias) {
		try {
			_keyStore.deleteEntry(alias);
		} catch (KeyStoreException e) {
			String message = MsgUtil.getString(_registrationMessages, "KEYSTORE_UNABLE_REMOVE_ALIAS_KEY", new Object [] {alias, _keyStorePath
			});
			_logger.warning(message);
		}
	}
	
	/**
	 * Stores a certificate in the PDT keystore.
	 * @param certificate The certificate to save.
     * @param alias The alias under which to save this certificate 
	 * @throws TSPMRegistrationException
	 */
	public void saveCertificate(Certificate certificate, String alias) throws TSPMRegistrationException {
		try {
			saveCertificate( certificate.getEncoded(), alias);
		} catch (CertificateEncodingException e) {
			String message = MsgUtil.getString(_registrationMessages, "KEYSTORE_UNABLE_SAVE_ALIAS_KEY", new Object [] { alias, _keyStorePath});
			_logger.severe(message);
			throw new TSPMRegistrationException(e);
		}
	}

	/**
	 * Stores a certificates in the PDT keystore.
	 * @param certificate the certificate to save, as an array of bytes.
     * @param alias The alias under which to save this certificate 
	 * @throws TSPMRegistrationException
	 */
	public void saveCertificate(byte[] certificate, String alias) throws TSPMRegistrationException {		
		ByteArrayInputStream ins = null;
		try {
			ins = new ByteArrayInputStream( certificate );
			CertificateFactory certFactory = CertificateFactory.getInstance("X509");
			Certificate cert = certFactory.generateCertificate(ins);
			_keyStore.setCertificateEntry(alias, cert);
		} catch (Exception e) {
			_logger.severe( e.getLocalizedMessage());
			String message = MsgUtil.getString(_registrationMessages, "KEYSTORE_UNABLE_SAVE_ALIAS_KEY", new Object [] { alias, _keyStorePath});
			_logger.severe(message);
			throw new TSPMRegistrationException(e);
		} finally {
			if (ins != null) {
				try {
					ins.close();
				} catch (IOException e) {}
			}
		}
	}

	/**
	 * Build an alias based on a certificate.
	 * Use the common name (CN) as the alias.
	 * @param certificate The certificate to use as base.
	 * @return an alias based on the passed certificate.
	 */
	public String getAlias(X509Certificate certificate) {
		return getCN(certificate);
	}

	/**
	 * Get CN from certificate.
	 * @param certificate The certificate.
	 * @return The CN from the certificate, null if not found.
	 */
	public static String getCN(X509Certificate certificate) {
		String name = certificate.getSubjectDN().getName();
		X500Principal x500principal = new X500Principal(name);
		return getCN(x500principal.getName(X500Principal.CANONICAL));
	}

	/**
	 * Get CN from a distinguished name.
	 * @param dn The distinguished name.
	 * @return The CN from the name, null if not found.
	 */
	static String getCN(String dn) {
		try {
			for (Rdn rdn : new LdapName(dn).getRdns()) {
				if ("cn".equalsIgnoreCase(rdn.getType())) {
					return rdn.getValue().toString();
				}
			}
		} catch (InvalidNameException e) {
			_logger.log(Level.WARNING, e.getLocalizedMessage(), e);
		}
		return null;	
	}
  
	   
	/**
	 * This will retrieve the signer certificate from the server certificate
	 * @param host The host to connect to and retrieve the signer certificate
	 * @param port The port to connect to and retrieve the signer certificate
	 * @param handler Callback to determine if the certificate should be kept in the store
	 * @throws Exception If a problem happens, an exception will be thrown
	 */
	public void retrieveSignerFromPort(String host, int port, IPDTCertificateHandler handler) throws Exception {
	    retrieveSignerFromPort(_keyStore, host, port, handler);
	}
	
	/**
	 * This will retrieve the signer certificate from the server, using the given keystore for trust.
     * Note: If accepted by the 'handler', the certificate is stored in this object's keystore.
	 * @param keyStore The keystore used to initialize the trust manager
	 * @param host The host to connect to and retrieve the signer certificate
	 * @param port The port to connect to and retrieve the signer certificate
	 * @param handler Callback to determine if the certificate should be kept in the store
	 * @throws Exception If a problem happens, an exception will be thrown
	 */
	public void retrieveSignerFromPort(KeyStore keyStore, String host, int port, IPDTCertificateHandler handler) throws Exception {
		SSLContext sslContext = SSLContext.getInstance("TLS");
		TrustManagerFactory tmFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
	    tmFactory.init(keyStore);
	    //Find an X509TrustManager
	    X509TrustManager x509TrustManager = (X509TrustManager)tmFactory.getTrustManagers()[0];
	    // Wrap a proxy around the actual trust manager
	    PDTKeyStoreTrustManager pdtTrustManager = new PDTKeyStoreTrustManager(x509TrustManager);
	    
	    sslContext.init(null, new TrustManager[] { pdtTrustManager }, null);
	
	    // create a connection
	    SSLSocketFactory sslFactory = sslContext.getSocketFactory();
	
	    SSLSocket socket = (SSLSocket) sslFactory.createSocket(host, port);
	    socket.setSoTimeout(10000);
	
	    try {
	      socket.startHandshake();
	    } catch (SSLException se) {
	      // the chain is captured by the trust manager even if the handshake fails
	    } finally {
	      socket.close();
	    }
	
	    X509Certificate[] chain = pdtTrustManager.getCertificateChain();
	
	    if (chain == null) {
			String message = MsgUtil.getString(_registrationMessages, "KEYSTORE_COULD_NOT_OBTAIN_CERT_CHAIN_KEY", 
				new Object [] { host, port } );			
			_logger.severe(message);
	      return;
	    } else {
	      _logger.fine("Server sent " + chain.length + " certificates.");
	      boolean accept = true;
	      X509Certificate cert = chain[0];
	      if (handler != null) {
	          accept = handler.acceptCertificate(cert);
	      }
	      if (accept) {
	          String alias = host;
	          ByteArrayInputStream ins = null;
	    		try {
	    			ins = new ByteArrayInputStream( cert.getEncoded() );
	    			CertificateFactory certFactory = CertificateFactory.getInstance("X509");
	    			Certificate x509cert = certFactory.generateCertificate(ins);
	    			_keyStore.setCertificateEntry(alias, x509cert);
	    			storeKeystore();
	    		} finally {
	    			if (ins != null) {
                        ins.close();
	    			}
	    		}
	      }
	    }
	  }

	  private static final char[] HEXDIGITS = "0123456789abcdef".toCharArray();

	  private static String hex2string(byte[] bytes) {
	    StringBuilder sb = new StringBuilder(bytes.length * 3);

	    for (int b : bytes) {
	      b &= 0xff;
	      sb.append(HEXDIGITS[b >> 4]);
	      sb.append(HEXDIGITS[b & 15]);
	      sb.append(' ');
	    }

	    return sb.toString();
	  }

	  /**
	   * Delegating trust manager that records the server certificate chain.
	   */
	  private static class PDTKeyStoreTrustManager implements X509TrustManager {
	    private final X509TrustManager _trustManager;

	    private X509Certificate[] _certificateChain;

	    PDTKeyStoreTrustManager(X509TrustManager tm) {
	      _trustManager = tm;
	    }

	    public X509TrustManager getTrustManager() {
	      return _trustManager;
	    }

	    public X509Certificate[] getCertificateChain() {
	      return _certificateChain;
	    }

	    public X509Certificate[] getAcceptedIssuers() {
	      throw new UnsupportedOperationException();
	    }

	    public void checkClientTrusted(X509Certificate[] chain, String authType)
	        throws CertificateException {
	      throw new UnsupportedOperationException();
	    }

	    public void checkServerTrusted(X509Certificate[] chain, String authType)
	        throws CertificateException {
	      _certificateChain = chain;
	      _trustManager.checkServerTrusted(chain, authType);
	    }
	  }


	/**
	 * For test only.
	 * @param args
	 */
	public static void main(String[] args) {


		String location = "C:/registration/rtss.jks";
		String password = "secret";
		try {
			PDTKeyStore pdtKeyStore = new PDTKeyStore(location, password.toCharArray());
			
		    String host = "signer.example";
		    int port = 9450 ;

			pdtKeyStore.retrieveSignerFromPort(host, port, null);
		} catch (Exception e) {
			System.out.println(e.getLocalizedMessage());
		}
	}
}
