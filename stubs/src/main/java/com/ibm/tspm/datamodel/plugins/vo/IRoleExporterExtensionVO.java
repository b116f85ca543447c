/*
 * Stand-in for the host's role-exporter descriptor (not rebuilt); a type only.
 */
package com.ibm.tspm.datamodel.plugins.vo;

/**
 * A role export plug-in.
 */
public interface IRoleExporterExtensionVO {
}
