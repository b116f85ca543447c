/*
 * Stand-in for the host's data-model value object IInterchangeParseResultsVO (not rebuilt).
 */
package com.ibm.tspm.datamodel.vo;

/**
 * What a role import parsed.
 */
public interface IInterchangeParseResultsVO {
}
