/*
 * Builds XACML policies from permission policies. A PermissionPolicy becomes a first-applicable
 * Policy, and each of its AuthzRules becomes a Rule. The rule's condition comes either from a
 * parsed XML attachment or from a tree of authz conditions, translated into nested Apply
 * expressions. Its target gets resources and actions from the rule and from the provider
 * registered for the attachment point's extension id. Each rule exit becomes a deny-overrides
 * policy set that references another policy by id, and it is added to the caller's parent set.
 * init must run before getInstance is useful, and rule ids are deduplicated through one static set
 * shared by every instance.
 */
package com.ibm.tspm.filenet.policy.authz.ws.xacml.builders;

import com.ibm.sec.authz.xacml.config.AlgorithmNotFoundException;
import com.ibm.sec.authz.xacml.config.FunctionNotFoundException;
import com.ibm.sec.authz.xacml.config.XACMLConfigurationException;
import com.ibm.sec.authz.xacml.config.XACMLPolicyFactory;
import com.ibm.sec.authz.xacml.config.XACMLSyntaxException;
import com.ibm.sec.authz.xacml.internal.io.XACMLPolicyParser;
import com.ibm.sec.authz.xacml.policy.Action;
import com.ibm.sec.authz.xacml.policy.Apply;
import com.ibm.sec.authz.xacml.policy.AttributeDesignator;
import com.ibm.sec.authz.xacml.policy.AttributeSelector;
import com.ibm.sec.authz.xacml.policy.AttributeSource;
import com.ibm.sec.authz.xacml.policy.AttributeValue;
import com.ibm.sec.authz.xacml.policy.CombinerParameter;
import com.ibm.sec.authz.xacml.policy.Condition;
import com.ibm.sec.authz.xacml.policy.EvaluationTarget;
import com.ibm.sec.authz.xacml.policy.IExpression;
import com.ibm.sec.authz.xacml.policy.Policy;
import com.ibm.sec.authz.xacml.policy.PolicyCombinerParameter;
import com.ibm.sec.authz.xacml.policy.PolicyReference;
import com.ibm.sec.authz.xacml.policy.PolicySet;
import com.ibm.sec.authz.xacml.policy.Resource;
import com.ibm.sec.authz.xacml.policy.ResourceMatch;
import com.ibm.sec.authz.xacml.policy.Rule;
import com.ibm.sec.authz.xacml.policy.Target;
import com.ibm.tspm.datamodel.exception.NoSuchRuleParameterException;
import com.ibm.tspm.datamodel.exception.PolicyException;
import com.ibm.tspm.datamodel.exception.TSPMException;
import com.ibm.tspm.datamodel.exception.XMLException;
import com.ibm.tspm.datamodel.vo.DataTypeUtil;
import com.ibm.tspm.datamodel.vo.DataTypes;
import com.ibm.tspm.datamodel.vo.IConfiguredRuleParameterVO;
import com.ibm.tspm.datamodel.vo.IPolicyAttachmentPointVO;
import com.ibm.tspm.datamodel.vo.IStructurePointVO;
import com.ibm.tspm.datamodel.vo.impl.ServiceVOFactory;
import com.ibm.tspm.filenet.policy.authz.XACMLTargetProviderUtil;
import com.ibm.tspm.filenet.policy.authz.core.AuthzFunctionMap;
import com.ibm.tspm.filenet.policy.authz.core.RuleParameterRetriever;
import com.ibm.tspm.filenet.policy.authz.core.api.IAuthzResourceTargetProvider;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzCompoundCondition;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzExternalCallCondition;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzFunction;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzResource;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzRule;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzRuleExit;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzSimpleCondition;
import com.ibm.tspm.filenet.policy.authz.core.data.IAuthzCondition;
import com.ibm.tspm.filenet.policy.authz.core.data.XACMLAttachment;
import com.ibm.tspm.filenet.policy.authz.ws.xacml.data.PermissionPolicy;
import com.ibm.tspm.filenet.policy.authz.ws.xacml.data.id.RuleIdGenerator;

import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Element;

/**
 * The XACML factory and parser fields are set once in the constructor and used by every builder
 * method; they come from the base class.
 */
public class PermissionPolicySetBuilder extends AbstractPolicySetBuilder {

    private static final String PermissionPolicySetBuilder_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";

