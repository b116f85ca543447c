/*
 * Turns policy data into XACML PolicySet objects in two ways. buildCompleteEffectivePolicy walks a
 * service scope point and its attachment-point descendants, parses each attached policy's XML into
 * a model of role policy sets, and nests all of them under one deny-overrides PolicySet named
 * after the service namespace. buildUnconfiguredPolicy turns a single policy value object into a
 * standalone set whose Target lists the policy's subjects and which holds one first-applicable
 * Policy of its rules. buildUnconfiguredPolicy relies on the two builder fields that init fills,
 * so init must have run first.
 */
package com.ibm.tspm.filenet.policy.authz.ws.xacml.builders;

import com.ibm.sec.authz.xacml.config.AlgorithmNotFoundException;
import com.ibm.sec.authz.xacml.config.FunctionNotFoundException;
import com.ibm.sec.authz.xacml.config.XACMLConfigurationException;
import com.ibm.sec.authz.xacml.policy.IPolicyCombiningAlgorithm;
import com.ibm.sec.authz.xacml.policy.Policy;
import com.ibm.sec.authz.xacml.policy.PolicySet;
import com.ibm.sec.authz.xacml.policy.Rule;
import com.ibm.sec.authz.xacml.policy.Subject;
import com.ibm.sec.authz.xacml.policy.Target;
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
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzPolicy;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzRule;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzSubject;
import com.ibm.tspm.filenet.policy.authz.ws.xacml.data.AuthzPolicySet;
import com.ibm.tspm.filenet.policy.authz.ws.xacml.data.PolicyModel;
import com.ibm.tspm.filenet.policy.authz.ws.xacml.data.RPSTree;
import com.ibm.tspm.common.resources.MsgUtil;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Builder that creates the XACML policy sets and the logic contained inside
 * <Policy> tags.
 */
public class PolicyFactory extends AbstractPolicyFactory implements IPolicyBuilder {

    private static final String PolicyFactory_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $"; //$NON-NLS-1$
    private static final String PolicyFactory_java_copyright = "Licensed Materials - Property of IBM\n" + "5724-S24\n" + "(C) Copyright IBM Corporation 2008. All Rights Reserved.\n" + //$NON-NLS-1$  //$NON-NLS-2$ //$NON-NLS-3$ 
	"U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
	"restricted by GSA ADP Schedule Contract with IBM Corp.\n"; //$NON-NLS-1$

    /*
     * (Java2SDK) The default logger for this class
     */
    private static final Logger log = Logger.getLogger(PolicyFactory.class.getName());
    
    /**
     * Filled by init and still null after the no-argument constructor until init is called; used
     * only to turn policy subjects into XACML Subjects.
     */
    private RolePolicySetBuilder rpsBuilder;
    /**
     * Also filled by init; builds each XACML Rule for buildUnconfiguredPolicy.
     */
    private PermissionPolicySetBuilder ppsBuilder;
    
    /**
     * Construct a PolicyFactory instance.
     */
    public PolicyFactory() {}
    
    /**
     * Constructs a PolicyFactory instance and initializes it with the
     * given configuration properties.
     * 
     * @param configProperties
     */
    public PolicyFactory(final Properties configProperties) {
        super(configProperties);
        // Runs after the superclass constructor so the builder fields are ready as soon as
        // construction ends.
        init(configProperties);
    }
    
    @Override
    /** 
     * initializes builder for use
     * param properties: configuration properties
     */
    public void init(final Properties configProperties) {
        // The parent is initialised first because the builders below are created from its
        // xacmlFactory and xacmlParser.
        super.init(configProperties);

        // This builder is kept in a field, while buildCompleteEffectivePolicy uses
        // RolePolicySetBuilder.getInstance() instead.
        rpsBuilder = RolePolicySetBuilder.init(xacmlFactory, xacmlParser);
        ppsBuilder = PermissionPolicySetBuilder.init(xacmlFactory, xacmlParser);
    }
    
