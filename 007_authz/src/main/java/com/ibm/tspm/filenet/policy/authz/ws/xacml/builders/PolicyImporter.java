package com.ibm.tspm.filenet.policy.authz.ws.xacml.builders;

import com.ibm.sec.authz.xacml.config.IXACMLConfiguration;
import com.ibm.sec.authz.xacml.config.XACMLConfigurationException;
import com.ibm.sec.authz.xacml.internal.io.XACMLCreationException;
import com.ibm.sec.authz.xacml.internal.io.XACMLPolicyCreator;
import com.ibm.sec.authz.xacml.policy.Condition;
import com.ibm.sec.authz.xacml.policy.EvaluationTarget;
import com.ibm.sec.authz.xacml.policy.IRuntimeObject;
import com.ibm.sec.authz.xacml.policy.Policy;
import com.ibm.sec.authz.xacml.policy.PolicySet;
import com.ibm.sec.authz.xacml.policy.Rule;
import com.ibm.sec.authz.xacml.policy.Subject;
import com.ibm.sec.authz.xacml.policy.SubjectAttributeDesignator;
import com.ibm.sec.authz.xacml.policy.SubjectMatch;
import com.ibm.tspm.datamodel.exception.PolicyException;
import com.ibm.tspm.datamodel.exception.XMLException;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzFactory;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzPolicy;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzRole;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzRule;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzSubject;
import com.ibm.tspm.filenet.policy.authz.core.data.IXACMLContainer;
import com.ibm.tspm.filenet.policy.authz.core.data.XACMLAttachment;
import com.ibm.tspm.filenet.policy.authz.ws.xacml.data.SubjectToRulesMap;
import com.ibm.tspm.filenet.policy.authz.ws.xacml.data.id.IdGenerator;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Class that imports XACML policy for use by the DM.
 */
public class PolicyImporter extends AbstractPolicyFactory {

    private static final String PolicyImporter_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $"; //$NON-NLS-1$
    private static final String PolicyImporter_java_copyright = "Licensed Materials - Property of IBM\n" + "5724-S24\n" + "(C) Copyright IBM Corporation 2008. All Rights Reserved.\n" + //$NON-NLS-1$  //$NON-NLS-2$ //$NON-NLS-3$ 
	"U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
	"restricted by GSA ADP Schedule Contract with IBM Corp.\n"; //$NON-NLS-1$

    /*
     * (Java2SDK) The default logger for this class
     */
    private static final Logger log = Logger.getLogger(PolicyImporter.class.getName());
    
    // The Id prefixes for Role and Permission Policy Sets in DM
    public static final String RPS_ID_PREFIX = "RPS";
    /**
     * PolicyFactory builds ids starting with these same prefixes, followed by ':'.
     */
    public static final String PPS_ID_PREFIX = "PPS";
    
    /**
     * Construct a new PolicyImport instance.
     */
    public PolicyImporter() { }
    
    /**
     * Constructs a PolicyImport instance with the given configuration properties.
     * 
     * @param configProperties
     */
    public PolicyImporter(final Properties configProperties) {
        super(configProperties);
    }
    
    /**
     * 
     * Imports the XACML policy into the XACML configuration.
     * 
     * @param in  InputStream for the XACML policy
     * @return PolicySet instance
     * @throws XACMLConfigurationException
     */
	public PolicySet loadXACML(InputStream in) throws XACMLConfigurationException {
		// importXACML returns the id of the imported top-level policy set, which is then used to
		// fetch that set back.
		IXACMLConfiguration xacmlConfig = getXacmlConfig();
		String policyId = xacmlConfig.importXACML(in);
		PolicySet set = xacmlConfig.getPolicySet(policyId);
		return set;
	}
	
	
	/**
	 * Invoking method must supplied a constructed List, which will be populated
	 * with the subject(s) and permissions found in the target element and the 
	 * policy as a whole.
	 * @param policies The List to be populated by this method
	 * @param xacmlPolicy The PolicySet containing the Permission policies
	 * @throws PolicyException
	 */
	public void extractPolicies(List<AuthzPolicy> policies, PolicySet xacmlPolicy)
	  throws XMLException, PolicyException {
		// create the map of subject(s) to permission(s)
		SubjectToRulesMap subject2Rules = new SubjectToRulesMap();
		
		// fill the map with the policy found in the PolicySet
		parsePolicies(subject2Rules, xacmlPolicy);
		
		// now that the map is populated, iterate over the roles
		// and rules to create DM permissions
		if(policies != null) {
		 // Each entry pairs one list of subjects with the rules linked to it. Parsing happens even
		 // when policies is null, but the results are then discarded.
		 Iterator<Map.Entry<List<AuthzSubject>, List<AuthzRule>>> it = 
			subject2Rules.roles2RulesIterator();
		
		 while(it.hasNext()) {        
			Map.Entry<List<AuthzSubject>, List<AuthzRule>> entry = it.next();
			List<AuthzSubject> subjects = entry.getKey();
			List<AuthzRule> rules = entry.getValue();
	        
			// Each rule becomes its own AuthzPolicy, and every policy from one entry gets the same
			// subject objects. For example, 2 subjects with 3 rules give 3 policies, each holding
			// 2 subjects and 1 rule.
			for( Iterator<AuthzRule> jt = rules.iterator(); jt.hasNext(); ) {
				AuthzRule rule = jt.next();
				AuthzPolicy policy = AuthzFactory.createAuthzPolicy();
				
				// add roles
				for (AuthzSubject subj: subjects) {
					policy.addSubject(subj);
				}
	            // add the rule
				policy.getRules().add(rule);
				// add to list of policy(s)
				policies.add(policy);	
			}
		 }
		}
	}
	
	
	/**
	 * Parse the elements of the xacml policy and store them
	 * off in the internal data structures.  Assumes that the
	 * caller has instantiated the data structures prior to 
	 * coming to this method.
	 * 
	 * @param roles2Mappings  the data structure to store information
	 *                        mapping subjects to rules.
	 * @param policy  the policy to be parsed.
	 */
	private void parsePolicies(SubjectToRulesMap roles2Mappings, PolicySet policy) 
	  throws XMLException, PolicyException {
		// A null map or null policy set is silently ignored, leaving the map empty.
		if(roles2Mappings != null && policy != null ) {
			Iterator<EvaluationTarget> it = policy.getEvaluationTargets().iterator();
			for(; it.hasNext(); ) {
				EvaluationTarget policyTarget = (EvaluationTarget)it.next();
				parseRolePolicySets(roles2Mappings, policyTarget);
			}
		}
	}
	
