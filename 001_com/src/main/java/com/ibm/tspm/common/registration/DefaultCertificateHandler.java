package com.ibm.tspm.common.registration;

import com.ibm.tspm.common.i18n.msgs.RegistrationMessages;
import com.ibm.tspm.common.resources.MsgUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.text.DateFormat;
import java.util.logging.Logger;

import javax.security.cert.X509Certificate;

/**
 * The default certificate handler that provides a default mechanism for notification of when a certificate
 * is retrieved so that it can be subsequently accepted or rejected.  In this default implementation, the details
 * of the certificate are printed on the console, and input from the user is used to accept or reject the certificate.
 * If this does not meet requirements, then it can be extended or modified directly for another mechanism.
 */
public class DefaultCertificateHandler implements IPDTCertificateHandler, TSPMCertificateHandler
{
  final String DefaultCertificateHandler_java_sourceCodeID = "$Id: %Z%%M% %I% %W% %G% %U% $";
  public static final String DefaultCertificateHandler_java_copyright =
		"Licensed Materials - Property of IBM\n" +
		"5724-S24\n" +
		"(C) Copyright IBM Corporation 2009, 2010. All Rights Reserved.\n" +
		"U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" +
		"restricted by GSA ADP Schedule Contract with IBM Corp.\n";

  private static final Logger _logger = Logger.getLogger(DefaultCertificateHandler.class.getName());
  
  private static String _registrationMessages = RegistrationMessages.class.getName();

  /**
   * Accept the certificate.  Display the certificate information and provide a means to determine if the certificate
   * should be accepted or rejected thru this call back method.  
   * @param certificate The certificate received from the agent that needs to be accepted or rejected
   * @return whether or not this certificate should be accepted
   */
  public boolean acceptCertificate(X509Certificate certificate)
  {
    boolean accept = false;

    PrintStream out = System.out;
    InputStream in = System.in;
    
    String message = MsgUtil.getString(_registrationMessages, "RECEIVE_CERT_KEY");
    out.println(message);
    displayCertificate(out, certificate);

    String answerYes = MsgUtil.getString(_registrationMessages, "LABEL_YES");
    String answerY = MsgUtil.getString(_registrationMessages, "LABEL_Y");
    String answerN = MsgUtil.getString(_registrationMessages, "LABEL_N");
    
    String acceptPrompt = MsgUtil.getString(_registrationMessages, "ACCEPT_CERT_KEY",
        new Object[] {answerY, answerN, answerN} );
    
    accept = performUIPrompt(in,out,acceptPrompt,new String[] {answerYes,answerY});
    
    return accept;
  }
  
  private void displayCertificate(PrintStream out, X509Certificate cert)
  {
    displayLabel(out, "LABEL_ISSUER", cert.getIssuerDN());
    displayLabel(out, "LABEL_SUBJECTDN", cert.getSubjectDN());
    displayLabel(out, "LABEL_SERIALNUMBER", cert.getSerialNumber());
    displayLabel(out, "LABEL_PUBLICKEY", cert.getPublicKey());

    try
    {
      MessageDigest sha1 = MessageDigest.getInstance("SHA1");
      sha1.update(cert.getEncoded());
      out.println(new StringBuilder("SHA1 ").append(hex2string(sha1.digest())).toString());

      MessageDigest md5 = MessageDigest.getInstance("MD5");
      md5.update(cert.getEncoded());
      out.println(new StringBuilder("MD5 ").append(hex2string(md5.digest())).toString());
      out.println();
    }
    catch (Exception e)
    {
    }
    
    out.println(cert);
  }
  
  /**
   * Accept the certificate.  Display the certificate information and provide a means to determine if the certificate
   * should be accepted or rejected thru this call back method.  
   * @param certificate The certificate received from the agent that needs to be accepted or rejected
   * @return whether or not this certificate should be accepted
   */
  public boolean acceptCertificate(java.security.cert.X509Certificate certificate)
  {
    boolean accept = false;

    PrintStream out = System.out;
    InputStream in = System.in;
    
    String message = MsgUtil.getString(_registrationMessages, "RECEIVE_CERT_KEY");
    out.println(message);
    displayCertificate(out, certificate);

    String answerYes = MsgUtil.getString(_registrationMessages, "LABEL_YES");
    String answerY = MsgUtil.getString(_registrationMessages, "LABEL_Y");
    String answerN = MsgUtil.getString(_registrationMessages, "LABEL_N");
    
    String acceptPrompt = MsgUtil.getString(_registrationMessages, "ACCEPT_CERT_KEY",
        new Object[] {answerY, answerN, answerN} );
    
    accept = performUIPrompt(in,out,acceptPrompt,new String[] {answerYes,answerY});
    
    return accept;
  }
  
