package com.ibm.tspm.filenet.policy.authz.ws.xacml.builders;

import com.ibm.sec.authz.xacml.config.AlgorithmNotFoundException;
import com.ibm.sec.authz.xacml.config.FunctionNotFoundException;
import com.ibm.sec.authz.xacml.config.XACMLConfigurationException;
import com.ibm.sec.authz.xacml.config.XACMLPolicyFactory;
import com.ibm.sec.authz.xacml.internal.io.XACMLPolicyParser;
import com.ibm.sec.authz.xacml.policy.Action;
import com.ibm.sec.authz.xacml.policy.ActionAttributeDesignator;
import com.ibm.sec.authz.xacml.policy.ActionMatch;
import com.ibm.sec.authz.xacml.policy.Apply;
import com.ibm.sec.authz.xacml.policy.AttributeValue;
import com.ibm.sec.authz.xacml.policy.EvaluationTarget;
import com.ibm.sec.authz.xacml.policy.IPolicyCombiningAlgorithm;
import com.ibm.sec.authz.xacml.policy.IRuleCombiningAlgorithm;
import com.ibm.sec.authz.xacml.policy.Policy;
import com.ibm.sec.authz.xacml.policy.PolicyReference;
import com.ibm.sec.authz.xacml.policy.PolicySet;
import com.ibm.sec.authz.xacml.policy.Resource;
import com.ibm.sec.authz.xacml.policy.ResourceAttributeDesignator;
import com.ibm.sec.authz.xacml.policy.ResourceMatch;
import com.ibm.sec.authz.xacml.policy.Rule;
import com.ibm.sec.authz.xacml.policy.RuleEffect;
import com.ibm.sec.authz.xacml.policy.Subject;
import com.ibm.sec.authz.xacml.policy.SubjectAttributeDesignator;
import com.ibm.sec.authz.xacml.policy.SubjectMatch;
import com.ibm.sec.authz.xacml.policy.Target;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

/**
 * Helpers that build XACML policy objects through xacmlFactory. Both xacmlFactory and xacmlParser
 * start as null and this class never assigns them. A subclass must set xacmlFactory before any
 * create or get method runs, or those calls throw NullPointerException.
 */
public abstract class AbstractPolicySetBuilder
{	
	private static final String AbstractPolicySetBuilder_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $"; //$NON-NLS-1$
	public static final String AbstractPolicySetBuilder_java_copyright =
	 	"Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
		"5724-S24\n" + //$NON-NLS-1$
		"(C) Copyright IBM Corporation 2008. All Rights Reserved.\n" + //$NON-NLS-1$
		"U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
		"restricted by GSA ADP Schedule Contract with IBM Corp.\n"; //$NON-NLS-1$

	public static final Logger log = Logger.getLogger(AbstractPolicySetBuilder.class.getName());

	/**
	 * XACML Policy Factory to be used by this policy
	 */
	protected XACMLPolicyFactory xacmlFactory = null;
	
	/**
	 * Helper for parsing the policy
	 */
	protected XACMLPolicyParser xacmlParser = null;
	
	/**
	 *  Base Number off which others are offset
	 */
	private static final int BASE_NUM = 829567;


	/**
	 * FUNCTION_ANY_URI_EQUAL flag  for use with Apply objects
	 */
	public static final int FUNCTION_ANY_URI_EQUAL = BASE_NUM + 1;

	/**
	 * FUNCTION_STRING_EQUAL flag for use with Apply Objects
	 */
	public static final int FUNCTION_STRING_EQUAL = BASE_NUM + 2;
	
	/**
	 * Deny Overrides Policy combining flag
	 */
	public static final int DENY_OVERRIDES_COMBINING_ALGORITHM = BASE_NUM + 3;
	
	/**
	 * Rule Effect Permit flag
	 */
	public static final int RULE_EFFECT_PERMIT = BASE_NUM + 4;
	
	/**
	 * Rule Effect Deny flag
	 */
	public static final int RULE_EFFECT_DENY = BASE_NUM + 5;
	
	/**
	 * Function String Regex Match Compare
	 */
	public static final int FUNCTION_STRING_REGEX_MATCH = BASE_NUM  + 6;
	
