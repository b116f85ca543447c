package com.ibm.tspm.common.ws.registration;

import java.util.logging.Logger;

/**
 * Plain holder for a registration reply. Every field stays null until its setter is called, and
 * the setters accept null.
 */
public class RegResponse {
	
	private static final String RegResponse_java_copyright = "Licensed Materials - Property of Example Corp\n5724-S24\n(C) Copyright Example Corp 2008. All Rights Reserved.\nU.S. Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n";  
	private static final String RegResponse_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";
	
	public static final Logger _logger = Logger.getLogger(RegResponse.class.getName());
	
	/**
	 * The factory fills these from the SignedCertificate, Status and StatusMessage sections. When
	 * a section has several child nodes, the field keeps the last child's value.
	 */
	private String signedCert = null;
	private String status = null;
	private String statusMsg = null;
	
	
	/**
	 * Returns the  signedCert for this <code>RegResponse</code>
	 * @return String  the signedCert
	 */
	public String getSignedCert() {
		return signedCert;
	}

	/**
	 * Returns the  status for this <code>RegResponse</code>
	 * @return String  the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * Returns the  statusMsg for this <code>RegResponse</code>
	 * @return String  the statusMsg
	 */
	public String getStatusMsg() {
		return statusMsg;
	}

	/**
	 * Sets the signedCert for this <code>RegResponse</code>
	 * @param signedCert  the signedCert
	 */
	public void setSignedCert(String signedCert) {
		this.signedCert = signedCert;
	}

	/**
	 * Sets the status for this <code>RegResponse</code>
	 * @param status  the status
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Sets the statusMsg for this <code>RegResponse</code>
	 * @param statusMsg  the statusMsg
	 */
	public void setStatusMsg(String statusMsg) {
		this.statusMsg = statusMsg;
	}
	
}
