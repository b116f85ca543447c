/*
 * Provides the shared behaviour of function expressions that implement the XACML Apply interface.
 * It stores the argument expressions and gives fixed answers for evaluation, data type, constancy
 * and optimization. Subclasses supply only their function URI and a newInstance factory, which
 * copy() uses to build an object of the same subclass.
 */
package com.ibm.tspm.filenet.policy.authz.core.customfunction;

import com.ibm.sec.authz.xacml.policy.Apply;
import com.ibm.sec.authz.xacml.policy.IExpression;
import com.ibm.sec.authz.xacml.provider.RequestContext;
import com.ibm.sec.authz.xacml.provider.XACMLProcessingException;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public abstract class DummyEasBase implements Apply {
	public static final String EasPermit_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";
	public static final String EasPermit_java_copyright = "Licensed Materials - Property of IBM\n" + 
			                                      "5724-S24\n" + 
			                                      "(C) Copyright IBM Corporation 2008. All Rights Reserved.\n" + 
			                                      "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" + 
			                                      "restricted by GSA ADP Schedule Contract with IBM Corp.\n";
	public static final Logger log = Logger.getLogger(DummyEasBase.class.getName());

	/**
	 * Starts empty and is replaced outright by setArguments. After that, getArguments, addArgument
	 * and resetArguments all act on whichever list was set last, including a list the caller still
	 * holds.
	 */
	private List<IExpression> arguments = new ArrayList<IExpression>();

	public DummyEasBase() {
	}

	public void addArgument(IExpression arg) {
		this.arguments.add(arg);
	}

	protected abstract DummyEasBase newInstance();

	public Apply copy() {
		DummyEasBase copyObj = newInstance();
		List<IExpression> copyArgs = new ArrayList<IExpression>();
		// The list is new but the IExpression elements are the same objects, so the copy can gain
		// or lose arguments independently while sharing each argument.
		copyArgs.addAll(arguments);
		copyObj.setArguments(copyArgs);
		return copyObj; 
	}

	public List<IExpression> getArguments() {
		return this.arguments;
	}

	public boolean isOptimizable() {
		return false;
	}
	
	public void resetArguments() {
		this.arguments.clear();
	}

	public void setArguments(List<IExpression> args) {
		this.arguments = args;
	}

	public boolean validateArguments() {
		return true;
	}

	public void prepare() {
	}

	public Object evaluateExpression(RequestContext context)
			throws XACMLProcessingException {
		return null;
	}

	public String getDataType() {
		// Declares the result type as XML Schema boolean.
		return "http://www.w3.org/2001/XMLSchema#boolean";
	}

	public boolean isConstant() {
		return false;
	}

	public void close() {
	}
}
