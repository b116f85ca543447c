/*
 * Holds the fields of one registration request as strings, filled by
 * RegRequestFactory.parseRegRequest and read back by serializeRegRequest. Each field has a plain
 * getter and setter with no checks, so any value, null included, is stored as given.
 */
package com.ibm.tspm.common.ws.registration;

import java.util.logging.Logger;

public class RegRequest {
	private static final String RegRequest_java_copyright = "Licensed Materials - Property of Example Corp\n" +
			"5724-S24\n" +
			"(C) Copyright Example Corporation 2008. All Rights Reserved.\n" +
			"U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" +
			"restricted by GSA ADP Schedule Contract with Example Corp.\n";
	
	private static final String RegRequest_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";
	
    public static final Logger _logger = Logger.getLogger(RegRequest.class.getName());

	/**
	 * Every field starts as an empty string, so a request parsed without some element still
	 * returns "" from its getter and is serialized as an empty element rather than skipped.
	 */
	private String administratorId     = "";
    private String adminPassword       = "";
    private String certSignReq         = "";
    private String host                = "";
    /**
     * Ports and validDays are kept as text; nothing here parses them, so a value such as "9443" or
     * a non-numeric one passes through unchanged.
     */
    private String httpsPort           = "";
    /**
     * RegConstants names the values Register, UnRegister and Refresh for this field, but the
     * setter does not restrict it to them.
     */
    private String operation           = "";
    private String pdtExtensionId      = "";
    private String pdtName             = "";
    private String pdtPluginId         = "";
    private String port                = "";
    private String registerPDT         = "";    
    private String registrationID      = "";
    private String registrationVersion = "";
    private String validDays           = "";
    
    /**
     * Getters return the stored reference directly; with the defaults untouched, each returns an
     * empty string.
     */
    public String getAdminId() {
    	return administratorId;
    }
    public String getAdminPassword() {
    	return adminPassword;
    }
    public String getCertSignRequest() {
    	return certSignReq;
    }
    public String getHost() {
    	return host;
    }
    public String getHttpsPort() {
    	return httpsPort;
    }
    public String getOperation() {
    	return operation;
    }
    public String getPDTExtensionId() {
    	return pdtExtensionId;
    }
    public String getPDTName() {
    	return pdtName;
    }
    public String getPDTPluginId() {
    	return pdtPluginId;
    }
    public String getPort() {
    	return port;
    }
    public String getRegisterPDT() {
    	return registerPDT;
    }
    public String getRegistrationID() {
    	return registrationID;
    }
    public String getRegistrationVersion() {
    	return registrationVersion;
    }
    public String getValidDays() {
    	return validDays;
    }
   
        
    public void setAdminId(String administratorId) {
    	this.administratorId = administratorId;
    }
    /**
     * The password is stored as plain text, and serializeRegRequest writes it as the text of the
     * RegistrationAdminIDPW element.
     */
    public void setAdminPassword(String adminPassword) {
    	this.adminPassword = adminPassword;
    }
    public void setCertSignRequest(String certSignReq) {
    	this.certSignReq = certSignReq;
    }
    public void setHost(String host) {
    	this.host = host;
    }
    public void setHttpsPort(String httpsPort) {
    	this.httpsPort = httpsPort;
    }
    public void setOperation(String operation) {
    	this.operation = operation;
    }
    public void setPDTExtensionId(String pdtExtensionId) {
    	this.pdtExtensionId = pdtExtensionId;
    }
    public void setPDTName(String pdtName) {
    	this.pdtName = pdtName;
    }
    public void setPDTPluginId(String pdtPluginId) {
    	this.pdtPluginId = pdtPluginId;
    }
    public void setPort(String port) {
    	this.port = port;
    }
    public void setRegisterPDT(String registerPDT) {
    	this.registerPDT = registerPDT;
    }  
    public void setRegistrationID(String registrationID) {
    	this.registrationID = registrationID;
    }
    public void setRegistrationVersion(String registrationVersion) {
    	this.registrationVersion = registrationVersion;
    }
    public void setValidDays(String validDays) {
    	this.validDays = validDays;
    }
}
