package com.ibm.tspm.common.obfuscate.des;

import com.ibm.misc.BASE64Decoder;
import com.ibm.misc.BASE64Encoder;
import com.ibm.tspm.common.i18n.msgs.RegistrationMessages;
import com.ibm.tspm.common.resources.MsgUtil;

import java.security.Key;
import java.security.KeyStore;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;

public class DoDesObfuscation
{
   final String DoDesObfuscation_java_sourceCodeID = "$Id: %Z%%M%  %I% %W% %E% %U% %Z% $";
   public static final String DoDesObfuscation_java_copyright       =
        "Licensed Materials - Property of IBM\n"+
        "5724-S24\n"+
        "(C) Copyright IBM Corporation 2008. All Rights Reserved.\n"+
        "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n"+
        "restricted by GSA ADP Schedule Contract with IBM Corp.\n";
   
    public static final Logger _logger = Logger.getLogger( DoDesObfuscation.class.getName());
    
    private static String _registrationMessages = RegistrationMessages.class.getName();

    private static Cipher encrypt;
    private static Cipher decrypt;
    private static BASE64Encoder encoder;
    private static BASE64Decoder decoder;

    public static final String ENCRYPTION_METHOD = "DES";
    public static final String CIPHER_PREFIX = "{com.ibm.tspm.common.obfuscate}";
    
    private static DoDesObfuscation _INSTANCE = null;
    private static boolean _obfReady = false;
    
    /**
    * This method will initialize the encrypt and decrypt cipher objects needed for obfuscation
    * @param alias String alias of secret key
    * @param password char array of password for secret key
    * @param keystoreType String type of keystore, JKS when null
    */
    public static void initialize( String alias, char[] password , String keystoreType)
    {
        encoder = new BASE64Encoder();
        decoder = new BASE64Decoder();

        try
        {
            if(keystoreType == null)
            {
               keystoreType = "JKS";
            }
            KeyStore keystore = KeyStore.getInstance(keystoreType);
            try (java.io.InputStream in = new java.io.FileInputStream(new java.io.File(System.getProperty("user.home"), ".keystore"))) {
                keystore.load(in, password);
            }

            Key key = keystore.getKey(alias, password);

            encrypt = Cipher.getInstance(ENCRYPTION_METHOD);
            encrypt.init( Cipher.ENCRYPT_MODE, key);

            decrypt = Cipher.getInstance(ENCRYPTION_METHOD);
            decrypt.init( Cipher.DECRYPT_MODE, key);
            _obfReady = true;
        } catch(NullPointerException e) {
           String message = MsgUtil.getString(_registrationMessages, "OBFUSCATION_INITIALIZE_ERROR_KEY");
           _logger.logp( Level.SEVERE, DoDesObfuscation.class.getName(), "initialize()", message);
        } catch ( Exception e )
        {
           String message = MsgUtil.getString(_registrationMessages, "OBFUSCATION_INITIALIZE_ERROR_KEY");
           _logger.logp( Level.SEVERE, DoDesObfuscation.class.getName(), "initialzie()", message, e);
        }
    }

   /**
    * This method will initialize the ciphers on first use and return the single DoDesObfuscation object
    * @param alias String alias of secret key
    * @param password char array of password for secret key
    * @param keystoreType String type of keystore
    * @return DoDesObfuscation object
    */
   public static DoDesObfuscation getInstance( String alias, char[] password, String keystoreType)
   {

      if(_INSTANCE == null)
      {
         initialize(alias, password, keystoreType);
         _INSTANCE = new DoDesObfuscation();
      }

      return _INSTANCE;
   }

   /**
    * Constructor - Private constructor - cannot be instantiated from the
    * outside.
    */
   private DoDesObfuscation()
   {
      super();
   }

    /**
    * This method will decrypt the encrypted string for the passed in
    * obfuscated string.
    * 
    * @param ciphertext - String to be decoded
    * @return String - decoded string or original string
    */
    public static String decrypt( String ciphertext ) throws Exception
   
   {
      byte [] ciphertextBytes = new byte[0];
      byte [] plaintextBytes;
      String plaintext = null;

      if(_INSTANCE == null)
      {
         String message = MsgUtil.getString(_registrationMessages, "OBFUSCATION_INITIALIZE_ERROR_KEY");
         throw new Exception(message);
      }

      if(_obfReady == false)
      {
        String message = MsgUtil.getString(_registrationMessages, "DEOBFUSCATION_FAILED_KEY");
        _logger.logp( Level.SEVERE, DoDesObfuscation.class.getName(), "decrypt()", message);
        return null;
      }
      if (!ciphertext.startsWith(CIPHER_PREFIX)) return ciphertext;

      try
      {
         String decryptVal = ciphertext.substring(CIPHER_PREFIX.length());
         ciphertextBytes = decoder.decodeBuffer(decryptVal);
         plaintextBytes = decrypt.doFinal( ciphertextBytes);
         plaintext = new String(plaintextBytes, "UTF-8");
      } catch (Exception e) {
    	  _logger.severe(e.getLocalizedMessage());
          String message = MsgUtil.getString(_registrationMessages, "DEOBFUSCATION_FAILED_KEY");
          _logger.logp( Level.SEVERE, DoDesObfuscation.class.getName(), "decrypt()", message);
          throw e;
      }
      return plaintext;
   }

   /**
    * This method allows a string to be encoded
    * @param plaintext The string to be encoded
    * @return String encoded string
    */
   public static String encrypt( String plaintext ) throws Exception

   {
      String ciphertext = null;

      if(_INSTANCE == null)
      {
         String message = MsgUtil.getString(_registrationMessages, "OBFUSCATION_INITIALIZE_ERROR_KEY");
         throw new Exception(message);
      }

      if(_obfReady == false)
      {
        String message = MsgUtil.getString(_registrationMessages, "OBFUSCATION_FAILED_KEY");
        _logger.logp( Level.SEVERE, DoDesObfuscation.class.getName(), "encrypt()", message);
        return null;
      }

      if (plaintext.startsWith(CIPHER_PREFIX))
         return plaintext;

      try
      {
         byte[] plaintextBytes = plaintext.getBytes("UTF-8");
         ciphertext = new StringBuilder(CIPHER_PREFIX).append(encoder.encode(encrypt.doFinal(plaintextBytes))).toString();
      } catch (Exception e) {
    	  _logger.severe(e.getLocalizedMessage());
          String message = MsgUtil.getString(_registrationMessages, "OBFUSCATION_FAILED_KEY");
          _logger.logp( Level.SEVERE, DoDesObfuscation.class.getName(), "encrypt()", message);
          throw e;
      }
      return ciphertext;
   }

}