    private static final String PermissionPolicySetBuilder_java_copyright = "Licensed Materials - Property of Example Vendor\n"
            + "5724-S24\n"
            + "(C) Copyright Example Vendor Corporation 2008, 2009. All Rights Reserved.\n"
            + "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n"
            + "restricted by GSA ADP Schedule Contract with Example Vendor Corp.\n";

    private static final Logger log = Logger.getLogger(PermissionPolicySetBuilder.class.getName());

    public static final String PPS_PREFIX = "PPS:";

    /**
     * Holds the builder created by the most recent init call; it stays null until init has run.
     */
    private static PermissionPolicySetBuilder instance;

    /**
     * Records every rule id handed out, across all built policies and all instances, so that ids
     * stay unique. Nothing in this class removes entries, so ids from earlier builds still count
     * as used.
     */
    private static Set<String> ruleIdSet = new HashSet<String>();

    private PermissionPolicySetBuilder(XACMLPolicyFactory factory, XACMLPolicyParser parser) {
        this.xacmlFactory = factory;
        this.xacmlParser = parser;
    }

    /**
     * Returns null if init has not been called yet.
     */
    public static PermissionPolicySetBuilder getInstance() {
        return instance;
    }

    /**
     * Each call replaces the shared instance. Older instances keep their own factory and parser
     * but still share ruleIdSet.
     */
    public static PermissionPolicySetBuilder init(XACMLPolicyFactory factory, XACMLPolicyParser parser) {
        instance = new PermissionPolicySetBuilder(factory, parser);
        return instance;
    }

    /**
     * Returns only the Policy. Rule exits go into parentSet as sibling policy sets, so the caller
     * must pass the set that will hold the returned policy too. Rules are added in the order of
     * pp.getRules(), and under first-applicable combining the first rule whose target and
     * condition apply decides, so that order is significant. The listed checked exceptions are
     * wrapped in PolicyException; XACMLConfigurationException propagates as is.
     */
    public EvaluationTarget buildPolicySet(PermissionPolicy pp, PolicySet parentSet) throws XACMLConfigurationException,
            TSPMException {
        try {
            Policy policy = createPolicy(pp.getId(), FIRST_APPLICABLE_COMBINING_ALGORITHM);
            // The policy-level target comes from the base class; resources and actions are
            // attached to each rule's own target below.
            policy.setTarget(createTarget());

            Iterator<AuthzRule> it = pp.getRules().iterator();
            while (it.hasNext()) {
                Rule rule = buildRule(pp, it.next());
                if (log.isLoggable(Level.FINEST)) {
                    log.finest("Adding a rule: " + rule.getIdentifier());
                }
                policy.addRule(rule);
            }

            Iterator<AuthzRuleExit> it2 = pp.getRuleExits().iterator();
            while (it2.hasNext()) {
                // A rule exit is not nested in the policy; it is evaluated next to it inside
                // parentSet.
                PolicySet set = this.buildRuleExit(it2.next());
                parentSet.addEvaluationTarget(set);
            }

            return policy;
        } catch (XMLException e) {
            throw new PolicyException(e);
        } catch (URISyntaxException e) {
            throw new PolicyException(e);
        } catch (PolicyException e) {
            throw new PolicyException(e);
        } catch (AlgorithmNotFoundException e) {
            throw new PolicyException(e);
        } catch (FunctionNotFoundException e) {
            throw new PolicyException(e);
        }
    }