	private void parseRolePolicySets(SubjectToRulesMap roles2Mappings,
						             EvaluationTarget policyTarget) throws XMLException, PolicyException {
	  // check to see if the id of the inner corresponds to the RPS FederationId prefix.
	  if (IdGenerator.isRolePolicySetId(policyTarget.getIdentifier()) == true &&
	      policyTarget instanceof PolicySet) {
	    PolicySet set = (PolicySet)policyTarget;
	    // pull the subject info off the target meaning the RolePolicySet role(s).
	    List<AuthzSubject> authzSubjects = new ArrayList<AuthzSubject>();
	    // Each XACML Subject becomes one AuthzSubject, and each of its matches one role.
	    for (Subject argusSubject: (List<Subject>)set.getTarget().getSubjects()) {
	      AuthzSubject subject = AuthzFactory.createAuthzSubject();
	      for (SubjectMatch match: (List<SubjectMatch>)argusSubject.getMatches()) {
	        String matchAttrId = "";
	        if (match.getAttributeSource() instanceof SubjectAttributeDesignator) {
	          matchAttrId = ((SubjectAttributeDesignator)match.getAttributeSource()).getAttributeId();
	        }
	        String roleName = (match.getAttributeValue().getValue()).toString();
	        AuthzRole role = AuthzFactory.createAuthzRole();
	        // The matched attribute value serves as both the role id and the role name.
	        role.setId(roleName);
	        role.setName(roleName);
	        subject.addRole(role);
	      }
	      authzSubjects.add(subject);
	    }
	    // we obtain nested PermissionPolicySets only, not PolicySets directly.
	    set.getTarget();
	    List<EvaluationTarget> permPolicySets = set.getEvaluationTargets();
	    // A role policy set with no nested targets links no rules, so its subjects never reach the
	    // map.
	    if (permPolicySets != null && permPolicySets.isEmpty() == false) {
	      for (Iterator<EvaluationTarget> jt = permPolicySets.iterator(); jt.hasNext(); ) {
	        EvaluationTarget potentialPolicySet = (EvaluationTarget)jt.next();
	        // link the rules of each permission policy set to the subjects of this role policy set.
	        parsePermissionPolicySets(authzSubjects, roles2Mappings, potentialPolicySet);
	      }
	    }
	  }
	}
	
	private void parsePermissionPolicySets(List<AuthzSubject> subjects, 
			                               SubjectToRulesMap roles2Rules, EvaluationTarget policyTarget) 
	  throws XMLException {
	  // check to see if the id of the inner corresponds to the PPS FederationId prefix.
	  if (IdGenerator.isPermissionPolicySetId(policyTarget.getIdentifier()) == true &&
	      policyTarget instanceof Policy) {
	    Policy policy = (Policy)policyTarget;
	    List<Rule> rules = policy.getRules();
	    for (Iterator<Rule> it = rules.iterator(); it.hasNext(); ) {
	      Rule xacmlRule = (Rule)it.next();
	      // we create an AuthzRule so we can use the utility store method.
	      AuthzRule rule = AuthzFactory.createAuthzRule();
	      // The rule's effect is carried over, lower-cased, for example "Permit" becomes
	      // "permit", and its condition as an XACML attachment.
	      rule.setResult(xacmlRule.getEffect().getName().toLowerCase());
	      handleXACMLAttachment(rule, xacmlRule.getCondition());
	      roles2Rules.addRoleToRuleLink(subjects, rule);
	    }
	  }
	}
	
	/**
	 * Turns a condition into an XACMLAttachment and attach it.
	 *  
	 * @param container  the container to attach the condition to.
	 * @param xacml  the argus level XACML object.
	 * @throws XMLException
	 */
	private void handleXACMLAttachment(IXACMLContainer container, IRuntimeObject xacml) 
	  throws XMLException 
	{
		// Only a Condition with a function produces an attachment. Any other object, or a
		// condition without a function, leaves the container unchanged. Each call creates a fresh
		// document, and creation failures surface as XMLException.
		try {
			XACMLPolicyCreator creator = getXacmlCreator();
			Document doc = creator.createNewDocument();
			XACMLAttachment attachment = null;
			if ( xacml instanceof Condition ) {
				Condition condition = (Condition)xacml;
				if ( condition.getFunction() != null ) {
					Element condElem = creator.createCondition(doc, (Condition)xacml);
					attachment = new XACMLAttachment(condElem);	
				}	
			} 
			
			if ( attachment != null ) {
				container.addXACMLAttachment(attachment);
			}
		} catch(XACMLCreationException e) { 
			throw new XMLException(e);
		}
	}
}
