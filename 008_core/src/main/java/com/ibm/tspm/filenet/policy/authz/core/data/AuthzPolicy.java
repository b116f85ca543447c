package com.ibm.tspm.filenet.policy.authz.core.data;

import com.ibm.tspm.datamodel.exception.XMLException;
import com.ibm.tspm.datamodel.vo.IPolicyVO;
import com.ibm.tspm.filenet.policy.authz.core.visitors.xml.PolicyAuthzXMLDeserializer;
import com.ibm.tspm.filenet.policy.authz.core.visitors.xml.PolicyAuthzXMLSerializer;
import com.ibm.tspm.osgi.policy.core.visitors.IVisitable;
import com.ibm.tspm.osgi.policy.core.visitors.IVisitor;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

/**
 * An AuthzPolicy may contain any number of rules, rule exits, subjects,
 * actions and resources.
 */
public class AuthzPolicy implements IVisitable, Serializable {
	private static final long serialVersionUID = -452871527172563299L;
	private static final String AuthzPolicy_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";
	private static final String AuthzPolicy_java_copyright = "Licensed Materials - Property of IBM\n" + 
			                                      "5724-S24\n" + 
			                                      "(C) Copyright IBM Corporation 2008. All Rights Reserved.\n" + 
			                                      "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" + 
			                                      "restricted by GSA ADP Schedule Contract with IBM Corp.\n";
	private static final Logger log = Logger.getLogger(AuthzPolicy.class
			.getName());

	/** Used to sort the rules by their order */
	private static OrderableComparator orderableComparator = new OrderableComparator();

	/* The policy's Id */
	private String id;

	/* The policy's description or name */
	private String description;

	/** User defined Rule Exits */
	private List<AuthzRuleExit> ruleExits = null;

	/** Policy Rules */
	private List<AuthzRule> rules = new ArrayList<AuthzRule>();

	/** Subjects and related information belonging to the policy */
	protected List<AuthzSubject> subjects;
	
	/**actions that can be set on this resource **/
	protected List<String> actions;
	
	/** resources and related information belonging to the policy */
	protected List<AuthzResource> resources;

	/**
	 * Public default constructor.
	 */
	public AuthzPolicy() {
		// Every list starts empty, so the add methods for subjects, actions and resources need no
		// null check.
		ruleExits = new ArrayList<AuthzRuleExit>();
		this.subjects = new ArrayList<AuthzSubject>();
		this.actions = new ArrayList<String>();
		this.resources = new ArrayList<AuthzResource>();
	}

	/**
	 * Hands itself to the visitor's overload for policies, which is also how serialization and
	 * deserialization reach this object.
	 */
	public void accept(IVisitor visitor, Object data) throws Exception {
		visitor.visit(this, data);
	}

	/**
	 * Returns a Collection of this Policy's Rules sorted based on their order
	 * 
	 * @return a Collection of sorted AuthzRule objects
	 */
	public List<AuthzRule> getRules() {
		// Sorts the stored list in place on every call and returns that same list, so changes to
		// it change the policy. Collections.sort is stable, so rules the comparator treats as
		// equal keep their relative order.
		sortRules();
		return this.rules;
	}

	public void addRuleExit(AuthzRuleExit ruleExit) {
		if (this.ruleExits == null) {
			this.ruleExits = new ArrayList<AuthzRuleExit>();
		}
		this.ruleExits.add(ruleExit);
	}

	public void removeRuleExits(AuthzRuleExit ruleExit) {
		this.ruleExits.remove(ruleExit);
	}

	/**
	 * Returns ruleExits.
	 * 
	 * @return the rule exits
	 */
	public List<AuthzRuleExit> getRuleExits() {
		return this.ruleExits;
	}

	/**
	 * The null guard only matters if rules was cleared through other means; the field starts as an
	 * empty list.
	 */
	public void addRule(AuthzRule rule) {
		if (this.rules == null) {
			this.rules = new ArrayList<AuthzRule>();
		}
		// Sorting after each add keeps the list ordered even if getRules() is never called.
		this.rules.add(rule);
		/* Once the rules is added, re-sort it */
		Collections.sort(this.rules, orderableComparator);
	}

