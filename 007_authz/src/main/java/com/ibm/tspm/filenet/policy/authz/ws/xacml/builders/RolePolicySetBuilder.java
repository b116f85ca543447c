/*
 * Converts a RolePolicySet tree into XACML policy set objects. buildPolicySet creates a
 * deny-overrides policy set for one node and collects its subjects: none for "subject-anyuser", a
 * match-anything subject-id match for "subject-anyauthenticateduser", and otherwise the users and
 * groups mapped to the node's role in the given service. It also collects one xpath string-equal
 * match per named resource and attaches both lists as the set's target. It then recurses into
 * child role sets through the singleton and hands permission policies to
 * PermissionPolicySetBuilder. The singleton must be created with init before getInstance or
 * buildPolicySet is used. createSubjectList separately turns AuthzSubjects into role-attribute
 * subjects.
 */
package com.ibm.tspm.filenet.policy.authz.ws.xacml.builders;

import com.ibm.sec.authz.xacml.config.AlgorithmNotFoundException;
import com.ibm.sec.authz.xacml.config.FunctionNotFoundException;
import com.ibm.sec.authz.xacml.config.XACMLConfigurationException;
import com.ibm.sec.authz.xacml.config.XACMLPolicyFactory;
import com.ibm.sec.authz.xacml.internal.io.XACMLPolicyParser;
import com.ibm.sec.authz.xacml.policy.EvaluationTarget;
import com.ibm.sec.authz.xacml.policy.PolicySet;
import com.ibm.sec.authz.xacml.policy.Resource;
import com.ibm.sec.authz.xacml.policy.ResourceMatch;
import com.ibm.sec.authz.xacml.policy.Subject;
import com.ibm.sec.authz.xacml.policy.SubjectMatch;
import com.ibm.sec.authz.xacml.policy.Target;
import com.ibm.tspm.api.IRoleManager;
import com.ibm.tspm.components.ManagerFactory;
import com.ibm.tspm.datamodel.exception.PolicyException;
import com.ibm.tspm.datamodel.exception.TSPMException;
import com.ibm.tspm.datamodel.vo.IGroupVO;
import com.ibm.tspm.datamodel.vo.IRoleMappingVO;
import com.ibm.tspm.datamodel.vo.IServiceScopePointVO;
import com.ibm.tspm.datamodel.vo.IUserVO;
import com.ibm.tspm.filenet.policy.authz.core.TestObjectManagers;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzResource;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzRole;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzSubject;
import com.ibm.tspm.filenet.policy.authz.ws.xacml.data.PermissionPolicy;
import com.ibm.tspm.filenet.policy.authz.ws.xacml.data.RolePolicySet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

public class RolePolicySetBuilder extends AbstractPolicySetBuilder {

    private static final String sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";
    public static final String RolePolicySetBuilder_java_copyright = 
        "Licensed Materials - Property of IBM\n" +
        "5724-S24\n" +
        "(C) Copyright IBM Corporation 2008, 2009. All Rights Reserved.\n" +
        "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" +
        "restricted by GSA ADP Schedule Contract with IBM Corp.\n";

    public static final Logger log = Logger.getLogger(RolePolicySetBuilder.class.getName());
    
    /**
     * Singleton reference that each call to init replaces; getInstance returns null until init has
     * run at least once.
     */
    private static RolePolicySetBuilder instance;

    /**
     * Stores the factory and parser in inherited fields that the create* helpers of the base
     * builder use.
     */
    private RolePolicySetBuilder(XACMLPolicyFactory factory, XACMLPolicyParser parser) {
        this.xacmlFactory = factory;
        this.xacmlParser = parser;
    }

    public static RolePolicySetBuilder getInstance() {
        return instance;
    }
    
    public static RolePolicySetBuilder init(XACMLPolicyFactory factory, XACMLPolicyParser parser) {
        instance = new RolePolicySetBuilder(factory, parser);
        return instance;
    }
    
