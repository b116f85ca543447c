/*
 * Stand-in for the host's value-object factory ExportedPolicyDataVOFactory (not rebuilt).
 */
package com.ibm.tspm.datamodel.vo.impl;

import com.ibm.tspm.datamodel.vo.IExportedPolicyDataVO;

/**
 * Creates exported policy documents.
 */
public final class ExportedPolicyDataVOFactory {

	private ExportedPolicyDataVOFactory() {
	}

	/**
	 * @param mimeType the document's MIME type
	 * @param fileExtension the file extension for it
	 * @param id the policy's id in the document
	 * @param data the document
	 * @return an exported policy document
	 */
	public static IExportedPolicyDataVO createExportedPolicyDataVO(String mimeType, String fileExtension, String id,
			String data) {
		return new PolicyDocumentVO(mimeType, fileExtension, id, data, null);
	}
}