	public void removeRule(AuthzRule rule) {
		// Removing an entry does not disturb the order of the others, so no re-sort is needed.
		this.rules.remove(rule);
	}

	/**
	 * Returns the live list; changes to it change the policy.
	 */
	public List<AuthzSubject> getSubjects() {
		return this.subjects;
	}

	public void addSubject(AuthzSubject subject) {
		this.subjects.add(subject);
	}

	public void removeSubject(AuthzSubject subject) {
		this.subjects.remove(subject);
	}

	/**
	 * Any exception from the serializer is wrapped in XMLException, so callers handle one type.
	 */
	public byte[] toXMLBytes() throws XMLException {
		try {
			PolicyAuthzXMLSerializer serializer = PolicyAuthzXMLSerializer
					.getInstance();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			
			serializer.visit(this, out);
			out.flush();
			return out.toByteArray();
		} catch (Exception e) {
			throw new XMLException(e);
		}
	}
	
	/**
	 * Same as toXMLBytes, but the output is written to a string.
	 */
	public String toXML() throws XMLException {
		try {
			PolicyAuthzXMLSerializer serializer = PolicyAuthzXMLSerializer
					.getInstance();
			StringWriter out = new StringWriter();
			serializer.visit(this, out);
			out.flush();
			return out.toString();
		} catch (Exception e) {
			throw new XMLException(e);
		}
	}

	/**
	 * The deserializer fills a fresh empty policy. Any failure is wrapped in XMLException.
	 */
	public static AuthzPolicy fromXML(String xml) throws XMLException {
		try {
			PolicyAuthzXMLDeserializer deserializer = PolicyAuthzXMLDeserializer.getInstance();
			
			AuthzPolicy policy = AuthzFactory.createAuthzPolicy();
			deserializer.visit(policy, xml);
			return policy;

		} catch (Exception e) {
			throw new XMLException(e);
		}
	}

	/**
	 * The parse runs first, so the id and description from the value object replace whatever the
	 * XML set.
	 */
	public static AuthzPolicy fromPolicyVO(IPolicyVO policy) throws XMLException {
		String xml = policy.getPolicyData();
		AuthzPolicy retVal = fromXML(xml);
		retVal.setId(policy.getId());
		retVal.setDescription(policy.getDescription());
		return retVal;
	}

	/**
	 * Sets the ID of the policy.
	 * @param id
	 *            the PolicyID to set.
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Gets the ID of the policy.
	 * @return this.id
	 */
	public String getId() {
		return this.id;
	}

	/**
	 * Gets the description for this policy.
	 * 
	 * @return this.description
	 */
	public String getDescription() {
		return this.description;
	}

	/**
	 * Set the description for this policy.
	 * 
	 * @param description
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	
	/**
	 * Keeps actions free of repeats by equals. Adding the same action twice stores it once.
	 */
	public void addAction(String action) {
		if (this.actions.contains(action) == false)
			this.actions.add(action);
	}
	
	/** Sort the rules collection.  This could be useful, if the rule collection is changed by some other means than the addRule() method  */
	public void sortRules() {
		// Needed when rules were changed through the list returned by getRules(), which bypasses
		// the sort in addRule().
		Collections.sort(rules, orderableComparator);
	}

	public void removeAction(String action) {
		// Removes one occurrence. addAction never adds a repeat, so this removes the action fully
		// unless repeats came in through the list from getActions().
		this.actions.remove(action);
	}

	public List<String> getActions() {
		return this.actions;
	}

	public List<AuthzResource> getResources() {
		return this.resources;
	}

	public void addResource(AuthzResource resource) {
		this.resources.add(resource);
	}

	public void removeResource(AuthzResource resource) {
		this.resources.remove(resource);
	}
}
