/*
 * Stand-in for the host's data-model value object IPolicyAttachmentPointVO (not rebuilt).
 */
package com.ibm.tspm.datamodel.vo;

/**
 * A point of a service that a policy attaches to.
 */
public interface IPolicyAttachmentPointVO extends IStructurePointVO {
}
