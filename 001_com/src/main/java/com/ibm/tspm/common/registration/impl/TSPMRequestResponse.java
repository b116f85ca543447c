/*
 * Parses a Registration Service Metadata response into a success flag and a status message. The
 * constructor that takes a Metadata calls parseResponse, which walks every child node of each
 * section's content element. A Status node sets success, and a StatusMessage node sets the message
 * text. The no-argument constructor keeps the defaults for callers to fill through the setters.
 */
package com.ibm.tspm.common.registration.impl;

import com.ibm.tspm.common.registration.exception.TSPMRegistrationException;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlsoap.schemas.ws._2004._09.mex.Metadata;
import org.xmlsoap.schemas.ws._2004._09.mex.MetadataSection;

/**
 * Status and status message parsed from a Registration Service response.
 */
public class TSPMRequestResponse {
	final String TSPMRequestResponse_java_sourceCodeID
    	= "$Id: %Z%%M% %I% %W% %G% %U% $";


	public static final String TSPMRequestResponse_java_copyright = ""
			+ "Licensed Materials - Property of IBM\n"
			+ "5724-S24\n"
			+ "(C) Copyright IBM Corporation 2009. All Rights Reserved.\n"
			+ "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.\n";

	/**  Trace */
    public static final Logger _logger = Logger.getLogger(TSPMRequestResponse.class.getName());


	/**
	 * Starts false, so a response without a Status node counts as a failure.
	 */
	private boolean _success = false;

	/**
	 * Starts empty rather than null, so callers get a usable string even when no StatusMessage
	 * node arrives.
	 */
	private String _statusMessage = "";

	/**
	 * @param response the response to parse
	 * @throws TSPMRegistrationException
	 */
	public TSPMRequestResponse(Metadata response) throws TSPMRegistrationException {
		super();
		parseResponse(response);
	}

	public TSPMRequestResponse() {
		super();
	}

	/**
	 * @param success the success to set
	 */
	public void setSuccess(boolean success) {
		this._success = success;
	}

	/**
	 * @return the success
	 */
	public boolean isSuccess() {
		return _success;
	}

	public boolean isFail() {
		return !_success;
	}

	/**
	 * @return the _statusMessage
	 */
	public String getStatusMessage() {
		return _statusMessage;
	}

	/**
	 * @param statusMessage
	 *            the statusMessage to set
	 */
	public void setStatusMessage(String statusMessage) {
		_statusMessage = statusMessage;
	}

	/**
	 * Parse the response metadata object
	 *
	 * @param response
	 * @throws TSPMRegistrationException
	 */
	protected void parseResponse(Metadata response)
			throws TSPMRegistrationException {

		List<MetadataSection> sections = response.getMetadataSection();
		for (MetadataSection section : sections) {

			// The cast expects each section's content to be a DOM Element.
			Element any = (Element) section.getAny();
			NodeList nodeList = any.getChildNodes();
			for (int i = 0; i < nodeList.getLength(); i++) {
				Node thisNode = nodeList.item(i);

				// Uses the local name, so a prefixed tspm:Status also matches; text nodes have a
				// null local name and match neither branch.
				String name = thisNode.getLocalName();
				String value = thisNode.getNodeValue();
				String text = thisNode.getTextContent();

				if (_logger.isLoggable(Level.FINEST)){
					_logger.log(Level.FINEST, "parseResponse name "+name);
					_logger.log(Level.FINEST, "parseResponsevalue "+value);
					_logger.log(Level.FINEST, "parseResponsetext "+text);
				}
				
		        if ("Status".equalsIgnoreCase(name)) {
		            // Any other text, such as "Failed", sets false, overriding a Success read from
		            // an earlier section.
		            setSuccess("Success".equalsIgnoreCase(text));
		        } else if ("StatusMessage".equalsIgnoreCase(name)) {
		            setStatusMessage (text);
		        }
			}
		}
	}
}