	/**
	 * Combining Algorithm for First Applicable Rule
	 */
	public static final int FIRST_APPLICABLE_COMBINING_ALGORITHM = BASE_NUM + 7;
	
	/**
	 * Function to match X500 Names
	 */
	public static final int FUNCTION_X500NAME_EQUAL = BASE_NUM + 8;

	/**
	 * Datatype for String 
	 */
	public static final String XML_SCHEMA_STRING_TYPE_URI = "http://www.w3.org/2001/XMLSchema#string"; //$NON-NLS-1$

	/**
	 * Datatype for anyURI 
	 */
	public static final String XML_SCHEMA_ANY_URI_TYPE_URI = "http://www.w3.org/2001/XMLSchema#anyURI"; //$NON-NLS-1$

	/**
	 * Datatype for X500Name
	 */
	public static final String XML_SCHEMA_X500NAME_TYPE_URI = "urn:oasis:names:tc:xacml:1.0:data-type:x500Name"; //$NON-NLS-1$

	/**
	 * URI for Subject Role 
	 */
	public static final String XACML_SUBJECT_ROLE_URN = "urn:oasis:names:tc:xacml:2.0:subject:role"; //$NON-NLS-1$

	/**
	 *  URI for SubjectId 
	 */
	public static final String XACML_SUBJECT_ID_URN = "urn:oasis:names:tc:xacml:1.0:subject:subject-id"; //$NON-NLS-1$

	/**
	 * URI for Group Id 
	 */
	public static final String XACML_GROUP_ID_URN = "urn:oasis:names:tc:xacml:1.0:subject:group-id"; //$NON-NLS-1$

	/**
	 * URI for Resource Id
	 */
	public static final String XACML_RESOURCE_ID_URN = "urn:oasis:names:tc:xacml:1.0:resource:resource-id"; //$NON-NLS-1$
	
	/**
	 * URI for Action Id
	 */
	public static final String XACML_ACTION_ID_URN = "urn:oasis:names:tc:xacml:1.0:action:action-id"; //$NON-NLS-1$
	
	/**
	 * URI for Resource Xpath
	 */
	public static final String XACML_RESOURCE_XPATH_URN = "urn:oasis:names:tc:xacml:1.0:resource:xpath"; //$NON-NLS-1$
	
	public static final String ROLE_SUFFIX = ":role"; //$NON-NLS-1$

	

	
	/**
	 * Create A Policy Set
	 * @param policySetId
	 * @param combiningAlg
	 * @return
	 * @throws XACMLConfigurationException
	 * @throws AlgorithmNotFoundException
	 */
	protected PolicySet createPolicySet(String policySetId, int combiningAlg) throws XACMLConfigurationException, AlgorithmNotFoundException
	{
		// An unrecognised combiningAlg falls back to the deny-overrides policy combining
		// algorithm. The rule combining default used by createPolicy is first-applicable instead.
		PolicySet set = xacmlFactory.createPolicySet(policySetId, getPolicyCombiningAlgorithm(combiningAlg));
		return set;
	}
	
	/**
	 * Create Policy Target
	 * @param subjects
	 * @return
	 */
	protected Target createTarget(List<Subject> subjects)
	{
		Target targ = xacmlFactory.createTarget();

    	// Subjects are added in list order. An empty list gives a target with no subjects, and a
    	// null list throws NullPointerException.
    	Iterator<Subject>it = subjects.iterator();
    	while (it.hasNext()) 
    	{
			targ.addSubject(it.next()) ;
		}
		
		return targ;
	}
	
	/**
	 * Create a new Target
	 * @param rsrc
	 * @return
	 */
	protected Target createTarget(Resource rsrc)
	{
		Target targ = xacmlFactory.createTarget();
		
		targ.addResource(rsrc);
		
		return targ;
	} 
	
	/**
	 * Create An Empty Target
	 * @return
	 */
	protected Target createTarget()
	{
		return xacmlFactory.createTarget();
	} 
	
