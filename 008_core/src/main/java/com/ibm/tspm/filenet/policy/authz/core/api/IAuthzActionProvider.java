/*
 * Declares a single method that returns the action names for a given structure point.
 */
package com.ibm.tspm.filenet.policy.authz.core.api;

import com.ibm.tspm.datamodel.vo.IStructurePointVO;

import java.util.List;

public interface IAuthzActionProvider {

    
    public List<String> getActions(IStructurePointVO structurePoint);
}
