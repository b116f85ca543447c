/*
 * Stand-in for the host's policy plug-in API IPolicyAuthor (not rebuilt): a policy type writes
 * the documents the host distributes and exports.
 */
package com.ibm.tspm.datamodel.plugins.api.policy;

import java.util.List;

import com.ibm.tspm.datamodel.exception.TSPMException;
import com.ibm.tspm.datamodel.vo.IEffectivePolicyDataVO;
import com.ibm.tspm.datamodel.vo.IExportedPolicyDataVO;
import com.ibm.tspm.datamodel.vo.IPolicyVO;

/**
 * Writes a policy type's distributable and exported documents.
 */
public interface IPolicyAuthor {

	/**
	 * @param pack a service with its points and the policies attached to them
	 * @return the documents to distribute for the service
	 * @throws TSPMException when they cannot be built
	 */
	List<IEffectivePolicyDataVO> getEffectivePoliciesToDistribute(IPolicyPack pack) throws TSPMException;

	/**
	 * @param policy a policy
	 * @return it as an exported document
	 * @throws TSPMException when it cannot be built
	 */
	IExportedPolicyDataVO exportPolicy(IPolicyVO policy) throws TSPMException;
}