    /**
     * Builds one Rule: its id is derived, then made unique, then the condition is set, then
     * resources and actions go into the rule's target. pp may be null, in which case
     * service-specific lookups are skipped.
     */
    public Rule buildRule(PermissionPolicy pp, AuthzRule rule) throws XACMLConfigurationException, URISyntaxException,
            XMLException, TSPMException, FunctionNotFoundException {
        // Without a permission policy (an unconfigured export: no service, no target) the rule keeps
        // the id its caller gave it and gets no provider actions.
        String ruleId = pp == null ? rule.getId() : RuleIdGenerator.deriveRuleId(pp, rule);
        // If deriveRuleId yields "r" twice in one process run, the second rule gets "r:1".
        ruleId = this.resolveRuleIdCollisions(ruleId);
        // The rule's effect comes from rule.getResult().
        Rule xacmlRule = createRule(ruleId, rule.getResult());

        // A non-empty attachment list takes precedence: rule.getCondition() is then ignored even
        // when the attachment turns out not to be a condition. Only the first attachment is
        // examined.
        if (rule.getXACMLAttachments() != null && !rule.getXACMLAttachments().isEmpty()) {
            XACMLAttachment attachment = (XACMLAttachment) rule.getXACMLAttachments().get(0);
            // This is a plain prefix test on the attachment's text. Text that does not start
            // exactly with "<Condition" leaves the rule with no condition at all.
            if (attachment.getXacmlStr().startsWith("<Condition")) {
                try {
                    // The attachment's DOM node, not its string, is what gets parsed.
                    Condition cond = xacmlParser.parseCondition((Element) attachment.getXacmlNode());
                    xacmlRule.setCondition(cond);
                } catch (Exception e) {
                    // Any failure while parsing, of whatever type, surfaces as XMLException.
                    throw new XMLException(e);
                }
            }
            // Only condition attachments are handled
        } else if (rule.getCondition() != null) {
            Condition condition = createXacmlCondition(pp, rule.getCondition());
            xacmlRule.setCondition(condition);
        }

        // Resources and actions are added directly to the target object held by the new rule.
        Target xacmlTarg = xacmlRule.getTarget();

        List<Resource> resources = new ArrayList<Resource>();
        // The rule's own resources come first, then the provider's resources for the attachment
        // point. The target keeps that order.
        this.createResources(resources, rule);
        // The service type's provider adds the resources of the point the policy is attached to.
        if (pp != null) this.createResources(resources, pp.getTarget());
        Iterator<Resource> it = resources.iterator();
        while (it.hasNext()) {
            Resource rsrc = it.next();
            xacmlTarg.addResource(rsrc);
        }

        List<Action> actions = new ArrayList<Action>();
        // Actions come only from the provider. Without pp, or without a provider for its extension
        // id, the rule target has no actions.
        if (pp != null) this.createActions(actions, pp.getTarget(), pp.getActions());
        Iterator<Action> actionIt = actions.iterator();
        while (actionIt.hasNext()) {
            Action action = actionIt.next();
            xacmlTarg.addAction(action);
        }

        return xacmlRule;
    }

    private void createResources(List<Resource> resources, AuthzRule rule) {
        // A rule with a null resource list contributes nothing.
        if (rule.getResources() != null) {
            Iterator<AuthzResource> it = rule.getResources().iterator();
            while (it.hasNext()) {
                resources.add(this.getResource(it.next()));
            }
        }
    }

    /**
     * Turns a named resource into one Resource holding a single string-equal ResourceMatch. The
     * match compares the name against the urn:oasis:names:tc:xacml:1.0:resource:xpath attribute.
     * For example, the name "/a/b" matches a request whose resource xpath attribute is the string
     * "/a/b". A resource with a null name yields null.
     */
    private Resource getResource(AuthzResource resource) {
        String name = resource.getName();
        if (name != null) {
            List<ResourceMatch> matches = new ArrayList<ResourceMatch>();

            ResourceMatch match = null;
            try {
                match = createResourceMatch(FUNCTION_STRING_EQUAL, "http://www.w3.org/2001/XMLSchema#string", name,
                        "http://www.w3.org/2001/XMLSchema#string", "urn:oasis:names:tc:xacml:1.0:resource:xpath");
            } catch (FunctionNotFoundException e) {
                e.printStackTrace();
            }
            matches.add(match);

            return createResource(matches);
        } else {
            return null;
        }
    }

    /**
     * For a rule exit with policy ref id "P7", builds set "rule-exit-P7". The set holds a single
     * reference to policy "P7" and one combiner parameter per entry in the exit's parameter map.
     */
    private PolicySet buildRuleExit(AuthzRuleExit ruleExit) throws XACMLConfigurationException, PolicyException,
            AlgorithmNotFoundException {
        String id = "rule-exit-" + ruleExit.getPolicyRefId();
        PolicySet set = createPolicySet(id, DENY_OVERRIDES_COMBINING_ALGORITHM);
        set.setTarget(xacmlFactory.createTarget());

        PolicyReference pRefId = xacmlFactory.createPolicyIdReference(ruleExit.getPolicyRefId());
        set.addEvaluationTarget(pRefId);

        // Parameters are added in the map's iteration order. Every value is typed as a string,
        // whatever it holds.
        Iterator<Map.Entry<String, String>> it = ruleExit.getParameters().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> param = it.next();
            AttributeValue attrVal = createAttributeValue("http://www.w3.org/2001/XMLSchema#string", param.getValue());
            // Each parameter is bound to the referenced policy's id. This way the referenced
            // policy, not this set, is the one the parameter applies to.
            CombinerParameter combinerParam = new PolicyCombinerParameter(ruleExit.getPolicyRefId(), param.getKey(), attrVal);
            set.addCombinerParameter(combinerParam);
        }