  private void displayCertificate(PrintStream out, java.security.cert.X509Certificate cert)
  {
    displayLabel(out, "LABEL_ISSUER", cert.getIssuerDN());
    displayLabel(out, "LABEL_SUBJECTDN", cert.getSubjectDN());
    displayLabel(out, "LABEL_SERIALNUMBER", cert.getSerialNumber());
    displayLabel(out, "LABEL_PUBLICKEY", cert.getPublicKey());
    displayLabel(out, "LABEL_SIGNATURE", cert.getSignature());

    try
    {
      MessageDigest sha1 = MessageDigest.getInstance("SHA1");
      sha1.update(cert.getEncoded());
      out.println(new StringBuilder("SHA1 ").append(hex2string(sha1.digest())).toString());

      MessageDigest md5 = MessageDigest.getInstance("MD5");
      md5.update(cert.getEncoded());
      out.println(new StringBuilder("MD5 ").append(hex2string(md5.digest())).toString());
      out.println();
    }
    catch (NoSuchAlgorithmException e)
    {
    }
    catch (CertificateEncodingException e)
    {
    }
  }

  @SuppressWarnings("deprecation")
  private void displayCert(PrintStream out, X509Certificate cert)
  {
    if(cert instanceof X509Certificate)
    {
      X509Certificate x509 = cert;

      String subjectdn = x509.getSubjectDN().getName();
      String issuerdn = x509.getIssuerDN().getName();
      String issued = DateFormat.getDateInstance().format(x509.getNotBefore());
      String expire = DateFormat.getDateInstance().format(x509.getNotAfter());
      String serialnumber = x509.getSerialNumber().toString();

      String digest = "";
      try
      {
        MessageDigest sha1 = MessageDigest.getInstance("SHA1");
        sha1.update(cert.getEncoded());
        digest = hex2string(sha1.digest());
      }
      catch (NoSuchAlgorithmException e)
      {
      }
      catch (javax.security.cert.CertificateEncodingException e)
      {
      }

      out.println(new StringBuilder("Issued to:  ").append(subjectdn).toString());
      out.println(new StringBuilder("Issued by:  ").append(issuerdn).toString());
      out.println(new StringBuilder("Issued on:  ").append(issued).toString());
      out.println(new StringBuilder("Expires on: ").append(expire).toString());
      out.println(new StringBuilder("Serial number: ").append(serialnumber).toString());
      out.println(new StringBuilder("Certificate Fingerprint: ").append(digest).toString());
    }
  }


  @SuppressWarnings("deprecation")
  private void displayCert(PrintStream out, java.security.cert.X509Certificate cert)
  {
    if(cert instanceof java.security.cert.X509Certificate)
    {
      java.security.cert.X509Certificate x509 = cert;

      String subjectdn = x509.getSubjectDN().getName();
      String issuerdn = x509.getIssuerDN().getName();
      String issued = DateFormat.getDateInstance().format(x509.getNotBefore());
      String expire = DateFormat.getDateInstance().format(x509.getNotAfter());
      String serialnumber = x509.getSerialNumber().toString();

      String digest = "";
      try
      {
        MessageDigest sha1 = MessageDigest.getInstance("SHA1");
        sha1.update(cert.getEncoded());
        digest = hex2string(sha1.digest());
      }
      catch (NoSuchAlgorithmException e)
      {
      }
      catch (CertificateEncodingException e)
      {
      }

      out.println(new StringBuilder("Issued to:  ").append(subjectdn).toString());
      out.println(new StringBuilder("Issued by:  ").append(issuerdn).toString());
      out.println(new StringBuilder("Issued on:  ").append(issued).toString());
      out.println(new StringBuilder("Expires on: ").append(expire).toString());
      out.println(new StringBuilder("Serial number: ").append(serialnumber).toString());
      out.println(new StringBuilder("Certificate Fingerprint: ").append(digest).toString());
    }
  }
  
  private void displayLabel(PrintStream out, String messageKey, Object value)
  {
    String label = MsgUtil.getString(_registrationMessages, messageKey);
    out.println(new StringBuilder(String.valueOf(label)).append(" = ").append(value).toString());
  }

  private static final char[] HEXDIGITS = "0123456789abcdef".toCharArray();

  private static String hex2string(byte[] bytes)
  {
    StringBuilder sb = new StringBuilder(bytes.length * 3);
    for (int b:bytes)
    {
      b &= 0xff;  
      sb.append(HEXDIGITS[b >> 4]);  
      sb.append(HEXDIGITS[b & 15]);  
      sb.append(' ');  
    }
    return sb.toString();
  }
  
  /**
   * Prints the message on standard out, and then requests input from the user through standard in.  The reply is then
   * checked to see if holds a yes / no value, and the appropriate response is returned.
   *
   * @param message The text associated with the question that needs to be asked
   * @return true for a yes, and false for a no
   */
  private boolean performUIPrompt(InputStream in, PrintStream out, String message, String[] prompts)
  {
    boolean accept = false;

    String composedmsg = message;
    out.println(composedmsg);
    out.flush();

    BufferedReader br = new BufferedReader(new InputStreamReader(in));
    try
    {
      String reply = br.readLine();
      if(reply == null || reply.length() == 0)
      {
        accept= false;
      }
      else
      {
        reply = reply.trim(); // Remove any bad whitespace characters...
        for(String prompt:prompts)
        {
          if(prompt.equalsIgnoreCase(reply))
          {
            accept = true;
            break;
          }
        }
      }
    } catch (IOException e)
    {
      _logger.finest(e.getLocalizedMessage());
      return false;
    }
    return accept;
  }
}