	/**
	 * Create a new Rule
	 * @param ruleId
	 * @param effect
	 * @return
	 * @throws XACMLConfigurationException
	 */
	protected Rule createRule(String ruleId, String effect) throws XACMLConfigurationException
	{
		// The string form is case-sensitive. Only "permit" yields PERMIT, so "Permit", null or any
		// other text produces a DENY rule.
		return xacmlFactory.createRule(ruleId, getRuleEffect(effect));
	}
	
	/**
	 * Create a new rule
	 * @param ruleId
	 * @param ruleEffect
	 * @return
	 * @throws XACMLConfigurationException
	 */
	protected Rule createRule(String ruleId, int ruleEffect) throws XACMLConfigurationException
	{
		return xacmlFactory.createRule(ruleId, getRuleEffect(ruleEffect));
	}

	/**
	 * Retrieve a ruleEffect object for the given string
	 * @param effect
	 * @return
	 */
	protected RuleEffect getRuleEffect(String effect)
	{
		// DENY is the starting value, so every input except exactly "permit" ends as DENY. The
		// explicit "deny" branch does not change the result.
		RuleEffect ruleEffect = RuleEffect.DENY;
	
		if ((effect != null) && ("permit".equals(effect))){ //$NON-NLS-1$
			ruleEffect = RuleEffect.PERMIT;
			
		} else if ((effect != null) && ("deny".equals(effect))){ //$NON-NLS-1$
			ruleEffect = RuleEffect.DENY;
		
		}
			
		return ruleEffect;
	}
	
	/**
	 * Retrieve a ruleEffect object for the given flag
	 * @param ruleEffect
	 * @return
	 */
	protected RuleEffect getRuleEffect(int ruleEffect)
	{
		RuleEffect effect = null;
		
		// Only RULE_EFFECT_PERMIT maps to PERMIT. RULE_EFFECT_DENY and any other int, such as
		// FUNCTION_STRING_EQUAL passed by mistake, give DENY.
		switch(ruleEffect)
		{		
			case RULE_EFFECT_PERMIT:
				effect = RuleEffect.PERMIT;
				break;
			case RULE_EFFECT_DENY:
			default:
				effect = RuleEffect.DENY;
				break;
		}	
		
		return effect;
	}
	
	/**
	 * Create a new Resource
	 * @param matches
	 * @return
	 */
	protected Resource createResource(List<ResourceMatch> matches)
	{
		Resource rsrc = xacmlFactory.createResource();
    	
    	// Matches are added in list order, and an empty list yields a Resource with no matches.
    	Iterator<ResourceMatch> it = matches.iterator();
    	
    	while(it.hasNext())
    	{
    		rsrc.addMatch(it.next());
    	}
    	
    	return rsrc;
	}
	
	/**
	 * Create a new ResourceMatch Object
	 * @param applyType
	 * @param attrValDataType
	 * @param attrValObj
	 * @param radDataType
	 * @param radAttrId
	 * @return
	 * @throws FunctionNotFoundException
	 */
	protected ResourceMatch createResourceMatch(int applyType, String attrValDataType, Object attrValObj, String radDataType, String radAttrId) throws FunctionNotFoundException
	{
		// XACML match functions compare values of one type. attrValDataType and radDataType should
		// therefore match each other and the function, e.g. XML_SCHEMA_ANY_URI_TYPE_URI with
		// FUNCTION_ANY_URI_EQUAL.
		AttributeValue attrValue = new AttributeValue(attrValDataType, attrValObj);
		
		ResourceAttributeDesignator rsrcAttrDesignator = xacmlFactory.createResourceAttributeDesignator(radAttrId, radDataType);

		// An unrecognised applyType silently becomes string-equal. The data types must then both
		// be XML_SCHEMA_STRING_TYPE_URI for the match to be consistent.
		return xacmlFactory.createResourceMatch(getApply(applyType), attrValue, rsrcAttrDesignator);
	}
	
	/**
	 * Create a new Action object
	 * @param matches
	 * @return
	 */
	protected Action createAction(List<ActionMatch> matches)
	{
		Action action = xacmlFactory.createAction();

		Iterator<ActionMatch> it = matches.iterator();
		while (it.hasNext()) 
		{
			action.addMatch(it.next());
		}
			
		return action;
	}
	
