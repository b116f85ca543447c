/*
 * Builds the authorization data objects through static methods and keeps no state between calls.
 * Sharing their package lets it reach the protected constructors of AuthzDataType and
 * AuthzFunction. The plain create methods return empty instances, and the others fill in fields.
 * createAuthzRole converts a role mapping by running each of its groups and users through the
 * per-item converters.
 */
package com.ibm.tspm.filenet.policy.authz.core.data;

import com.ibm.tspm.datamodel.vo.IGroupVO;
import com.ibm.tspm.datamodel.vo.IRoleMappingVO;
import com.ibm.tspm.datamodel.vo.IUserVO;

import java.util.logging.Logger;

public class AuthzFactory {
	private static final String AuthzFactory_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";
	public static final String AuthzFactory_java_copyright = "Licensed Materials - Property of IBM\n" + 
			                                      "5724-S24\n" + 
			                                      "(C) Copyright IBM Corporation 2008, 2009. All Rights Reserved.\n" + 
			                                      "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" + 
			                                      "restricted by GSA ADP Schedule Contract with IBM Corp.\n";
	public static final Logger log = Logger
			.getLogger(AuthzFactory.class.getName());

	public static AuthzPolicy createAuthzPolicy() {
		return new AuthzPolicy();
	}
	
	public static AuthzResource createAuthzResource() {
		return new AuthzResource();
	}

	public static AuthzSubject createAuthzSubject() {
		return new AuthzSubject();
	}
	
	public static AuthzRule createAuthzRule() {
		return new AuthzRule();
	}

	public static AuthzRole createAuthzRole() {
		return new AuthzRole();
	}
	
	/**
	 * Copies id and name, then adds one AuthzGroup per group and one AuthzUser per user, in the
	 * order the mapping returns them. A null role, or a null group or user list, throws
	 * NullPointerException when it is dereferenced or iterated.
	 */
	public static AuthzRole createAuthzRole(IRoleMappingVO role) {
		AuthzRole authzRole = createAuthzRole();

		authzRole.setId(role.getId());
		authzRole.setName(role.getName());

		for (IGroupVO group : role.getGroups()) {
			authzRole.addGroup(createAuthzGroup(group));
		}

		for (IUserVO user : role.getUsers()) {
			authzRole.addUser(createAuthzUser(user));
		}

		return authzRole;
	}
	
	/**
	 * Only the user's name is carried over, as the display name.
	 */
	public static AuthzUser createAuthzUser(IUserVO user) {
		AuthzUser authzUser = createAuthzUser();

		authzUser.setDisplayName(user.getName());

		return authzUser;
	}

	/**
	 * Only the group's name is carried over, so dn stays null on the result.
	 */
	public static AuthzGroup createAuthzGroup(IGroupVO group) {
		AuthzGroup authzGroup = createAuthzGroup();

		authzGroup.setDisplayName(group.getName());

		return authzGroup;
	}

	
	public static AuthzUser createAuthzUser() {
		return new AuthzUser();
	}
	
	public static AuthzRuleExit createAuthzRuleExit() {
		return new AuthzRuleExit();
	}
	
	public static AuthzExternalCallCondition createAuthzExternalCallCondition() {
		return new AuthzExternalCallCondition();
	}
	
	public static AuthzGroup createAuthzGroup() {
		return new AuthzGroup();
	}
	
	public static AuthzSimpleCondition createSimpleCondition() {
		return new AuthzSimpleCondition();
	}
	
	public static AuthzCompoundCondition createCompoundCondition() {
		return new AuthzCompoundCondition();
	}
	
	/**
	 * Because AuthzDataType equality and hash code depend on the URI alone, two results with the
	 * same URI but different name keys compare equal.
	 */
	public static AuthzDataType createAuthzDataType(String dataTypeURI, String dataTypeNameKey) {
		AuthzDataType adt = new AuthzDataType();
		adt.setDataTypeURI(dataTypeURI);
		adt.setDataTypeNameKey(dataTypeNameKey);
		return adt;
	}

	public static AuthzFunction createAuthzFunction(String functionURI,
			String functionName, int numOperands) {
		AuthzFunction function = new AuthzFunction(numOperands);
		function.setFunctionName(functionName);
		function.setFunctionURI(functionURI);
		// Counts from 1 because AuthzFunction takes 1-based operand indexes. For numOperands 2
		// this sets slots 0 and 1 to false, marking each operand single-valued. With 0 the loop is
		// skipped, and a negative count already fails in the constructor with
		// NegativeArraySizeException.
		for (int i = 1; i < numOperands + 1; i++) {
			function.setTakesMultiValueOperand(i, false);
		}
		return function;
	}

}
