package com.ibm.tspm.filenet.policy.authz.core.data;

import com.ibm.tspm.osgi.policy.core.visitors.AbstractVisitable;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * The AuthzExternalCallCondition class defines an object that contains
 * the information about a single call to external functionality.
 * The resultComparisonString holds the value the external call result
 * is matched against.
 */
public class AuthzExternalCallCondition extends AbstractVisitable implements IAuthzCondition {
	private static final String AuthzExternalCallCondition_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";
	public static final String AuthzExternalCallCondition_java_copyright = "Licensed Materials - Property of IBM\n" + 
			                                      "5724-S24\n" + 
			                                      "(C) Copyright IBM Corporation 2008. All Rights Reserved.\n" + 
			                                      "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" + 
			                                      "restricted by GSA ADP Schedule Contract with IBM Corp.\n";
	public static final Logger log = Logger.getLogger(AuthzExternalCallCondition.class.getName());
	
	/** comparison strings to be used for the string match comparison */
	public static final String PERMIT_COMPARISON_STRING = "Permit";
	/**
	 * The alternative to the default PERMIT_COMPARISON_STRING.
	 */
	public static final String DENY_COMPARISON_STRING = "Deny";
	
	/**
	 * Represents an alias name for the attribute returned by the call.
	 */
	private String externalCallAlias = null;
	
	/**
	 * Represents the URI to the external call definition
	 */
	private String externalCallURI = null;
	
	/**
	 * Parameters for the external call.
	 */
	private List<String> parameters = null;
	
	/**
	 * Result comparison string will hold comparison value to be used.
	 * By default will be "Permit".
	 */
	private String resultComparisonString = PERMIT_COMPARISON_STRING;
	
	/**
	 * Represents function URI
	 */
	private String functionURI = null;
	
	/**
	 * Default constuctor
	 */
	public AuthzExternalCallCondition() {
		// parameters starts empty and no method sets it to null, so add, remove and clear need no
		// null check.
		this.parameters = new ArrayList<String>();
	}
	
	/**
	 * Returns the external call URI to the definition of the external call
	 */
	public String getExternalCallURI() {
		return this.externalCallURI;
	}

	/**
	 * Sets the external URI value for this condition's external call
	 * @param externalCallURI
	 */
	public void setExternalCallURI(String externalCallURI) {
		this.externalCallURI = externalCallURI;
	}

	/**
	 * Returns the list of parameters for this external call object
	 * @return the parameters
	 */
	public List<String> getParameters() {
		// Returns the live list; changes to it change this condition.
		return this.parameters;
	}
	
	/**
	 * Add the parameter to this external call condition.
	 * @param param
	 */
	public void addParameter(String param) {
		// Repeats are kept and the order of addition is preserved.
		this.parameters.add(param);
	}
	
	/**
	 * Removes the parameter from this external call condition
	 * @param param
	 */
	public void removeParameter(String param) {
		// Removes only the first equal entry, so a parameter added twice remains once.
		this.parameters.remove(param);
	}
	
	/**
	 * Removes all parameters from this external call condition
	 *
	 */
	public void clearParameters() {
		this.parameters.clear();
	}

	/**
	 * Starts as null, unlike resultComparisonString, which starts as "Permit".
	 */
	public String getFunctionURI() {
		return this.functionURI;
	}
	
	/**
	 * Sets the function URI of this external call condition
	 * @param functionURI
	 */
	public void setFunctionURI(String functionURI) {
		this.functionURI = functionURI;
	}

	/**
	 * Returns string representation of external call object.
	 * The return will be of format:
	 * [externalCallURI=..., resultComparisonString=..., alias=..., parameters={...}]
	 */
	@Override
	public String toString() {
		// Null fields print as "null". The parameters use List.toString, so the list brackets
		// appear inside the braces. For example: [externalCallURI=u,
		// resultComparisonString=Permit, alias=null, parameters={[a, b]}]. functionURI is not
		// included.
		StringBuffer out = new StringBuffer();
		out.append("[externalCallURI=").append(this.externalCallURI);
		out.append(", resultComparisonString=").append(resultComparisonString);
		out.append(", alias=").append(this.externalCallAlias);
		out.append(", parameters={").append(this.parameters).append("}]");
		return out.toString();
	}

	/**
	 * Returns the value specified for the resultComparisonString
	 * @return the result comparison string
	 */
	public String getResultComparisonString() {
		return resultComparisonString;
	}

	/**
	 * Sets the value to be used for the result comparison.
	 * Expected values:
	 * PERMIT_COMPARISON_STRING, DENY_COMPARISON_STRING
	 * @param resultComparisonString
	 */
	public void setResultComparisonString(String resultComparisonString) {
		// The value is stored as given, with no check against the two constants, so any string or
		// null is accepted.
		this.resultComparisonString = resultComparisonString;
	}

	public String getExternalCallAlias() {
		return externalCallAlias;
	}

	public void setExternalCallAlias(String externalCallAlias) {
		this.externalCallAlias = externalCallAlias;
	}
}
