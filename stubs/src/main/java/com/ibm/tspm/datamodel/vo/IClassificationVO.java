/*
 * Stand-in for the host's data-model value object IClassificationVO (not rebuilt): a type only.
 */
package com.ibm.tspm.datamodel.vo;

/**
 * A classification of a service's points.
 */
public interface IClassificationVO {
}
