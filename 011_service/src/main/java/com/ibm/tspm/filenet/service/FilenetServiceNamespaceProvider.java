package com.ibm.tspm.filenet.service;

import com.ibm.tspm.datamodel.exception.TSPMException;
import com.ibm.tspm.datamodel.vo.IServiceScopePointVO;
import com.ibm.tspm.pdt.rtss.api.IServiceNamespaceProvider;

/**
 * An implementation of IServiceNamespaceProvider that is used to determine which policy set 
 * to apply to messages from a registered service, in this case a registered FileNet Service.
 */
public class FilenetServiceNamespaceProvider implements IServiceNamespaceProvider {

	/* Use the same policy set for all FileNet instances */
	private final static String FILENETURLID="FILENETURLID";

	/**
	 * Holds no state, so one instance can serve any number of services.
	 */
	public FilenetServiceNamespaceProvider() {

	}
	
	/**
	 * Indicate which policy set to use for FileNet services.
	 */
	public String getPolicySetIdForService(IServiceScopePointVO serviceScopePointVO) throws TSPMException {
		// The argument is never read, so every FileNet service, and even a null scope point, gets
		// the same policy set id.
		return FILENETURLID;
	}
		

}