	/**
	 * Create a new Action object
	 * @param match
	 * @return
	 */
	protected Action createAction(ActionMatch match)
	{
		// Convenience form for a single match, equivalent to passing a one-element list.
		Action action = xacmlFactory.createAction();
		action.addMatch(match);
		return action;
	}
	
	/**
	 * Create a new ActionMatch Object
	 * @param applyType
	 * @param attrValDataType
	 * @param attrValObj
	 * @param actAttrDesigDataType
	 * @param actAttrDesigAttrId
	 * @return
	 * @throws FunctionNotFoundException
	 */
	protected ActionMatch createActionMatch(int applyType, String attrValDataType, Object attrValObj, String actAttrDesigDataType, String actAttrDesigAttrId) throws FunctionNotFoundException
	{
		AttributeValue attrVal = new AttributeValue(attrValDataType, attrValObj);
		ActionAttributeDesignator actAttrDesig = xacmlFactory.createActionAttributeDesignator(actAttrDesigAttrId, actAttrDesigDataType);
		// The same type rule as createResourceMatch applies here. The value and the designator
		// type must both suit the function chosen by applyType.
		return xacmlFactory.createActionMatch(getApply(applyType), attrVal, actAttrDesig);
	}
	
	/**
	 * Create A Subject
	 * @param matches
	 * @return
	 */
	protected Subject createSubject(List<SubjectMatch> matches)
	{
		Subject subj = xacmlFactory.createSubject();

		// Matches are added in list order, and an empty list yields a Subject with no matches.
		Iterator<SubjectMatch> it = matches.iterator();
		while (it.hasNext()) 
		{
			subj.addMatch(it.next());
		}
			
		return subj;
	}
	
	/**
	 * Create A Subject
	 * @param match
	 * @return
	 */
	protected Subject createSubject(SubjectMatch match)
	{
		Subject subj = xacmlFactory.createSubject();
			
		subj.addMatch(match);
			
		return subj;
	}
	
	/**
	 * create a new Subject Match
	 * @param applyType
	 * @param attrValDataType
	 * @param attrValObj
	 * @param sadDataType
	 * @param sadAttrId
	 * @param sadSubjCategory
	 * @return
	 * @throws FunctionNotFoundException
	 */
	protected SubjectMatch createSubjectMatch(int applyType, String attrValDataType, String attrValObj, String sadDataType, String sadAttrId, String sadSubjCategory) throws FunctionNotFoundException
	{
		// The function is resolved first, so an unsupported function aborts the call before the
		// value and designator are built.
		Apply matchFunction = getApply(applyType);
		
		AttributeValue attrVal = xacmlFactory.createAttributeValue(attrValDataType, attrValObj);
		SubjectAttributeDesignator subjAttrDesig = xacmlFactory.createSubjectAttributeDesignator(sadAttrId, sadDataType, sadSubjCategory);
		
		log.finest("Matching " + attrVal + " to " + subjAttrDesig + " using " + matchFunction); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		
		return xacmlFactory.createSubjectMatch(matchFunction, attrVal, subjAttrDesig);
	}
	
	/**
	 * Create a Policy Reference
	 * @param policy
	 * @return
	 */
	protected PolicyReference createPolicyReference(EvaluationTarget policy)
	{
		 // Only the identifier is carried over. The referenced policy must still be resolvable by
		 // that id when the set is evaluated, since the reference does not embed it.
		 return xacmlFactory.createPolicyIdReference(policy.getIdentifier());
	}
	
	/**
	 * Create A  new Policy Object
	 * @param policyId
	 * @param combiningAlgType
	 * @return
	 * @throws XACMLConfigurationException
	 * @throws AlgorithmNotFoundException
	 */
	protected Policy createPolicy(String policyId, int combiningAlgType) throws XACMLConfigurationException, AlgorithmNotFoundException
	{
		// An unrecognised combiningAlgType falls back to first-applicable rule combining.
		return xacmlFactory.createPolicy(policyId, getRuleCombiningAlgorithm(combiningAlgType));
	}

