/*
 * Stand-in for the host's value objects of policy documents (not rebuilt): one plain bean for
 * both the effective (distributed) and the exported document.
 */
package com.ibm.tspm.datamodel.vo.impl;

import com.ibm.tspm.datamodel.vo.IEffectivePolicyDataVO;
import com.ibm.tspm.datamodel.vo.IExportedPolicyDataVO;
import com.ibm.tspm.datamodel.vo.IServiceScopePointVO;

/**
 * A policy document: its type, id and text, and the service it is for or the file it goes to.
 */
public class PolicyDocumentVO implements IEffectivePolicyDataVO, IExportedPolicyDataVO {

	private final String mimeType;

	private final String fileExtension;

	private final String id;

	private final String data;

	private final IServiceScopePointVO service;

	private String baseFileName;

	/**
	 * @param mimeType the document's MIME type
	 * @param fileExtension the file extension for it
	 * @param id the policy's id in the document
	 * @param data the document
	 * @param service the service it is for (null for an export)
	 */
	public PolicyDocumentVO(String mimeType, String fileExtension, String id, String data,
			IServiceScopePointVO service) {
		this.mimeType = mimeType;
		this.fileExtension = fileExtension;
		this.id = id;
		this.data = data;
		this.service = service;
	}

	/** {@inheritDoc} */
	public String getMimeType() {
		return mimeType;
	}

	/** {@inheritDoc} */
	public String getFileExtension() {
		return fileExtension;
	}

	/** {@inheritDoc} */
	public String getId() {
		return id;
	}

	/** {@inheritDoc} */
	public String getData() {
		return data;
	}

	/** {@inheritDoc} */
	public IServiceScopePointVO getService() {
		return service;
	}

	/** {@inheritDoc} */
	public String getBaseFileName() {
		return baseFileName;
	}

	/** {@inheritDoc} */
	public void setBaseFileName(String baseFileName) {
		this.baseFileName = baseFileName;
	}
}
