/*
 * Stand-in for the host's data-model value object IInterchangeParseResultsVO (not rebuilt).
 */
package com.ibm.tspm.datamodel.vo;

/**
 * What an import parsed.
 */
public interface IInterchangeParseResultsVO {

	/** @return the model read */
	IInterchangeModelVO getModel();
}