	/**
	 * Retrieve an Apply Object
	 * @param applyType
	 * @return
	 * @throws FunctionNotFoundException
	 */
	protected Apply getApply(int applyType) throws FunctionNotFoundException
	{
		Apply apply = null;
		
		// Unknown flags never throw here. Any flag outside the four function constants, including
		// the combining and effect flags, yields string-equal. FunctionNotFoundException can only
		// come from the factory itself.
		switch(applyType)
		{
			case FUNCTION_ANY_URI_EQUAL:
				apply = xacmlFactory.createApply("urn:oasis:names:tc:xacml:1.0:function:anyURI-equal"); //$NON-NLS-1$
				break;
			case FUNCTION_STRING_EQUAL:
				apply = xacmlFactory.createApply("urn:oasis:names:tc:xacml:1.0:function:string-equal"); //$NON-NLS-1$
				break;
			case FUNCTION_STRING_REGEX_MATCH:
				apply = xacmlFactory.createApply("urn:oasis:names:tc:xacml:1.0:function:string-regexp-match"); //$NON-NLS-1$
				break;
			case FUNCTION_X500NAME_EQUAL:
				apply = xacmlFactory.createApply("urn:oasis:names:tc:xacml:1.0:function:x500Name-equal"); //$NON-NLS-1$
				break;
			default:
				// Defaulting to string equal
				apply = xacmlFactory.createApply("urn:oasis:names:tc:xacml:1.0:function:string-equal"); //$NON-NLS-1$
				break;
		}
		
		return apply;
	}
	
	/**
	 * Retrieve the Rule Combining Algorithm
	 * @param algorithmType
	 * @return
	 * @throws AlgorithmNotFoundException
	 */
	protected IRuleCombiningAlgorithm getRuleCombiningAlgorithm(int algorithmType) throws AlgorithmNotFoundException
	{
		IRuleCombiningAlgorithm algo = null;
		
		// For rules the fallback is first-applicable, so an unknown flag behaves exactly like
		// FIRST_APPLICABLE_COMBINING_ALGORITHM.
		switch(algorithmType)
		{
			case DENY_OVERRIDES_COMBINING_ALGORITHM:
    			algo = xacmlFactory.createRuleCombiningAlgorithm("urn:oasis:names:tc:xacml:1.0:rule-combining-algorithm:deny-overrides"); //$NON-NLS-1$
    			break;
    		case FIRST_APPLICABLE_COMBINING_ALGORITHM:
    			algo = xacmlFactory.createRuleCombiningAlgorithm("urn:oasis:names:tc:xacml:1.0:rule-combining-algorithm:first-applicable"); //$NON-NLS-1$
    			break;
    		default:
    			algo = xacmlFactory.createRuleCombiningAlgorithm("urn:oasis:names:tc:xacml:1.0:rule-combining-algorithm:first-applicable"); //$NON-NLS-1$
    			break;
		}	
		
		return algo;
	}
	
	/**
	 * Retrieve the Policy Combining Algorithm
	 * @param combiningAlgorithmType
	 * @return
	 * @throws AlgorithmNotFoundException
	 */
	protected IPolicyCombiningAlgorithm getPolicyCombiningAlgorithm(int combiningAlgorithmType) throws AlgorithmNotFoundException
	{
		IPolicyCombiningAlgorithm algo = null;
		
		// For policy sets the fallback is deny-overrides, unlike the rule fallback. The same
		// unknown flag therefore gives different algorithms at the two levels.
		switch(combiningAlgorithmType)
		{
			case DENY_OVERRIDES_COMBINING_ALGORITHM:
    			algo = xacmlFactory.createPolicyCombiningAlgorithm("urn:oasis:names:tc:xacml:1.0:policy-combining-algorithm:deny-overrides"); //$NON-NLS-1$
    			break;
    		case FIRST_APPLICABLE_COMBINING_ALGORITHM:
    			algo = xacmlFactory.createPolicyCombiningAlgorithm("urn:oasis:names:tc:xacml:1.0:policy-combining-algorithm:first-applicable"); //$NON-NLS-1$
    			break;
    		default:
    			algo = xacmlFactory.createPolicyCombiningAlgorithm("urn:oasis:names:tc:xacml:1.0:policy-combining-algorithm:deny-overrides"); //$NON-NLS-1$
    			break;
		}	
		
		return algo;
	}
}