    /**
     * Builds one policy set per RolePolicySet node, named by the node's id, and embeds the sets
     * built from its child nodes and permission policies, so the returned object holds the whole
     * subtree.
     */
    public EvaluationTarget buildPolicySet(RolePolicySet rps, IServiceScopePointVO service) throws XACMLConfigurationException, TSPMException {
        try {
            // With deny-overrides, a deny from any nested role set or permission policy wins over
            // permits from the others.
            PolicySet set = createPolicySet(rps.getId(), DENY_OVERRIDES_COMBINING_ALGORITHM);
            List<Subject> subjects = new ArrayList<Subject>();
            populateSubjectList(rps, subjects, service);
            List<Resource> resources = new ArrayList<Resource>();
            populateResourceList(rps, resources);
            // A target is attached when there is at least one subject or resource. For "subject-anyuser"
            // the subject list stays empty, so the target holds only the collected resources.
            if (subjects.size() > 0 || resources.size() > 0) {
                // Resources are added to the target before subjects; a set with neither keeps no
                // target at all.
                Target targ = xacmlFactory.createTarget();
                for (Iterator<Resource> it = resources.iterator(); it.hasNext();) {
                    targ.addResource(it.next());
                }
                for (Iterator<Subject> it = subjects.iterator(); it.hasNext();) {
                    targ.addSubject(it.next());
                }
                set.setTarget(targ);
            }
            // Child nodes are built through getInstance rather than this, so the recursion uses
            // whatever instance init last installed. The same service is passed down, so every
            // level resolves its role mapping against that service.
            for (Iterator<RolePolicySet> it = rps.getChildRPSs().values().iterator();it.hasNext();) {
                set.addEvaluationTarget(RolePolicySetBuilder.getInstance().buildPolicySet(it.next(), service));
            }
            for (Iterator<PermissionPolicy> it = rps.getChildPPSs().iterator(); it.hasNext();) {
                // Each permission policy receives the enclosing policy set that is being built.
                set.addEvaluationTarget(PermissionPolicySetBuilder.getInstance().buildPolicySet(it.next(), set));
            }
            return set;
        } catch (AlgorithmNotFoundException anfe) {
            // A missing combining algorithm is rethrown as the checked PolicyException declared
            // through TSPMException.
            throw new PolicyException(anfe);
        } 
    }

    /**
     * Appends one Resource per AuthzResource in order; a null resource list leaves the output list
     * untouched.
     */
    private void populateResourceList(RolePolicySet rps, List<Resource> argusResources) {
        if (rps.getResources() != null) {
            for (Iterator<AuthzResource> it = rps.getResources().iterator(); it.hasNext();) {
                argusResources.add(getResource(it.next()));
            }
        }
    }

    /**
     * Chooses the subject source from the node's subject type. "subject-anyuser" adds nothing, so
     * only resources constrain the target. Any other type except "subject-anyauthenticateduser"
     * resolves the node's role through the role manager.
     */
    private void populateSubjectList(RolePolicySet rps, List<Subject> argusSubjects, IServiceScopePointVO service) throws TSPMException {
        if (! "subject-anyuser".equals(rps.getSubjectType())) {
            if ("subject-anyauthenticateduser".equals(rps.getSubjectType())) {
                argusSubjects.add(getAnyAuthenticatedUserSubject());
            } else {
                AuthzRole role = rps.getRole();
                // Looks up the mapping by role name within this service and emits every mapped
                // user followed by every mapped group, one Subject each.
                IRoleMappingVO irvo = getRoleManager().getRoleMappingByName(service, role.getName());
                for (Iterator<IUserVO> it = irvo.getUsers().iterator(); it.hasNext();) {
                    argusSubjects.add(getSubject(it.next()));
                }
                for (Iterator<IGroupVO> it = irvo.getGroups().iterator(); it.hasNext();) {
                    argusSubjects.add(getSubject(it.next()));
                }
            }
        }
    }

    /**
     * Matches the subject-id attribute against the regular expression ".*", so any request that
     * carries a subject-id matches. Only anonymous requests without that attribute fall outside
     * the match.
     */
    private Subject getAnyAuthenticatedUserSubject() throws TSPMException {
        String sadAttrId = "urn:oasis:names:tc:xacml:1.0:subject:subject-id";
        SubjectMatch match = null;
        try {
            match = createSubjectMatch(
                    FUNCTION_STRING_REGEX_MATCH,
                    "http://www.w3.org/2001/XMLSchema#string",
                    ".*",
                    "http://www.w3.org/2001/XMLSchema#string",
                    sadAttrId,
                    null);
        } catch (FunctionNotFoundException fnfe) {
            throw new PolicyException(fnfe);
        }
        return createSubject(match);
    }
    
    /**
     * Builds a resource that matches the xpath resource attribute by exact string equality with
     * the resource name. A resource without a name yields null.
     */
    private Resource getResource(AuthzResource resource) {
        String name = resource.getName();
        if (name != null) {
            List<ResourceMatch> matches = new ArrayList<ResourceMatch>();
            ResourceMatch match = null;
            try {
                match = createResourceMatch(
                        FUNCTION_STRING_EQUAL,
                        "http://www.w3.org/2001/XMLSchema#string",
                        name,
                        "http://www.w3.org/2001/XMLSchema#string",
                        "urn:oasis:names:tc:xacml:1.0:resource:xpath");
            } catch (FunctionNotFoundException e) {
                e.printStackTrace();
            }
            matches.add(match);
            return createResource(matches);
        }
        return null;
    }

