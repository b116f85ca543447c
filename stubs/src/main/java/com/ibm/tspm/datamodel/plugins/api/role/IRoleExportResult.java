/*
 * Stand-in for the host's role-export result type (not rebuilt); a type only.
 */
package com.ibm.tspm.datamodel.plugins.api.role;

/**
 * What a role export plug-in gives back.
 */
public interface IRoleExportResult {
}
