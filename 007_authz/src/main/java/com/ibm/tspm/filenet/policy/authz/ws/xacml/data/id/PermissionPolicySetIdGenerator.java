package com.ibm.tspm.filenet.policy.authz.ws.xacml.data.id;

import com.ibm.tspm.datamodel.exception.MalformedIdException;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzFactory;

import java.util.StringTokenizer;
import java.util.logging.Logger;

//
// This id generator tries to balance readability (for debugging) with opaqueness.
//  It provides forward and reverse mapping functions between id and object.
//
/**
 * An implementation of an IdGenerator.
 *  This is the ID/Name implementation for Permission Policy Sets.
 */
public class PermissionPolicySetIdGenerator extends IdGenerator {
	
	public static final String PermissionPolicySetIdGenerator_java_sourceCodeID = 
		"$Id: %Z%%M%    %I%  %W%  %G%  %U% $";
    public static final String PermissionPolicySetIdGenerator_java_copyright =
        "Licensed Materials - Property of IBM\n" +
        "5724-S24\n" +
        "(C) Copyright IBM Corporation 2008. All Rights Reserved.\n" +
        "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" +
        "restricted by GSA ADP Schedule Contract with IBM Corp.\n";
	
	public static final String PPS_PREFIX = "PPS";
	public static final String PPS_SUFFIX = "pps";

    public static final Logger log = Logger.getLogger(PermissionPolicySetIdGenerator.class.getName());
	
	/**
	 * See interface doc for Generator class.
	 * @param idInfo target name, policy id and role ids, each separated by ":" in ID
	 */
	public static String generateId(IdGenInfo idInfo) {
		// Example: target "Approve Loan", policy "P1", roles ["r1","r2"] give
		// "PPS:Approve_Loan:P1:r1:r2:pps". Blanks are replaced only in the target name. A ":"
		// inside the policy or a role id adds extra fields. A null target or policy appears as
		// "null".
		StringBuffer buf = new StringBuffer();
		buf.append(PPS_PREFIX).append(":");
		buf.append(RolePolicySetIdGenerator.makeValidName(idInfo.getTargetName())).append(":");
		buf.append(idInfo.getPolicyId()).append(":");  //Policy (or system) that this PPS belongs to (e.g. ACME)
		for ( String roleId : idInfo.getRoleIds() ) {
			buf.append(roleId).append(":");
		}
		buf.append(PPS_SUFFIX);
		log.fine("PermissionPolicySetIdGenerator created ID: "+buf.toString());
		return buf.toString();
	}
	
	public static IdGenInfo parseId(String id) throws MalformedIdException {
		IdGenInfo idInfo = new IdGenInfo();
		// Consecutive ":" delimiters are collapsed, so empty fields disappear and the fields after
		// them shift left.
		StringTokenizer st = new StringTokenizer(id,":");
		
		// An id that is empty or made only of ":" has no tokens and ends up in the else branch. An
		// id with too few fields makes nextToken throw NoSuchElementException.
		if (st.hasMoreTokens()) {
			String prefix = st.nextToken();
			if (!PPS_PREFIX.equals(prefix))
				throw new MalformedIdException("Expected prefix \"" + PPS_PREFIX + "\"");
			
			// skip target name and policy id
			st.nextToken();
			st.nextToken();
			String suffix = st.nextToken();
			// skip role ids; the last token is the suffix
			while (st.hasMoreTokens()) {
				suffix = st.nextToken();
			}
			// validate suffix
			if (!PPS_SUFFIX.equals(suffix))
				throw new MalformedIdException("Expected suffix \"" + PPS_SUFFIX + "\"");
			AuthzFactory.createAuthzSubject();
			return idInfo;
		} else {
			throw new MalformedIdException("id argument is null");
		}

	}
}
