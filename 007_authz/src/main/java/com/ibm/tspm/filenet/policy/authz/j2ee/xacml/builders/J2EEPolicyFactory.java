package com.ibm.tspm.filenet.policy.authz.j2ee.xacml.builders;

import com.ibm.sec.authz.xacml.config.AlgorithmNotFoundException;
import com.ibm.sec.authz.xacml.config.XACMLConfigurationException;
import com.ibm.sec.authz.xacml.policy.IPolicyCombiningAlgorithm;
import com.ibm.sec.authz.xacml.policy.PolicySet;
import com.ibm.tspm.datamodel.exception.PolicyException;
import com.ibm.tspm.datamodel.exception.RoleException;
import com.ibm.tspm.datamodel.exception.ServiceException;
import com.ibm.tspm.datamodel.exception.TSPMException;
import com.ibm.tspm.datamodel.exception.XMLException;
import com.ibm.tspm.datamodel.plugins.api.policy.IPolicyPack;
import com.ibm.tspm.datamodel.vo.IPolicyAttachmentPointVO;
import com.ibm.tspm.datamodel.vo.IPolicyVO;
import com.ibm.tspm.datamodel.vo.IServiceScopePointVO;
import com.ibm.tspm.datamodel.vo.IStructurePointVO;
import com.ibm.tspm.datamodel.vo.impl.PolicyAttachmentPointVO;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzPolicy;
import com.ibm.tspm.filenet.policy.authz.ws.xacml.builders.AbstractPolicyFactory;
import com.ibm.tspm.filenet.policy.authz.ws.xacml.builders.AuthzUtil;
import com.ibm.tspm.filenet.policy.authz.ws.xacml.builders.IPolicyBuilder;
import com.ibm.tspm.filenet.policy.authz.ws.xacml.builders.PermissionPolicySetBuilder;
import com.ibm.tspm.filenet.policy.authz.ws.xacml.builders.RolePolicySetBuilder;
import com.ibm.tspm.filenet.policy.authz.ws.xacml.data.AuthzPolicySet;
import com.ibm.tspm.filenet.policy.authz.ws.xacml.data.PolicyModel;
import com.ibm.tspm.filenet.policy.authz.ws.xacml.data.RPSTree;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * J2EE service implementation specifics of the XACML policy factory.
 */
public class J2EEPolicyFactory extends AbstractPolicyFactory implements IPolicyBuilder {
    
	private static final String J2EEPolicyFactory_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";
    
	private static final String J2EE_ROLE_REF_CONTAINER_POINT_ID = "com.ibm.tspm.service.j2ee.j2eeRoleReferencesContainer";
	private static final String RESOURCE_TYPE = "RESOURCE_TYPE";
	private static final Logger _logger = Logger.getLogger(J2EEPolicyFactory.class.getName());
		
	// J2EE Role reference based policy set builder
	private RolePolicySetBuilder rpsBuilder;

	// J2EE Permission set based policy set builder (top down)
	private PermissionPolicySetBuilder ppsBuilder;

	public J2EEPolicyFactory() {
		super();
	}

	public J2EEPolicyFactory(Properties configProperties) {
		// The parent sets up the configuration properties. init then creates the two set builders.
		super(configProperties); // to initialize the config props
		init(configProperties);
		
	}

	@Override
	public void init(Properties configProperties) {
		// The builders are made from xacmlFactory and xacmlParser, so the parent init runs before
		// them.
		super.init(configProperties);
		rpsBuilder = RolePolicySetBuilder.init(xacmlFactory, xacmlParser);		
		ppsBuilder = PermissionPolicySetBuilder.init(xacmlFactory, xacmlParser);		
	}
	