    /** 
     * builds a complete policy to authorize activities through child services
     * param policyPack: security policy pack and metadata
     * return  the completed top level library policy
     */
    public List<PolicySet> buildCompleteEffectivePolicy(IPolicyPack policyPack)
    	throws TSPMException, XACMLConfigurationException, AlgorithmNotFoundException {

        // Ends up holding at most one PolicySet: none when the service has no namespace, otherwise
        // the single combined set.
        List<PolicySet> effectivePolicies = new ArrayList<PolicySet>();
	List<IPolicyAttachmentPointVO> targets = new ArrayList<IPolicyAttachmentPointVO>();
	
	// Assumes the pack targets a service scope point; any other structure point type fails this
	// cast with ClassCastException.
	IServiceScopePointVO svc = (IServiceScopePointVO)policyPack.getTargetStructurePointVO();
	// findTargets adds svc itself first, so the list always holds at least the service.
	findTargets(targets, svc);
	String namespace = AuthzUtil.getServiceNamespace(svc);
	
        if (log.isLoggable(Level.FINEST))
            log.log(Level.FINEST, "Namespace: " + namespace);
        
	// With a null namespace nothing is built and an empty list is returned, even if policies are
	// attached.
	if ( namespace != null ) {
	    // Under deny-overrides, a Deny from any nested role policy set outweighs Permits from the
	    // others.
	    IPolicyCombiningAlgorithm polCombAlgo = xacmlFactory.createPolicyCombiningAlgorithm("urn:oasis:names:tc:xacml:1.0:policy-combining-algorithm:deny-overrides");
	    PolicySet set = xacmlFactory.createPolicySet(namespace, polCombAlgo);
	    set.setPolicySetDefault("XPathVersion", "http://www.w3.org/TR/1999/Rec-xpath-19991116");
	    
	    for (Iterator<IPolicyAttachmentPointVO> it = targets.iterator(); it.hasNext();) {
	        IPolicyAttachmentPointVO target = it.next();
                // A target with no policy list is skipped; an empty list simply adds nothing.
                List<IPolicyVO> policies = policyPack.getPoliciesForTarget(target);
                if (policies != null) {
                    for (Iterator<IPolicyVO> pit = policies.iterator(); pit.hasNext();) {
                        IPolicyVO policyVO = pit.next();
                        try {
                            if (log.isLoggable(Level.FINEST))
                                log.finest("Generating policy for:\n" + policyVO.getPolicyData());//$NON-NLS-1$
                            AuthzPolicy policy;
                            // Malformed policy XML raises XMLException, rethrown below as
                            // PolicyException, which aborts the whole build with no partial
                            // result.
                            policy = AuthzPolicy.fromXML(policyVO.getPolicyData());
                            // The value object's id replaces whatever id the parsed XML carried.
                            policy.setId(policyVO.getId());
                            AuthzPolicySet policySet = PolicyModel.createPolicySetModel(policy, target, svc);

                            // Each role policy set tree in the model becomes one nested PolicySet,
                            // built from the tree's root in the context of the service, in the
                            // map's iteration order.
                            for (RPSTree rpsTree: policySet.getRolePolicySets().values()) {
                                set.addEvaluationTarget(RolePolicySetBuilder.getInstance().buildPolicySet(rpsTree.getRoot(), svc));
                            }
                            
                        } catch (XMLException e) { //should be attributed to a policy.
                            // XMLException, RoleException and ServiceException are all wrapped the
                            // same way; other declared exceptions from the calls above pass
                            // through unwrapped.
                            throw new PolicyException(e);
                        } catch (RoleException e) {
                            throw new PolicyException(e);
                        } catch (ServiceException e) {
                            throw new PolicyException(e);
                        }
                    }
                }
	    }
	    // Added even when no policy contributed anything, so a service with a namespace yields one
	    // possibly empty set.
	    effectivePolicies.add(set);
	}
	return effectivePolicies;
    }    
    
