/*
 * Stand-in for the host's data-model value object IEffectivePolicyDataVO (not rebuilt).
 */
package com.ibm.tspm.datamodel.vo;

/**
 * A document the host distributes for a service: one effective policy in the type's dialect.
 */
public interface IEffectivePolicyDataVO extends IEffectivePolicyVO {

	/** @return the document's MIME type */
	String getMimeType();

	/** @return the file extension for it */
	String getFileExtension();

	/** @return the policy's id in the document */
	String getId();

	/** @return the document */
	String getData();

	/** @return the service it is for */
	IServiceScopePointVO getService();
}