    /**
     * Generates a set of resource effective policies and returns them.
     *
     * @param policyPack the service policy pack with all the attached policies.
     *
     * @return the built policies.
     * 
     * @throws TSPMException on any issue with the policies, model etc.
     * @throws XACMLConfigurationException if there is any problem with the parsing.
	 * @throws AlgorithmNotFoundException if the combining algorithm is not available.
     */
	public List<PolicySet> buildCompleteEffectivePolicy(IPolicyPack policyPack) throws TSPMException, XACMLConfigurationException, AlgorithmNotFoundException	{
        List<PolicySet> effectivePolicies = new ArrayList<PolicySet>();
       	// This assumes the pack targets a service scope point. Its direct children are the module
       	// points and the role reference container.
       	IServiceScopePointVO svc = (IServiceScopePointVO) policyPack.getTargetStructurePointVO();    
    	List<IStructurePointVO> children = svc.getChildPoints();

    	// Collect J2EE role reference targets first
    	List<IPolicyAttachmentPointVO> roleRefTargets = new ArrayList<IPolicyAttachmentPointVO>();
		// Find the role reference container in service children
		for(IStructurePointVO child: children) {
			// Only the first role reference container is searched. Its targets are later added to
			// every module's policy.
			if(child.getPluginPointId().equals(J2EE_ROLE_REF_CONTAINER_POINT_ID)){
				// collect all the role reference targets
				findTargets(roleRefTargets, child);
				break;
			}
    	}
		
		// For each policy attach point create effective policy
    	for (IStructurePointVO child : children) {			
    		// TODO: Generalize to check for role reference container point id
    		if ((child instanceof PolicyAttachmentPointVO) && 
    				!child.getPluginPointId().equals(J2EE_ROLE_REF_CONTAINER_POINT_ID)) {
    			PolicySet policySet = buildJ2EEModuleEffectivePolicy(svc, (IPolicyAttachmentPointVO) child, roleRefTargets, policyPack);
    			effectivePolicies.add(policySet);
    		}
    	}
        return effectivePolicies;
    }
	

	/**
	 * Generates the effective policy for one J2EE location point. Each policy in
	 * the J2EE module subtree is built by its policy builder. The entire tree
	 * of policies is collected and the location point in hand is considered as
	 * the module of that tree. Each policy has a 'target' (FN object) that have
	 * a parent-child relationship between them. The policy built for each node
	 * in this tree is added to the tree as 'evaluation target'
	 * 
	 * 
	 * @param svc
	 *            The service that has the located artifacts
	 * @param j2eeModule
	 *            The 'module' level of the located artifact tree (targets in
	 *            JEE precedence)
	 * @return the root policy set that has all policies targeted at this
	 *         location point.
	 * @throws XACMLConfigurationException
	 * @throws TSPMException
	 * @throws AlgorithmNotFoundException 
	 * 
	 * TODO: Supports only 'component' level policies now (use generalized
	 * factory methods and use JEE XACML profile)
	 */
	protected PolicySet buildJ2EEModuleEffectivePolicy(IServiceScopePointVO svc,
			IPolicyAttachmentPointVO j2eeModule,
			List<IPolicyAttachmentPointVO> roleRefTargets,
			IPolicyPack policyPack) throws TSPMException, XACMLConfigurationException,
				AlgorithmNotFoundException {

		// Build context ID
    	String moduleContextId = buildModuleContextId(svc, j2eeModule);

    	if(_logger.isLoggable(Level.FINE)){
    		_logger.fine("building policy with context id=" + moduleContextId); 
    	}
		// create root policy set
		PolicySet rootPolicySet = createRootPolicySet(moduleContextId);
		// get all targets for a module instance
		List<IPolicyAttachmentPointVO> targets = new ArrayList<IPolicyAttachmentPointVO>();
		// This collects the module itself first, then its descendants in depth-first order.
		findTargets(targets, j2eeModule);
		// Set the resource type if role references are targeted to this module
		setResourceTypeForRoleRefTargets(roleRefTargets, (String) j2eeModule.getAttributeMap().get(RESOURCE_TYPE));
		// add role reference targeted points
		targets.addAll(targets.size(), roleRefTargets);
		
		// Iterate through the targets in reverse order
		ListIterator<IPolicyAttachmentPointVO> iterator = targets.listIterator(targets.size());
		while(iterator.hasPrevious()) {
			IPolicyAttachmentPointVO target = iterator.previous();
			// get the list of policies targeted at this point
			List<IPolicyVO> policies = policyPack.getPoliciesForTarget(target);
			// A null list means no policies are attached to this target.
			if (policies != null) {
				// process all the policies for this location point
				for(IPolicyVO policyVO : policies) {
					 try {
						 			 
						if(_logger.isLoggable(Level.FINEST)) {
							_logger.finest("Generating policy for:\n" + policyVO.getPolicyData());
						}
						// convert to AuthzPolicy
							AuthzPolicy policy = AuthzPolicy.fromXML(policyVO.getPolicyData());
							//TODO: Do this below in the from xml method
							// Set the model generated ID on the model object.  
							policy.setId(policyVO.getId());
							// convert to AuthzPolicySet
							AuthzPolicySet policySet = PolicyModel.createPolicySetModel(policy, target, svc);
							// convert to XACML implementaion objects
							// add evaluation target of role policy type
							for (RPSTree rpsTree : policySet.getRolePolicySets().values())				                   			    						
			                   			rootPolicySet.addEvaluationTarget(RolePolicySetBuilder.getInstance().buildPolicySet(rpsTree.getRoot(), svc));						    				
			                                               
		                   			// TODO: permission set based policy (ppsBuilder)
		                   	} catch (XMLException e) {
		   						// Any failure ends the whole module's build, wrapped as a
		   						// PolicyException.
		   						throw new PolicyException(e);
		                    } catch (RoleException e) {
								throw new PolicyException(e);
							} catch (ServiceException e) {
								throw new PolicyException(e);
							}		
				}// end policies for target iteration
			}
		}
		
		return rootPolicySet;
	}