    /** 
     * builds an unconfigured policy set for the given policy
     * param policy: dataModel policy object
     * return  the completed top level library policy
     */
    public PolicySet buildUnconfiguredPolicy(final IPolicyVO policy) throws PolicyException {

        PolicySet set = null;
        try {
            // Encoding keeps the name usable inside colon-separated ids; a name "Read Docs"
            // becomes "Read+Docs", giving set id "RPS:Read+Docs" and inner policy id
            // "PPS:Read+Docs".
            String encodedPolicyName = URLEncoder.encode(policy.getName(), "UTF-8");
            String policyId = "RPS" + ":" + encodedPolicyName;
            AuthzPolicy authzPolicy = AuthzPolicy.fromPolicyVO(policy);
            IPolicyCombiningAlgorithm polCombAlgo = xacmlFactory.createPolicyCombiningAlgorithm(
            		                                                       "urn:oasis:names:tc:xacml:1.0:policy-combining-algorithm:deny-overrides");
            set = xacmlFactory.createPolicySet(policyId, polCombAlgo);
            set.setDescription(authzPolicy.getDescription());

            // Create the Target to add to the policy set then build the subject target
            List<AuthzSubject> internalSubjects = authzPolicy.getSubjects();
            // Every resulting Subject is added to one Target below, which limits the set to
            // requests matching those subjects.
            List<Subject> xacmlSubjects = rpsBuilder.createSubjectList(internalSubjects);
            
            // now that we have a list of Subjects, we need to build & attach a "Target"
            Target target = xacmlFactory.createTarget();
            for (Subject s: xacmlSubjects)
                target.addSubject(s);
            
            // the role_policySet has a Target element that specifies which roles the
            // role_policySet is applicable to
            set.setTarget(target);
    
           // Create a policy to contain all the Rules and attach it to the role_policySet
            Policy innerPol = xacmlFactory.createPolicy("PPS" + ":" + encodedPolicyName, 
                                                        xacmlFactory.createRuleCombiningAlgorithm("urn:oasis:names:tc:xacml:1.0:rule-combining-algorithm:first-applicable"));
           // Rules are numbered from zero in list order, so ids run "PPS:Read+Docs:rules:0",
           // "PPS:Read+Docs:rules:1" and so on; setId changes the AuthzRule objects held by
           // authzPolicy itself.
           int i = 0;
           for (AuthzRule thisRule: authzPolicy.getRules()) {
                thisRule.setId("PPS" + ":" + encodedPolicyName + ":rules:" + i++);
                Rule builtRule = null;
                try {
                    // A failure on any one rule aborts the whole set, with the same localized
                    // message naming the policy.
                    builtRule = ppsBuilder.buildRule(null, thisRule);
                } catch (URISyntaxException e) {
                    String error = MsgUtil.getString("com.ibm.tspm.i18n.msgs.AuthzPluginMessages", "ERROR_BUILDING_UNCONFIGURED_XACML", new Object[] {policy.getName()});
                    throw new PolicyException(error, e);
                } catch (FunctionNotFoundException e) {
                    String error = MsgUtil.getString("com.ibm.tspm.i18n.msgs.AuthzPluginMessages", "ERROR_BUILDING_UNCONFIGURED_XACML", new Object[] {policy.getName()});
                    throw new PolicyException(error, e);
                }
        
                // Rules are added in list order, which matters because first-applicable lets the
                // first matching rule decide.
                innerPol.addRule(builtRule);
          
            }
    
           // Attached only after all rules are built, so the set holds exactly one Policy.
           set.addEvaluationTarget(innerPol);
        } catch (XMLException e) {
            // Each failure maps to the same localized message key, filled with the policy name,
            // and keeps the original exception as its cause.
            String error = MsgUtil.getString("com.ibm.tspm.i18n.msgs.AuthzPluginMessages", "ERROR_BUILDING_UNCONFIGURED_XACML", new Object[] {policy.getName()});
            throw new PolicyException(error, e);
        } catch (AlgorithmNotFoundException e) {
            String error = MsgUtil.getString("com.ibm.tspm.i18n.msgs.AuthzPluginMessages", "ERROR_BUILDING_UNCONFIGURED_XACML", new Object[] {policy.getName()});
            throw new PolicyException(error, e);
        } catch (XACMLConfigurationException e) {
            String error = MsgUtil.getString("com.ibm.tspm.i18n.msgs.AuthzPluginMessages", "ERROR_BUILDING_UNCONFIGURED_XACML", new Object[] {policy.getName()});
            throw new PolicyException(error, e);
        } catch (TSPMException e) {
            String error = MsgUtil.getString("com.ibm.tspm.i18n.msgs.AuthzPluginMessages", "ERROR_BUILDING_UNCONFIGURED_XACML", new Object[] {policy.getName()});
            throw new PolicyException(error, e);
        } catch (UnsupportedEncodingException e) {
            String error = MsgUtil.getString("com.ibm.tspm.i18n.msgs.AuthzPluginMessages", "ERROR_BUILDING_UNCONFIGURED_XACML", new Object[] {policy.getName()});
            throw new PolicyException(error, e);
        }

        // Not null on a normal return, since every failure path throws.
        return set;                                                   
    }
    
    /**
     * Pre-order walk: the parent is appended before its children, and only children that are
     * attachment points are descended into, so other structure points and everything beneath them
     * are skipped.
     */
    private void findTargets(List<IPolicyAttachmentPointVO> targets, IPolicyAttachmentPointVO parentTarg) {
        targets.add(parentTarg);
        if (!parentTarg.getChildPoints().isEmpty()) {
            for (IStructurePointVO child: parentTarg.getChildPoints()) {
                if (child instanceof IPolicyAttachmentPointVO) {
                    findTargets(targets, (IPolicyAttachmentPointVO)child);
                }
            }
        }
    }    
}
