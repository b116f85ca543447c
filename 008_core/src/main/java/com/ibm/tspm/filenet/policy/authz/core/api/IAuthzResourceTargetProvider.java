package com.ibm.tspm.filenet.policy.authz.core.api;

import com.ibm.sec.authz.xacml.policy.Action;
import com.ibm.sec.authz.xacml.policy.Resource;
import com.ibm.tspm.datamodel.exception.TSPMException;
import com.ibm.tspm.datamodel.vo.IPolicyAttachmentPointVO;
import com.ibm.tspm.datamodel.vo.IStructurePointVO;

import java.util.List;

/**
 *  Contains methods to translate TSPM entities into
 *  XACML Resources and Actions.
 */
public interface IAuthzResourceTargetProvider {
    
    /**
     * Fields in an interface are always public, static and final, so every implementing class
     * inherits this constant and the explicit modifiers change nothing.
     */
    public static final String IAuthzResourceTargetProvider_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";
    /**
     * The line breaks are part of the string, so anything printing it gets the notice on several
     * lines.
     */
    public static final String IAuthzResourceTargetProvider_java_copyright = "Licensed Materials - Property of IBM\n5724-S24\n(C) Copyright IBM Corporation 2008. All Rights Reserved.\nU.S. Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n";
    
    /**
     * Returns the namespace that should be used in PDP when creating an XACML resource
     * that represents the provided service attachment point.
     * @param servAttachPoint
     * @return namespace
     * @throws TSPMException
     */
    public String getServiceNamespace(IStructurePointVO servAttachPoint) throws TSPMException;

    
    /**
     * Returns the targetName for the provided policy attachment point.
     * @param policyAttachmentPoint
     * @return targetName
     * @throws TSPMException
     */
    public String getTargetNameForRuleIds(IPolicyAttachmentPointVO policyAttachmentPoint) throws TSPMException;
    

    /**
     * Creates a list of XACML Resource objects that represent the
     * provided policy attachment point.
     * @param policyAttachmentPoint 
     * @return List<Resource>
     * @throws TSPMException
     */
    public List<Resource> createResources(IPolicyAttachmentPointVO policyAttachmentPoint) throws TSPMException;

    
    /**
     * Creates a list of XACML Action objects that represent the
     * provided action names.
     * @param policyAttachmentPoint 
     * @param actions 
     * @return List<Action>
     * @throws TSPMException
     */
    public List<Action> createActions(IPolicyAttachmentPointVO policyAttachmentPoint, List<String> actions) throws TSPMException;

}