	protected String buildModuleContextId(IServiceScopePointVO svc,
			IPolicyAttachmentPointVO target) throws TSPMException {
		// The id is "href:" followed by the namespace and the target name with no separator. For
		// example, "ns/" and "mod" give "href:ns/mod".
		StringBuffer ret = new StringBuffer("href:");
		ret.append(AuthzUtil.getServiceNamespace(svc));
		ret.append(AuthzUtil.getTargetName(target));
		return ret.toString();
	}

	private void setResourceTypeForRoleRefTargets(List<IPolicyAttachmentPointVO> roleRefTargets, String resourceType) {
		Iterator<IPolicyAttachmentPointVO> it = roleRefTargets.iterator();
		while(it.hasNext()) {
			IPolicyAttachmentPointVO child = it.next();
			// This changes the attribute maps of the shared points in place.
			child.getAttributeMap().put(RESOURCE_TYPE, resourceType);
		}
	}

	/**
	 * Creates a policy set with the 'first-applicable' algorithm
	 * @return the created root policy set
	 */
	private PolicySet createRootPolicySet(String id) throws AlgorithmNotFoundException, XACMLConfigurationException {
		IPolicyCombiningAlgorithm combAlg = 
			xacmlFactory.createPolicyCombiningAlgorithm("urn:oasis:names:tc:xacml:1.0:policy-combining-algorithm:first-applicable");
		return xacmlFactory.createPolicySet(id, combAlg);
	}
	
	/**
	 * Constructs a list of targets by a depth first search of the location tree
	 * 
	 * @param targets
	 *            The list to which targets are added
	 * @param parentTarg
	 *            The root of the tree
	 */
	private void findTargets(List<IPolicyAttachmentPointVO> targets,
			IStructurePointVO parentTarg) {
		// The parent is added before its children, so the list is in pre-order.
		if (parentTarg instanceof IPolicyAttachmentPointVO) {
			targets.add((IPolicyAttachmentPointVO) parentTarg);
		}
		if (!parentTarg.getChildPoints().isEmpty()) {
			Iterator<IStructurePointVO> it = parentTarg.getChildPoints()
					.iterator();
			while (it.hasNext()) {
				IStructurePointVO child = it.next();
				// A child that is not an attachment point is skipped together with its whole
				// subtree.
				if (child instanceof IPolicyAttachmentPointVO) {
						findTargets(targets, (IPolicyAttachmentPointVO) child);
				}
			}
		}
	}

	// TODO: Need to implement
	public PolicySet buildUnconfiguredPolicy(IPolicyVO policy) throws TSPMException, XACMLConfigurationException {
		return null;
	}
}// end J2EEPolicyFactory
