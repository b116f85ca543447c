package com.ibm.tspm.filenet.policy.authz.core.data;

import com.ibm.tspm.osgi.policy.core.visitors.IVisitor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

/**
 * The AuthzCompoundCondition class defines an object that contains a
 * list of subconditions combined by a single function.
 * Each subcondition can be either a simple or compound condition.
 */
public class AuthzCompoundCondition implements IAuthzCondition,
		Serializable {
	private static final long serialVersionUID = 4990441169576151294L;
	public static final String SimpleCondition_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";
	public static final String SimpleCondition_java_copyright = "Licensed Materials - Property of IBM\n" + 
			                                      "5724-S24\n" + 
			                                      "(C) Copyright IBM Corporation 2008. All Rights Reserved.\n" + 
			                                      "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" + 
			                                      "restricted by GSA ADP Schedule Contract with IBM Corp.\n";
	public static final Logger log = Logger.getLogger(AuthzCompoundCondition.class.getName());

	// the URI of the function to use
	protected String functionURI;

	// collection of subconditions associated with this condition
	protected List<IAuthzCondition> subconditions;

	/**
	 * Returns the function URI.
	 * 
	 * @return the function URI
	 */
	public String getFunctionURI() {
		return this.functionURI;
	}

	/**
	 * Sets the FunctionURI.
	 * 
	 * @param anURI
	 *            the FunctionURI
	 */
	public void setFunctionURI(String anURI) {
		this.functionURI = anURI;
	}
	/**
	 * Hands itself to the visitor's overload for compound conditions.
	 */
	public void accept(IVisitor visitor, Object data) throws Exception {
		visitor.visit(this, data);
	}

	/**
	 * Returns null until the first addSubcondition call. Otherwise it returns the live list, so
	 * changes to it change this condition.
	 */
	public List<IAuthzCondition> getSubconditions() {
		return this.subconditions;
	}

	/**
	 * Add subcondition to this compound condition
	 * 
	 * @param condition
	 */
	public void addSubcondition(IAuthzCondition condition) {
		// The list is created lazily on the first add.
		if (null == this.subconditions) {
			this.subconditions = new ArrayList<IAuthzCondition>();
		}
		this.subconditions.add(condition);
	}

	/**
	 * Remove subcondition from this condition
	 * 
	 * @param condition
	 */
	public void removeSubcondition(IAuthzCondition condition) {
		// If nothing was ever added, the list is still null and this throws NullPointerException.
		// Only the first equal entry is removed.
		this.subconditions.remove(condition);
	}
	
	/**
	 * This comparison ignores order. Lists are equal when both are null, or when they have the
	 * same size and every element here is contained in the other list (by equals). Repeats are not
	 * counted, so [a, a, b] and [a, b, b] compare equal.
	 */
	private boolean sameConditions(List<IAuthzCondition> otherObjConditions){
		/* If both subconditions are null then they are equal, if just one is null then they're not equal */
		if (this.subconditions == null && otherObjConditions == null) {
			return true;
		} else if (this.subconditions != null && otherObjConditions != null && this.subconditions.size() == otherObjConditions.size()) {
			Iterator<IAuthzCondition> condItr = this.subconditions.iterator();
			while(condItr.hasNext()){
				if (!otherObjConditions.contains(condItr.next())) {
					return false;
				}
			}
			/* Made it this far, thus must be the same */
			return true;
		} else {
			return false;
		}
	}

}
