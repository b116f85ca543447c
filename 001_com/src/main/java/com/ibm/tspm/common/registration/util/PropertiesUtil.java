package com.ibm.tspm.common.registration.util;

import com.ibm.tspm.common.obfuscate.DoEncodeObfuscation;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

public class PropertiesUtil {

    private static final String PropertiesUtil_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";

    private static final String PropertiesUtil_java_copyright = "Licensed Materials - Property of IBM\n5724-S24\n(C) Copyright IBM Corporation 2008. All Rights Reserved.\nU.S. Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n";

    // Copies the properties file line by line, keeping comments and
    // obfuscating password values.
    public static void preserve_comments_obfuscate(Properties props, String propFilename,String tmpfile) throws IOException{
        FileInputStream ins = null;
        DataInputStream in = null;
        BufferedReader br = null;
        BufferedWriter pw = null;
        try {   
             ins = new FileInputStream(propFilename);
             in = new DataInputStream (ins);
             br = new BufferedReader(new InputStreamReader(in));
             String strLine = null;
             String strAssign = null;
             pw = new BufferedWriter(new FileWriter(tmpfile));
             // Read File Line By Line
             while ((strLine = br.readLine()) != null)   {
                 // Only the comment test uses the trimmed line; the other checks and the
                 // substrings below work on the raw line.
                 String trimmedLine= strLine.trim();
                 // Obfuscate password values, except on comment lines
                 // or when already obfuscated
                 if (!trimmedLine.startsWith("#") && (strLine.indexOf("password") != -1) && (strLine.indexOf("com.ibm.tspm.common.obfuscate")== -1)){  
                      // With no '=', idx is 0, so the whole trimmed line is encoded and nothing is
                      // kept in front of it. For "db.password = secret", idx is 13, the value is
                      // "secret" and the prefix is "db.password =".
                      int idx = strLine.indexOf('=')+1;
                     String tobeobfusc= strLine.substring(idx).trim();
                     String strObfusc= DoEncodeObfuscation.encode(tobeobfusc);
                     // \ in the string has a special meaning in java. To comply with this
                     // java standard replace \ with \\ here
                     String strObfusc_commented= replaceSpecialChars(strObfusc);
                     String strTrim= strLine.substring(0,idx);
                     strAssign= strTrim+strObfusc_commented;
                     strLine= strAssign;
                 } else{
                     // Other lines with '=' lose the whitespace after '=' and at the end; the key
                     // side is kept as is. For example, "a =  b " becomes "a =b". Lines without
                     // '=' pass through unchanged.
                     int i= strLine.indexOf('=');
                     if (i !=-1){
                         int j=i+1;
                         String tobefixed_commented= strLine.substring(j).trim();
                         String strTrim= strLine.substring(0,j);
                         strAssign= strTrim+tobefixed_commented;
                         strLine= strAssign;
                     }
                 }
                 
                 // Always writes "\n", whatever the platform line separator.
                 pw.write(strLine+"\n");
             }//end while     
        }finally{
            if(in !=null){
                 in.close();
            }
            if(pw != null){
                 pw.close();
            }
            if(br != null){
                 br.close();
            }
            if(ins != null){
                 ins.close();
            }
        }    
    }

    /**
     * Literal replacement, not a regex: "a\b" becomes "a\\b". Properties.load then reads the value
     * back with a single backslash.
     */
    private static String replaceSpecialChars(String obfpassword) {
        return obfpassword.replace("\\", "\\\\");
    }
    
    /**
     * isObfuscated
     * 
     * Checks if the supplied value appears to be encoded/obfuscated.
     * 
     * @param value text string to be checked.
     * @return true if the value appears to be encoded
     */
   public static boolean isObfuscated(String value) {
       return DoEncodeObfuscation.isEncoded(value);
    }
    
    /**
     * decode
     *
     * If called with an encoded/obfuscated string, the raw value
     * is clearly returned.  If called with unencoded clear text, it is
     * passed through unchanged.
     *
     * @param value text which may appear to be encoded
     * @return clear string, or unchanged if not appearing to be encoded
     */
    public static String decode(String value) {
        return DoEncodeObfuscation.decode(value);

    }


    public static void main(String[] args) {
        Properties props = null;
           try {
            preserve_comments_obfuscate(props,"c:\\build\\test.properties","c:\\build\\test1.properties");
        } catch (IOException e) {
            e.printStackTrace();
        }   
    }
}
