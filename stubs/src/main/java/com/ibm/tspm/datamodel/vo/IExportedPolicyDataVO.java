/*
 * Stand-in for the host's data-model value object IExportedPolicyDataVO (not rebuilt).
 */
package com.ibm.tspm.datamodel.vo;

/**
 * One policy as an exported document.
 */
public interface IExportedPolicyDataVO {

	/** @return the document's MIME type */
	String getMimeType();

	/** @return the file extension for it */
	String getFileExtension();

	/** @return the policy's id in the document */
	String getId();

	/** @return the document */
	String getData();

	/** @return the file name the host saves it under, without extension */
	String getBaseFileName();

	/** @param baseFileName the file name the host saves it under, without extension */
	void setBaseFileName(String baseFileName);
}
