package com.ibm.tspm.common.obfuscate;

import java.io.UnsupportedEncodingException;
import java.util.logging.Logger;

public class DoEncodeObfuscation
{
   final String DoEncodeObfuscation_java_sourceCodeID = "$Id: %Z%%M%  %I% %W% %E% %U% %Z% $";
   public static final String DoEncodeObfuscation_java_copyright       =
        "Licensed Materials - Property of IBM\n"+
        "5724-S24\n"+
        "(C) Copyright IBM Corporation 2008. All Rights Reserved.\n"+
        "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n"+
        "restricted by GSA ADP Schedule Contract with IBM Corp.\n";
   
   public static final Logger _logger = Logger.getLogger( DoEncodeObfuscation.class.getName());
    
   // Prefix marking an encoded string
   static final String ENCODE_PREFIX = "{com.ibm.tspm.common.obfuscate}";
   
   private DoEncodeObfuscation()
   {
   }
   
   /**
    * This method allows a string to be encoded
    * @param plaintext The string to be encoded
    * @return String encoded string
    */
   public static String encode( String plaintext )
   {
	   String retVal = null;
	   
	   if (!plaintext.startsWith(ENCODE_PREFIX)) {
		   byte [] bytes = plaintext.getBytes();
		   for (int x=0; x < bytes.length; x++)
		   {
			   bytes[x] = (byte)(bytes[x] ^ 0x7F);	// Reverse the bits for the low order 7 bits
			   bytes[x] += (byte)0x20;				// Add 32 to get everything to the more printable values
		   }
		   try {
			   retVal = new StringBuilder(ENCODE_PREFIX).append(new String(bytes, "ASCII")).toString();
		   } catch (UnsupportedEncodingException e) {
		   }
	   }
	   else retVal = plaintext;
	   return retVal;
   }
   /**
    * This method will decode the obfuscated string for the passed in
    * encoded string.
    * 
    * @param obfString - String to be decoded
    * @return String - decoded string or original string
    */
   public static String decode( String obfString ) 

   {
      String retVal = null;
      
      if(obfString != null) 
      {
         if (obfString.startsWith(ENCODE_PREFIX))
         {
        	 String decodeVal = obfString.substring(ENCODE_PREFIX.length());
        	 
        	 // Decodes the algorithm
			   byte [] bytes = decodeVal.getBytes();
			   for (int x=0; x < bytes.length; x++) {
				   	bytes[x] -= (byte)0x20; // Remove the 32
				   	bytes[x] = ((byte)(bytes[x] ^ 0x7F));	// Reverse the bits for the low order 7 bits
			   }
			   try {
				   retVal = new String(bytes, "ASCII");
			   } catch (UnsupportedEncodingException e) {
			   }
         }
         else retVal = obfString;
     }
     return retVal;
   }
   
    public static boolean isEncoded(String value)
    {
    	boolean retVal = false;
    	if (value != null) retVal = value.startsWith(ENCODE_PREFIX);
    	
    	return retVal;
    }
}
