/*
 * Stand-in for the host's data-model value object IPolicyAssociationVO (not rebuilt): the parts
 * only hand it on, so it has no members here.
 */
package com.ibm.tspm.datamodel.vo;

/**
 * A policy's attachment to a point of a service.
 */
public interface IPolicyAssociationVO {
}
