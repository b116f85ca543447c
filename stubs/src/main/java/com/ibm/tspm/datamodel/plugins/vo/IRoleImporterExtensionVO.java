/*
 * Stand-in for the host's role-importer descriptor (not rebuilt); a type only.
 */
package com.ibm.tspm.datamodel.plugins.vo;

/**
 * A role import plug-in.
 */
public interface IRoleImporterExtensionVO {
}
