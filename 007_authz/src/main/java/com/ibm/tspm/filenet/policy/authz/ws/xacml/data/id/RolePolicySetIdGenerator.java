package com.ibm.tspm.filenet.policy.authz.ws.xacml.data.id;

import com.ibm.tspm.datamodel.exception.MalformedIdException;
import com.ibm.tspm.datamodel.shared.util.UUIDGenerator;

import java.util.StringTokenizer;
import java.util.logging.Logger;

//
// This id generator tries to balance readability (for debugging) with opaqueness.
//  It provides forward and reverse mapping functions between id and object.
//
/**
 * An implementation of an IdGenerator.
 *  This is the ID/Name implementation for Role Policy Sets.
 */
public class RolePolicySetIdGenerator extends IdGenerator {
	
	public static final String RolePolicySetIdGenerator_java_sourceCodeID = 
		"$Id: %Z%%M%    %I%  %W%  %G%  %U% $";
    public static final String RolePolicySetIdGenerator_java_copyright =
        "Licensed Materials - Property of IBM\n" +
        "5724-S24\n" +
        "(C) Copyright IBM Corporation 2008. All Rights Reserved.\n" +
        "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" +
        "restricted by GSA ADP Schedule Contract with IBM Corp.\n";
    public static final Logger log = Logger.getLogger(RolePolicySetIdGenerator.class.getName());
	
	public static final String RPS_PREFIX = "RPS";
	public static final String ROLE_SUFFIX = "role";
	public static final String POLICY_PREFIX = "policy";

	/**
	 * See interface doc for Generator class.
	 * @param idInfo service name, policy id and role ids, each separated by ":" in ID
	 */
	public static String generateId(IdGenInfo idInfo) {
		// Example: service "HR App", policy "P1", roles ["a","b"] give
		// "RPS:HR_App:policy:P1:rolea:roleb:role:<uuid>". The trailing UUID makes every call
		// return a different id for the same input.
		StringBuffer buf = new StringBuffer();
		buf.append(RPS_PREFIX).append(":");
		buf.append(makeValidName(idInfo.getServiceName())).append(":");
		
		// add policy as an element of the id
		buf.append(POLICY_PREFIX).append(":");
		buf.append(idInfo.getPolicyId());
		
		for ( String roleId : idInfo.getRoleIds() ) {
			buf.append(":"+ROLE_SUFFIX).append(roleId);
		}
		buf.append(":"+ROLE_SUFFIX);
		buf.append(":"+UUIDGenerator.generateUUID());
		
		log.fine("RolePolicySetIdGenerator created ID: "+buf.toString());
		return buf.toString();
	}
	
	/**
	 * Replaces blanks with underscores.
	 */
	static String makeValidName(String name) {
		// Null passes through unchanged. Only the space character is replaced, so tabs and other
		// whitespace stay as they are.
		if (name != null) {
		int i = name.indexOf(' ');
		if (i != -1)  {
			String ret = name.replace(' ', '_');
			return ret;
		} }
		return name;
	}

	public static IdGenInfo parseId(String id) throws MalformedIdException {
		IdGenInfo idInfo = new IdGenInfo();
		StringTokenizer st = new StringTokenizer(id,":");
		
		if (st.hasMoreTokens()) {
			String prefix = st.nextToken();
			if (!RPS_PREFIX.equals(prefix))
				throw new MalformedIdException("Expected prefix \"" + RPS_PREFIX + "\"");
			
			// Any token after the prefix is taken as the service name, without checking it.
			String svcName = st.hasMoreTokens() ? st.nextToken() : null; //svc name != svc id
			idInfo.setServiceName(svcName);
			// Skip the policy marker; the policy id follows it.
			if (st.hasMoreTokens())
				st.nextToken();
			idInfo.setPolicyId(st.hasMoreTokens() ? st.nextToken() : null);
			String tok = st.hasMoreTokens() ? st.nextToken() : null;
			// Every token before the lone "role" token is a role id with "role" in front of it. If
			// the id has no "role" token, the tokens run out and the suffix check below throws
			// MalformedIdException.
			while (tok != null && !ROLE_SUFFIX.equals(tok)) {
				String roleName = tok.startsWith(ROLE_SUFFIX) ? tok.substring(ROLE_SUFFIX.length()) : tok;
				idInfo.getRoleIds().add(roleName);
				
				tok = st.hasMoreTokens() ? st.nextToken() : null;
			}
			String suffix = tok;
			// validate suffix
			if (!ROLE_SUFFIX.equals(suffix))
				throw new MalformedIdException("Expected suffix \"" + ROLE_SUFFIX + "\"");
			return idInfo;
		} else {
			throw new MalformedIdException("id argument is null");
		}
	}
}
