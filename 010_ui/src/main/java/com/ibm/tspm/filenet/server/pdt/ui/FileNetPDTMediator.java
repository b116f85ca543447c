package com.ibm.tspm.filenet.server.pdt.ui;

import com.ibm.tspm.datamodel.plugins.ui.UIContext;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The PDT UI Mediator. Handles interactions with the datamodel.
 * 
 */
public class FileNetPDTMediator {
    public static final String FileNetPDTMediator_java_sourceCodeID = "$Id:$";

    public static final String FileNetPDTMediator_java_copyright = 
        "Licensed Materials - Property of Example Vendor\n" +
        "5724-S24\n" +
        "(C) Copyright Example Vendor 2009. All Rights Reserved.\n" +
        "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" +
        "restricted by GSA ADP Schedule Contract with Example Vendor.\n";

    private static final String CLASS_NAME = FileNetPDTMediator.class.getName();
    public final static Logger log = Logger.getLogger(CLASS_NAME);

    /**
     * The URL field in the definition data model
     */
    private String url = null;

    /**
     * Constructor
     * 
     * @param context
     */
    public FileNetPDTMediator(UIContext context) {
        initDataModel(context);
    }

    /**
     * Initialize from data model
     */
    public void initDataModel(UIContext context) {
        // The URL is null when the data model holds no URL_ID entry. A non-String value there
        // makes the cast throw.
        Map<String, Object> data = context.getData();
        url = (String) data.get("URL_ID");
    }

    /**
     * Save fields into data model
     */
    public void saveDataModel(UIContext context) {
        // Writes the URL back even when it is null.
        context.getData().put("URL_ID", url);
    }

    /**
     * Sets the URL
     *
     * @param urlString the URL string
     */
    public void setURL(String urlString) {
    	final String METHOD_NAME = "setURL";
        url = urlString;
        log.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "URL field is set to URL: {0}", urlString);
    }

    /**
     * Gets the URL.
     * 
     * @return the URL string
     */
    public String getURL() {
        return url;
    }

    /**
     * Gets the parameter value associated with the key
     * 
     * @return A trimmed String value for the given key
     */    
    public String getParameterValue(Map<String, String[]> parameters, String key) {
        String[] values = parameters.get(key);
        String value;
    
        if (values != null) {
            value = values[0];
            return value.trim();
        }
    
        return new String("");
    }
    
    /**
     * Check for the existence of the provided key in the parameters
     * @param parameters
     * @param key
     * @return true if the parameter exists, false otherwise
     */
    public boolean parameterExists(Map<String, String[]> parameters, String key) {
        String[] values = parameters.get(key);
        if (values != null) {
            return true;
        }

        return false;
    }
    
    /**
     * Returns true if this is the first time a page has been called in this dialog
     */
    public boolean isInitialRequest(UIContext context) {
        String pageId = getParameterValue(context.getParameters(), "com.ibm.tspm.dynamicui.pageid");
        if ((pageId == null) || (pageId.equals(""))) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Writes to standard output whatever the log level. Each entry is written as "key = [a, b]" on
     * its own line. A null value is written as "null" with no newline.
     */
    public void dumpParameters(UIContext context) {
        Map<String, String[]> parms = context.getParameters();
        StringBuffer sb = new StringBuffer();
        sb.append("Dump Parameters: \n");

        for (Map.Entry<String, String[]> entry : parms.entrySet()) {
            sb.append(entry.getKey());
            String[] values = entry.getValue();

            if (values != null)	{
                sb.append(" = [");
                for (int i = 0; i < values.length; i++) {
                    sb.append(values[i]);
                    if (i < values.length - 1) {
                        sb.append(", ");
                    }
                }
                sb.append("]");
                sb.append("\n");
            } else {
                sb.append("null");
            }
        }
        System.out.println(sb.toString());
    }   
}
