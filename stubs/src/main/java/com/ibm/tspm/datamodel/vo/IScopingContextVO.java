/*
 * Stand-in for the host's data-model value object IScopingContextVO (not rebuilt).
 */
package com.ibm.tspm.datamodel.vo;

/**
 * A scoping context.
 */
public interface IScopingContextVO {
}
