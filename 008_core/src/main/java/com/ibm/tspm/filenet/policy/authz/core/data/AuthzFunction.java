package com.ibm.tspm.filenet.policy.authz.core.data;

import java.io.Serializable;
import java.util.logging.Logger;

/**
 * Describes a function by URI and name, with one multi-value flag per operand and a flag for
 * swapping operand order.
 */
public class AuthzFunction implements Serializable{
	private static final long serialVersionUID = -7512480813453151003L;
	public static final String AuthzFunction_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";
	public static final String AuthzFunction_java_copyright = "Licensed Materials - Property of IBM\n" + 
			                                      "5724-S24\n" + 
			                                      "(C) Copyright IBM Corporation 2008. All Rights Reserved.\n" + 
			                                      "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" + 
			                                      "restricted by GSA ADP Schedule Contract with IBM Corp.\n";
	public static final Logger log = Logger.getLogger(AuthzFunction.class.getName());

	protected String functionURI;
	protected String functionName;

	/**
	 * One flag per operand; slot 0 holds operand 1.
	 */
	protected boolean[] multiValueOperands;
	protected boolean reverseOperands;

	/**
	 * Creates a function taking the given number of operands.
	 */
	protected AuthzFunction(int numOperands) {
		// The array length is fixed here, so the operand count cannot change later. All flags
		// start false.
		this.multiValueOperands = new boolean[numOperands];
		this.reverseOperands = false;
	}

	/**
	 * Get the function URI.
	 * 
	 * @return the function URI
	 * 
	 */
	public String getFunctionURI() {
		return functionURI;
	}

	/**
	 * Get the name of the function
	 * @return the function name
	 */
	public String getFunctionName() {
		return functionName;
	}
	
	/**
	 * Set the function name
	 * @param functionName
	 */
	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}

	/**
	 * Set the function URI value.
	 * 
	 * @param url
	 *            the function URI value
	 */
	public void setFunctionURI(String url) {
		functionURI = url;
	}
	
	// operandIndex is 1-based
	public void setTakesMultiValueOperand(int operandIndex, boolean isMultiValue) {
		// operandIndex must be from 1 to numOperands. 0, or any value above the count, throws
		// ArrayIndexOutOfBoundsException.
		multiValueOperands[operandIndex-1] = isMultiValue;
	}
	
	public boolean isMultiValueOperand(int operandIndex) {
		// Uses the same 1-based index rule as the setter.
		return multiValueOperands[operandIndex-1];
	}

	/**
	 * @return true if the operands need to be reversed
	 */
	public boolean isReverseOperands() {
		return reverseOperands;
	}

	/**
	 * @param reverseOperands whether or not the operands need to be reversed (order swapped)
	 */
	public void setReverseOperands(boolean reverseOperands) {
		this.reverseOperands = reverseOperands;
	}

}