        return set;
    }

    private void createActions(List<Action> actions, IPolicyAttachmentPointVO target, List<String> strActions)
            throws FunctionNotFoundException, TSPMException {
        // The provider is chosen by the attachment point's extension id. A null provider or a null
        // result adds nothing to the list.
        IAuthzResourceTargetProvider resourceTargetProvider = XACMLTargetProviderUtil.getInstance().getResourceTargetProvider(
                target.getExtensionId());

        if (resourceTargetProvider != null) {
            List<Action> toAdd = resourceTargetProvider.createActions(target, strActions);
            if (toAdd != null) {
                actions.addAll(toAdd);
            }
        }
    }

    private void createResources(List<Resource> resources, IPolicyAttachmentPointVO target) throws URISyntaxException,
            TSPMException, FunctionNotFoundException {
        // Uses the same provider lookup as createActions, but asks the provider for resources.
        IAuthzResourceTargetProvider resourceTargetProvider = XACMLTargetProviderUtil.getInstance().getResourceTargetProvider(
                target.getExtensionId());

        if (resourceTargetProvider != null) {
            List<Resource> toAdd = resourceTargetProvider.createResources(target);
            if (toAdd != null) {
                resources.addAll(toAdd);
            }
        }
    }

    /**
     * Wraps the root Apply of the condition tree in a Condition. Factory, missing-parameter and
     * syntax failures all become PolicyException.
     */
    private Condition createXacmlCondition(PermissionPolicy pp, IAuthzCondition authzCondition) throws TSPMException {
        try {
            Condition condition = xacmlFactory.createCondition();
            Apply conditionApply = createXacmlApplyHelper(pp, authzCondition);
            condition.setFunction(conditionApply);
            return condition;
        } catch (FunctionNotFoundException e) {
            throw new PolicyException(e);
        } catch (NoSuchRuleParameterException e) {
            throw new PolicyException(e);
        } catch (XACMLSyntaxException e) {
            throw new PolicyException(e);
        }
    }

    /**
     * Recurses over the condition tree, so the Apply tree mirrors it. For example, and(a, or(b,
     * c)) gives an "and" Apply whose arguments are the Apply for a and an "or" Apply holding the
     * Applies for b and c. Subcondition order is kept as argument order.
     */
    private Apply createXacmlApplyHelper(PermissionPolicy pp, IAuthzCondition authzCondition) throws TSPMException,
            FunctionNotFoundException {
        Apply apply = null;
        if (authzCondition instanceof AuthzCompoundCondition) {
            apply = xacmlFactory.createApply(authzCondition.getFunctionURI());
            // Make a recursive call to generate the apply(s) for the
            // subconditions
            AuthzCompoundCondition compCond = (AuthzCompoundCondition) authzCondition;
            for (IAuthzCondition cond : compCond.getSubconditions()) {
                apply.addArgument(createXacmlApplyHelper(pp, cond));
            }
        } else if (authzCondition instanceof AuthzSimpleCondition) {
            apply = xacmlFactory.createApply(authzCondition.getFunctionURI());
            populateApplyForSimpleCondition(apply, pp, (AuthzSimpleCondition) authzCondition);
        } else if (authzCondition instanceof AuthzExternalCallCondition) {
            if (log.isLoggable(Level.FINE)) {
                log.fine("Using factory to create external function Apply object");
            }

            // The function URI of the external call condition selects the Apply's function. The
            // call's own URI and parameters follow as arguments.
            apply = xacmlFactory.createApply(authzCondition.getFunctionURI());
            populateApplyForExternalCall(apply, (AuthzExternalCallCondition) authzCondition);
        }

        return apply;
    }

    /*
     * Adds the external call URI followed by its parameters as string
     * arguments of the apply.
     */
    private void populateApplyForExternalCall(Apply apply, AuthzExternalCallCondition extCall)
            throws FunctionNotFoundException, PolicyException {
        // For a call with parameters ["p", "q"], the apply gets three string arguments: the call
        // URI, "p", then "q". A null or empty parameter list leaves just the URI.
        AttributeValue value = createAttributeValue(DataTypes.STRING.toString(), extCall.getExternalCallURI());
        apply.addArgument(value);

        if (extCall.getParameters() != null && !extCall.getParameters().isEmpty()) {
            for (String param : extCall.getParameters()) {
                value = createAttributeValue(DataTypes.STRING.toString(), param);
                apply.addArgument(value);
            }
        }
    }

    /**
     * Produces operand 1 or 2 of a simple condition. A literal operand becomes a typed
     * AttributeValue. An attribute operand becomes a designator or selector, looked up by alias in
     * the service's rule-parameter configuration. When the function does not accept a bag for that
     * operand, the attribute is wrapped in the data type's one-and-only Apply. Only argument
     * numbers 1 and 2 yield an expression; any other number yields null.
     */
    private IExpression createApplyArgument(AuthzSimpleCondition simpleCond, int argumentNum, String serviceId)
            throws TSPMException, FunctionNotFoundException {
        // get a handle on the function for reuse
        AuthzFunction function = AuthzFunctionMap.getInstance().getFunction(simpleCond.getFunctionURI());

        IExpression attributeExpression = null;
        // Check the argument number passed to see which argument of the
        // condition function we're generating for
        if (argumentNum == 1) {
            String dataType = simpleCond.getOperand1_attributeValueDataTypeURI();
            // See if this arg is an attribute (as opposed to a literal)
            if (simpleCond.isOperand1AnAttribute()) {
                // If it is just create the Designator/Selector and add to the
                // apply
                IConfiguredRuleParameterVO attribute1 = RuleParameterRetriever.getInstance().getServiceAttributeInfo(
                        simpleCond.getOperand1_attributeAlias(), ServiceVOFactory.createStructurePointVO(serviceId));

                // With no service (an unconfigured export) there is no configuration: the attribute is
                // named by its alias, with the condition's data type.
                AttributeSource attrSrc = attribute1 == null ? xacmlFactory.createEnvironmentAttributeDesignator(
                        simpleCond.getOperand1_attributeAlias(), dataType) : this.getAttrSource(attribute1);
                attributeExpression = attrSrc;

                // If its not multiple value allowed
                if (!function.isMultiValueOperand(1)) {
                    // We want to ensure this attribute gets past the Bag
                    // (generator) so
                    // add a "one-and-only" function wrapper
                    Apply attributeApply = this.createOneAndOneOnlyApplyFunction(dataType);
                    attributeApply.addArgument(attributeExpression);

                    return attributeApply;
                }
            } else {
                // Need to create a value based on the data type and value
                // provided by the authzCondition
                AttributeValue av = this.createAttributeValue(simpleCond.getOperand1_attributeValueDataTypeURI(), simpleCond
                        .getOperand1_attributeValueValue());
                attributeExpression = av;
            }
            // Add attribute expression as argument
            return attributeExpression;

        } else if (argumentNum == 2) {
            String dataType = simpleCond.getOperand2_attributeValueDataTypeURI();
            // See if this arg is an attribute (as opposed to a literal)
            if (simpleCond.isOperand2AnAttribute()) {

                // If it is just create the Designator/Selector and add to the
                // apply
                AttributeSource attrSrc2 = null;
                IStructurePointVO svcInfo = ServiceVOFactory.createStructurePointVO(serviceId);
                RuleParameterRetriever attrRetriever = RuleParameterRetriever.getInstance();
                IConfiguredRuleParameterVO attribute2 = attrRetriever.getServiceAttributeInfo(simpleCond
                        .getOperand2_attributeAlias(), svcInfo);

                // Operand 2 follows the same rules as operand 1: an unconfigured alias becomes an
                // environment designator named by the alias, typed with the condition's data type.
                attrSrc2 = attribute2 == null ? xacmlFactory.createEnvironmentAttributeDesignator(
                        simpleCond.getOperand2_attributeAlias(), dataType) : this.getAttrSource(attribute2);
                attributeExpression = attrSrc2;

                // If its not multiple value allowed
                if (!function.isMultiValueOperand(2)) {
                    // We want to ensure this attribute gets past the Bag
                    // (generator) so
                    // add a "one-and-only" function wrapper
                    Apply attributeApply = this.createOneAndOneOnlyApplyFunction(dataType);
                    attributeApply.addArgument(attributeExpression);

                    return attributeApply;
                }
            } else {
                AttributeValue av = this.createAttributeValue(simpleCond.getOperand2_attributeValueDataTypeURI(), simpleCond
                        .getOperand2_attributeValueValue());
                attributeExpression = av;
            }
            return attributeExpression;

        } else {
            log.fine("Attempt to generate condition function with unsupported number of arguments.");
            return null;
        }

    }

    /**
     * An attribute configured with type ATTRIBUTE_TYPE_REQUEST_XPATH becomes a selector that
     * addresses the request by its attribute id. Every other type becomes a category-based
     * designator.
     */
    private AttributeSource getAttrSource(IConfiguredRuleParameterVO attrVO) {
        AttributeSource attributeSrc = null;
        Object attributeObject;

        if ("ATTRIBUTE_TYPE_REQUEST_XPATH".equals(attrVO.getAttributeType())) {
            attributeObject = this.createAttributeSelector(attrVO);
        } else {
            attributeObject = this.createAttributeDesignator(attrVO);
        }

        return (AttributeSource) attributeObject;
    }

    /**
     * Suffixes are always appended to the original input, not to an already suffixed id. If "r"
     * and "r:1" are taken, the result is "r:2". The chosen id is recorded before returning, so
     * later calls see it as used.
     */
    private String resolveRuleIdCollisions(String inputId) {
        // Appends an increasing number to the id until it is not yet in the
        // set of used rule ids

        String outputId = inputId;
        int i = 1;
        while (ruleIdSet.contains(outputId)) {
            outputId = inputId + ":" + (i++);
        }

        ruleIdSet.add(outputId);

        return outputId;
    }

    private void populateApplyForSimpleCondition(Apply apply, PermissionPolicy pp, AuthzSimpleCondition simpleCond)
            throws TSPMException, FunctionNotFoundException {
        AuthzFunction function = AuthzFunctionMap.getInstance().getFunction(simpleCond.getFunctionURI());
        // Without a permission policy there is no service id, and attribute lookups fall back to
        // environment designators.
        String serviceId = pp == null ? null : pp.getIdInfo().getServiceId();
        // If current function is reverse operand, instantiate second operand
        // first
        if (function.isReverseOperands()) {
            apply.addArgument(this.createApplyArgument(simpleCond, 2, serviceId));
            apply.addArgument(this.createApplyArgument(simpleCond, 1, serviceId));

        } else {
            apply.addArgument(this.createApplyArgument(simpleCond, 1, serviceId));
            apply.addArgument(this.createApplyArgument(simpleCond, 2, serviceId));

        }
    }

    /**
     * The argument is either a data-type URI, recognized by containing ':', which is used as is,
     * or a DataTypes name such as "STRING", which is translated to its URI first. The returned
     * Apply has no arguments; the caller adds the bag expression.
     */
    protected Apply createOneAndOneOnlyApplyFunction(String attributeDataType) throws FunctionNotFoundException {
        // attributeDataType is a data-type URI, or a DataTypes constant name that is translated.
        String attributeXacmlDataTypeId = attributeDataType.indexOf(':') < 0
                ? DataTypeUtil.toDataTypeUri(DataTypes.valueOf(attributeDataType)) : attributeDataType;
        // The one-and-only function is looked up by data-type URI in AuthzFunctionMap.
        AuthzFunction oneAndOnlyFunction = (AuthzFunction) AuthzFunctionMap.getInstance().getDatatypeOneAndOnlyOneFunctionMap().get(
                attributeXacmlDataTypeId);
        Apply toRet = xacmlFactory.createApply(oneAndOnlyFunction.getFunctionURI());
        return toRet;
    }

    protected AttributeSelector createAttributeSelector(IConfiguredRuleParameterVO attribute) {
        // The configured data type is a DataTypes name and is always translated to its URI here.
        String attributeXacmlDataTypeId = DataTypeUtil.toDataTypeUri(DataTypes.valueOf(attribute.getDataType()));
        AttributeSelector toRet = xacmlFactory.createAttributeSelector(attribute.getAttributeId(), attributeXacmlDataTypeId,
                true);
        return toRet;
    }

    /**
     * The attribute's category chooses the designator kind: "action", "environment", "resource" or
     * "subject". Subject designators use the access-subject category. Each kind carries the
     * configured issuer. Any other category is logged at FINE and yields null.
     */
    protected AttributeDesignator createAttributeDesignator(IConfiguredRuleParameterVO attribute) {
        AttributeDesignator toRet = null;

        String attributeXacmlDataTypeId = DataTypeUtil.toDataTypeUri(DataTypes.valueOf(attribute.getDataType()));
        if ("action".equals(attribute.getCategory())) {
            toRet = xacmlFactory.createActionAttributeDesignator(attribute.getAttributeId(), attributeXacmlDataTypeId);
            toRet.setIssuer(attribute.getIssuer());
        } else if ("environment".equals(attribute.getCategory())) {
            toRet = xacmlFactory.createEnvironmentAttributeDesignator(attribute.getAttributeId(), attributeXacmlDataTypeId);
            toRet.setIssuer(attribute.getIssuer());
        } else if ("resource".equals(attribute.getCategory())) {
            toRet = xacmlFactory.createResourceAttributeDesignator(attribute.getAttributeId(), attributeXacmlDataTypeId);
            toRet.setIssuer(attribute.getIssuer());
        } else if ("subject".equals(attribute.getCategory())) {
            toRet = xacmlFactory.createSubjectAttributeDesignator(attribute.getAttributeId(), attributeXacmlDataTypeId,
                    "urn:oasis:names:tc:xacml:1.0:subject-category:access-subject");
            toRet.setIssuer(attribute.getIssuer());
        } else {
            log.fine("Attribute \"" + attribute.getName() + "\" specified with invalid category / request-section of \""
                    + attribute.getCategory() + "\"");
        }

        return toRet;
    }

    /**
     * Converts the string value to the Java object matching its data type. Dates, times and
     * dateTimes are parsed by AuthzUtil. A type URI matched by none of the branches keeps a null
     * value. URI and date parse errors become PolicyException, while NumberFormatException from
     * integer or double propagates unchecked.
     */
    private AttributeValue createAttributeValue(String dataType, String value) throws PolicyException {
        Object objValue = null;
        // dataType is a data-type URI, or a DataTypes name that is translated
        String dataTypeURI = dataType.indexOf(':') < 0 ? DataTypeUtil.toDataTypeUri(DataTypes.valueOf(dataType)) : dataType;
        try {
            if ("http://www.w3.org/2001/XMLSchema#anyURI".equals(dataTypeURI)) {
                objValue = new URI(value);
            } else if ("http://www.w3.org/2001/XMLSchema#boolean".equals(dataTypeURI)) {
                // Boolean yields true only for "true", ignoring case; any other text, including
                // null, gives false.
                objValue = new Boolean(value);
            } else if ("http://www.w3.org/2001/XMLSchema#date".equals(dataTypeURI)) {
                objValue = AuthzUtil.getDateForString(value);
            } else if ("http://www.w3.org/2001/XMLSchema#dateTime".equals(dataTypeURI)) {
                objValue = AuthzUtil.getDateTimeForString(value);
            } else if ("http://www.w3.org/2001/XMLSchema#double".equals(dataTypeURI)) {
                objValue = new Double(value);
            } else if ("http://www.w3.org/2001/XMLSchema#integer".equals(dataTypeURI)) {
                objValue = new Integer(value);
            } else if ("http://www.w3.org/2001/XMLSchema#string".equals(dataTypeURI)) {
                objValue = value;
            } else if ("http://www.w3.org/2001/XMLSchema#time".equals(dataTypeURI)) {
                objValue = AuthzUtil.getTimeForString(value);
            }

            AttributeValue av = new AttributeValue(dataTypeURI, objValue);
            return av;
        } catch (ParseException pe) {
            throw new PolicyException(pe);
        } catch (URISyntaxException e) {
            throw new PolicyException(e);
        }
    }

}