    /**
     * Takes the attribute from the object type: users match on subject-id and groups on group-id.
     * When a DN is present, it is compared with x500Name equality; otherwise the plain name is
     * compared as a string. Example: a group named "g1" with a null DN gives a string-equal match
     * of "g1" on group-id. Objects of any other type, or a null name, give null.
     */
    private Subject getSubject(Object o) throws TSPMException {
        String name = null;
        String dn = null;
        String sadAttrId = null;
        if (o instanceof IUserVO) {
            name = ((IUserVO)o).getName();
            dn = ((IUserVO)o).getDn();
            sadAttrId = "urn:oasis:names:tc:xacml:1.0:subject:subject-id";
        } else if (o instanceof IGroupVO) {
            name = ((IGroupVO)o).getName();
            dn = ((IGroupVO)o).getDn();
            sadAttrId = "urn:oasis:names:tc:xacml:1.0:subject:group-id";
        }
        
        SubjectMatch match = null;
        if (name != null && sadAttrId != null) {
            try {
                boolean isDN = (dn != null);
                int applyType = isDN ? FUNCTION_X500NAME_EQUAL : FUNCTION_STRING_EQUAL;
                String attributeValue = isDN ? dn : name;
                String dataType = isDN ?
                        "urn:oasis:names:tc:xacml:1.0:data-type:x500Name" :
                        "http://www.w3.org/2001/XMLSchema#string";
                match = createSubjectMatch(
                        applyType,
                        dataType,
                        attributeValue,
                        dataType,
                        sadAttrId,
                        null);
            } catch (FunctionNotFoundException fnfe) {
                throw new PolicyException(fnfe);
            }
            return createSubject(match);
        }
        return null;
    }
    
    /**
     * The command-line test system property switches to a fresh TestRoleManager on each call;
     * without it, the role manager comes from ManagerFactory.
     */
    private IRoleManager getRoleManager() {
        boolean isCmdLineTest = Boolean.parseBoolean(System.getProperty("com.ibm.tspm.filenet.policy.authz.cmdline.test"));
        if (isCmdLineTest) {
            return new TestObjectManagers.TestRoleManager();
        } else {
            return ManagerFactory.getRoleManager();
        }
    }

    /**
     * Builds subjects for a list of AuthzSubjects in order. "subject-anyuser" contributes nothing,
     * "subject-anyauthenticateduser" adds the regex subject, and any other type adds one subject
     * per role. Each of those subjects matches the XACML 2.0 role attribute against the role name
     * by string equality, because no DN is passed.
     */
    public List<Subject> createSubjectList(List<AuthzSubject> subjects) throws TSPMException {
        List<Subject> retVal = new ArrayList<Subject>();
        for (AuthzSubject subj : subjects) {
            String subjectType = subj.getSubjectType();
            if ("subject-anyuser".equals(subjectType)) {
                continue;
            } else if ("subject-anyauthenticateduser".equals(subjectType)) {
                Subject newSubj = getAnyAuthenticatedUserSubject();
                retVal.add(newSubj);
                continue;
            } else {
                for (AuthzRole role: subj.getRoles()) {
                    Subject roleSubj = createSubject("urn:oasis:names:tc:xacml:2.0:subject:role", role.getName(), null);
                    retVal.add(roleSubj);
                }
            }
        }
        return retVal;
    }
    
    /**
     * Same DN-versus-name choice as getSubject, but with the attribute id given by the caller. A
     * null name or attribute id returns null instead of a subject.
     */
    private Subject createSubject(String attributeId, String name, String dn) throws PolicyException {
        if (name != null && attributeId != null) {
            try {
                boolean isDN = (dn != null);
                int applyType = isDN ? FUNCTION_X500NAME_EQUAL : FUNCTION_STRING_EQUAL;
                String attributeValue = isDN ? dn : name;
                String dataType = isDN ?
                        "urn:oasis:names:tc:xacml:1.0:data-type:x500Name" :
                        "http://www.w3.org/2001/XMLSchema#string";
                SubjectMatch match = createSubjectMatch(applyType, dataType, attributeValue, dataType, attributeId, null);
                return createSubject(match);
            } catch (FunctionNotFoundException fnfe) {
                throw new PolicyException(fnfe);
            }
        }
        return null;
    }


}
