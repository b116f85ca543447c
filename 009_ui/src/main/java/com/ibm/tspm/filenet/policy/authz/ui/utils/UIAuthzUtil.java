/*
 * Converts authorization policies in both directions between the UI model (UiPolicy, UiRule,
 * UiResource, UiCondition) and the core Authz model, keeping no state apart from a logger.
 * getAuthzPolicy and getUiPolicy walk a policy's subjects, resources, rules and actions, and hand
 * each resource to getAuthzResource or getUiResource and each rule to getAuthzRule or getUiRule,
 * which in turn convert the conditions. Resources travel as path strings of the form
 * //ns:root/ns:Elem[prop/currentValue='v']. getAuthzResource builds these strings and
 * getUiResource parses them back token by token, so the two must keep the same layout. Subject
 * types and condition combinations map between UI keys and subject-type names or XACML function
 * URIs.
 */
package com.ibm.tspm.filenet.policy.authz.ui.utils;

import com.ibm.tspm.filenet.policy.authz.core.data.AuthzCompoundCondition;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzExternalCallCondition;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzPolicy;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzResource;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzRole;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzRule;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzSimpleCondition;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzSubject;
import com.ibm.tspm.filenet.policy.authz.core.data.IAuthzCondition;
import com.ibm.tspm.filenet.policy.authz.ui.UiCondition;
import com.ibm.tspm.filenet.policy.authz.ui.UiPolicy;
import com.ibm.tspm.filenet.policy.authz.ui.UiResource;
import com.ibm.tspm.filenet.policy.authz.ui.UiResourceElement;
import com.ibm.tspm.filenet.policy.authz.ui.UiRole;
import com.ibm.tspm.filenet.policy.authz.ui.UiRule;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.logging.Logger;

public class UIAuthzUtil {
	
	private static final String UIAuthzUtil_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";
	public static final String UIAuthzUtil_java_copyright = 
	"Licensed Materials - Property of IBM\n" +
	"5724-S24\n" +
	"(C) Copyright IBM Corporation 2008. All Rights Reserved.\n" +
	"U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" +
	"restricted by GSA ADP Schedule Contract with IBM Corp.\n";
	
	/**
	 * Logs the built and parsed resource paths at FINE level.
	 */
	private static final Logger log = Logger.getLogger(UIAuthzUtil.class.getName());
	
	/**
	 * Constructor for UIAuthzUtil
	 */	
	 
	public UIAuthzUtil(){
		
	}
	
	/**
	 * Builds a core policy from a UI policy. ROLE_ANY_USER and ROLE_AUTHENTICATED each add one
	 * predefined subject. Any other subject type adds one role-based subject per UI role, so two
	 * roles give two subjects with one role each. Resources, rules and actions are then converted
	 * and added in list order.
	 */
	public AuthzPolicy getAuthzPolicy(UiPolicy uip){
		AuthzPolicy ap = new AuthzPolicy();
		//Set the appropriate subject
		String uiSubjectType = uip.getSubjectType();
		if(uiSubjectType.equals("ROLE_ANY_USER")){
			AuthzSubject as = AuthzSubject.initAnyUserSubject();
			ap.addSubject(as);
		}else if(uiSubjectType.equals("ROLE_AUTHENTICATED")){	
			AuthzSubject as = AuthzSubject.initAuthenticatedUserSubject();
			ap.addSubject(as);
		}else{
			List<UiRole> uiRoles = uip.getRoles();
			for(UiRole uir: uiRoles){
				AuthzSubject as = AuthzSubject.initRoleBasedSubject();
				AuthzRole ar = new AuthzRole();
				ar.setName(uir.getName());
				// The role name serves as both the name and the id.
				ar.setId(uir.getName());
				as.addRole(ar);
				ap.addSubject(as);
			}
		}
		
		List<UiResource> resources = uip.getResources();
		for (UiResource resource: resources){
			AuthzResource authzResource = this.getAuthzResource(resource);
			ap.addResource(authzResource);
		}
		
		//Rules
		List<UiRule> uiRules = uip.getRules();
		for(UiRule uir: uiRules){			
			AuthzRule ar = getAuthzRule(uir) ;
			ap.addRule(ar);
		}
		
		//Actions
		List<String> uiActions = uip.getActions();
		for(String action: uiActions){
			ap.addAction(action);
		}
		return ap;
		
	}
	
	/**
	 * Reverse of getAuthzPolicy: resources, rules and actions are copied in order. An empty
	 * subject list leaves the subject type unset.
	 */
	public UiPolicy getUiPolicy(AuthzPolicy azPolicy){		
		UiPolicy uiPolicy = new UiPolicy();
	
		List<AuthzSubject> azSubjects = azPolicy.getSubjects();
		// The first any-user or authenticated subject sets the type and stops the scan. Each
		// role-based subject before it sets ROLE_SPECIFY_KEY and adds all its roles, so roles
		// gathered earlier stay on the UI policy even when a later any-user subject overrides the
		// type.
		for(AuthzSubject azSubject : azSubjects){
			if(azSubject.getSubjectType().equals("subject-anyuser")){
				uiPolicy.setSubjectType("ROLE_ANY_USER");
				break;
			}else if(azSubject.getSubjectType().equals("subject-anyauthenticateduser")){
				uiPolicy.setSubjectType("ROLE_AUTHENTICATED");
				break;
			}else{
				uiPolicy.setSubjectType("ROLE_SPECIFY_KEY");
				SortedSet<AuthzRole> azRoles = azSubject.getRoles();
				for(AuthzRole azRole : azRoles){
					UiRole uiRole = new UiRole();
					uiRole.setName(azRole.getName());
					uiPolicy.addRole(uiRole);
				}
			}
		}
	
		List<AuthzResource> authzResources = azPolicy.getResources();
		for(AuthzResource authzResource : authzResources){
			UiResource resource = getUiResource(authzResource);
			uiPolicy.addResource(resource);
		}
		
		//Rules
		List<AuthzRule> azRules = azPolicy.getRules();
		for(AuthzRule azRule : azRules){
			UiRule uiRule = getUiRule(azRule);
			uiPolicy.addRule(uiRule);
		}
		
		//Actions
		List<String> azActions = azPolicy.getActions();
		for(String action : azActions){
			uiPolicy.addAction(action);
		}
		
		return uiPolicy;
	}
	
	
	
	/**
	 * Parses a path made by getAuthzResource back into namespace, root service and elements. Each
	 * element spans two '/'-separated tokens because its predicate holds prop/currentValue. For
	 * example, //ns:root/ns:Elem[prop/currentValue='v'] splits into "", "", "ns:root",
	 * "ns:Elem[prop" and "currentValue='v']".
	 */
	public UiResource getUiResource(AuthzResource authzResource){
		log.fine("XPath to form UiResource object: " + authzResource.getName());
		UiResource resource = new UiResource(authzResource.getOrder());
		List<UiResourceElement> uiResourceElements = new ArrayList<UiResourceElement>();
		
		
		String[] tokens = authzResource.getName().split("/");
		
		//The path starts with "//", so tokens[0] and tokens[1] are empty and
		//tokens[2] holds "namespace:rootService"

		//Set the Namespace and rootservice
		String namespace = tokens[2].split(":")[0];
		String rootService = tokens[2].split(":")[1];
		
		int index = 0;
		boolean flag = false;
		// The index advances by two tokens per element. For //ns:root//ns:Elem[...] token 3 is
		// empty, so the flag is set and i drops to 2. The next step then lands on token 4, the
		// element itself.
		for(int i=3; i<tokens.length; i+=2){			
			//An empty token marks a "//" step: the next element has no selected parent
			if((tokens[i]).equals("")){
				flag = true;
				i--;
				continue;
			}
		
			//get operator first
			String operator = this.getOperator(tokens[i+1]);
			
			// Continuing the example, name is the text between ':' and '[' ("Elem") and property
			// is the rest of the first token ("prop"). The value runs from just after the operator
			// up to ']', here offsets 13 to 16 of "currentValue='v']", which gives "'v'".
			int colonOffset = tokens[i].indexOf(":");
			int openBracOffset = tokens[i].indexOf("[");
			int operatorOffset = tokens[i+1].indexOf(operator);
			int closeBracOffset = tokens[i+1].indexOf("]");
			
			String name = tokens[i].substring(colonOffset+1, openBracOffset);
			String property = tokens[i].substring(openBracOffset+1);
			String propValue = tokens[i+1].substring(operatorOffset+operator.length(), closeBracOffset);
			UiResourceElement uiResourceElement = new UiResourceElement(index);
			uiResourceElement.setName(name);
			uiResourceElement.setProperty(property);						
			uiResourceElement.setOperator(operator);									
			
			//We know the value to be in ''
			if(!propValue.equals("*")){
				// Strips the quotes, so 'v' becomes v, while the wildcard * is written unquoted
				// and kept as is.
				propValue = propValue.substring(1, propValue.length() -1);
			}
			uiResourceElement.setPropertyValue(propValue);
			
			// Only a step preceded by an empty token is marked as having no selected parent; other
			// elements keep what the UiResourceElement constructor set. The flag is cleared so
			// that it applies to one element only.
			if(flag){
				uiResourceElement.setParentSelected(false);
				flag=false;
			}
			
			uiResourceElements.add(uiResourceElement);
		
			// Elements are numbered from 0 in path order, and empty tokens are not counted.
			index ++;
			
		}
		
		resource.setNamespace(namespace);
		resource.setRootService(rootService);
		
		resource.setResourceElements(uiResourceElements);
		return resource;
	}
	
	/**
	 * Builds the resource path from a UI resource and marks it as type xpath. Every element takes
	 * the resource's namespace as prefix and the fixed property/currentValue predicate form. For
	 * example, name Elem, property prop, operator = and value v give
	 * /ns:Elem[prop/currentValue='v'].
	 */
	public AuthzResource getAuthzResource(UiResource resource){
		AuthzResource authzResource = new AuthzResource();
		List<UiResourceElement> uiResourceElements = resource.getResourceElements();
		StringBuffer name = new StringBuffer();	
		//set the Namespace of the rootservice
		name.append("//" + resource.getNamespace() + ":" + resource.getRootService());
	
		for(int i = 0; i<uiResourceElements.size(); i++){
			UiResourceElement resourceElement = uiResourceElements.get(i);				
			if(!resourceElement.getParentSelected()){		//No selected parent: emit "//" for this step					
				name.append("/");
			}		
			name.append("/"+resource.getNamespace() + ":");
			name.append(resourceElement.getName());
			name.append("["+resourceElement.getProperty() + "/currentValue");
			name.append(resourceElement.getOperator());
			
			// A * value stays unquoted, so getUiResource can tell the wildcard apart from a quoted
			// literal.
			if(resourceElement.getPropertyValue().equals("*")){
				name.append(resourceElement.getPropertyValue() + "]");	
			}else{
				//Add starting and ending single quotes around all values
				name.append("'" +resourceElement.getPropertyValue() + "']");	
			}					
		}	
		
		authzResource.setName(name.toString());
		authzResource.setType("xpath");

		log.fine("XPath formed from UiResource: " + authzResource.getName());
		return authzResource;
	}
	
	public UiRole getUiRole(AuthzRole aR){		
		return new UiRole(aR.getName());
	}
	
	/**
	 * Only the name is copied; unlike getAuthzPolicy, no id is set.
	 */
	public AuthzRole getAuthzRole(UiRole uR){
		AuthzRole ar = new AuthzRole();
		ar.setName(uR.getName());
		return ar;
	}  
	
	/**
	 * Converts a core rule to a UI rule, keeping its id, its order, its result as the action, and
	 * its resources.
	 */
	public UiRule getUiRule(AuthzRule aR){	
		UiRule uir = new UiRule(aR.getId());
		IAuthzCondition iac = aR.getCondition();
		
		uir.setOrder(aR.getOrder());

		if (iac!=null){
			// The XACML and function gives COMBINE_ALL and any other URI gives COMBINE_ANY. This
			// includes a lone simple condition, whose URI is its comparison function rather than
			// and.
			uir.setCombination(iac.getFunctionURI().equals("urn:oasis:names:tc:xacml:1.0:function:and")?"COMBINE_ALL_CONDITIONS_KEY": "COMBINE_ANY_CONDITIONS_KEY");
			uir.setAction(aR.getResult());
			if (iac instanceof AuthzSimpleCondition){
				UiCondition uic = getUiCondition((AuthzSimpleCondition) iac);
				uir.addCondition(uic);
			}else{
				//Must be a compound condition
				this.addAllConditions(uir, (AuthzCompoundCondition)iac);
			}
		}else{ //no condition
			// A rule with no condition defaults to the all combination.
			uir.setCombination("COMBINE_ALL_CONDITIONS_KEY");
			uir.setAction(aR.getResult());
		}
	
		List<AuthzResource> authzResources = aR.getResources();
		for (AuthzResource authzResource : authzResources){
			UiResource resource = this.getUiResource(authzResource);
			uir.addResource(resource);
		}
		
		
		return uir;
	}
	
	/**
	 * Reverse of getUiRule. Any nonzero number of UI conditions is wrapped in one compound
	 * condition, even a single condition. Its XACML function is and for COMBINE_ALL_CONDITIONS_KEY
	 * and or for any other key, and zero conditions leave the rule without a condition.
	 */
	public AuthzRule getAuthzRule(UiRule uR){		
		AuthzRule ar = new AuthzRule();
		ar.setResult(uR.getAction());
		ar.setId(uR.getId());
		ar.setOrder(uR.getOrder());
		boolean all = uR.getCombination().equals("COMBINE_ALL_CONDITIONS_KEY");
		
		if (uR.getNumConditions()>0){
			AuthzCompoundCondition acc = new AuthzCompoundCondition();
			acc.setFunctionURI(all?"urn:oasis:names:tc:xacml:1.0:function:and":"urn:oasis:names:tc:xacml:1.0:function:or");
		
			ar.setCondition(acc);
			for (int i=0; i<uR.getNumConditions(); i++){
				UiCondition uiCond = uR.getConditionAt(i);
				// A condition with both a non-empty function alias and a non-empty function result
				// becomes an external call; any other condition becomes a simple comparison.
				if(uiCond.getFunctionAlias() != null && uiCond.getFunctionAlias().length()>0 && uiCond.getFunctionResult() != null && uiCond.getFunctionResult().length()>0){
					acc.addSubcondition(this.getAuthzExternalCallCondition(uiCond));
				}else{
					acc.addSubcondition(this.getAuthzSimpleCondition(uiCond));
				}
			}
		}else{
			ar.setCondition(null);
		}
		List<UiResource> resources = uR.getResources();
		for (UiResource resource : resources){
			AuthzResource authzResource = this.getAuthzResource(resource);
			ar.addResource(authzResource);
		}
		return ar; 
	}
	
	/**
	 * Flattens one level of subconditions into the UI rule in list order; a null subcondition list
	 * adds nothing.
	 */
	private void addAllConditions(UiRule uir, AuthzCompoundCondition acc){
		List<IAuthzCondition> subConditions = acc.getSubconditions();
		if (subConditions!=null) {
			for(IAuthzCondition iac: acc.getSubconditions()){
				uir.addCondition(getUiCondition(iac));
			}
		}
	}
	
           
	/**
	 * Dispatches on the runtime type. Compound conditions and any other type return null, so a
	 * nested compound subcondition is passed to addCondition as null.
	 */
	public UiCondition getUiCondition(IAuthzCondition iac){

		if (iac instanceof AuthzSimpleCondition)
			return this.populateUiCondition((AuthzSimpleCondition)iac);
		else if (iac instanceof AuthzExternalCallCondition)
			return this.populateUiCondition((AuthzExternalCallCondition)iac);
		else if (iac instanceof AuthzCompoundCondition){
			//compound conditions are not converted
		}
		//reached for condition types that are not converted above
		return null;
	}
	
	/**
	 * The function URI fills both the function result and var1, and the call alias fills the
	 * function alias. When both are non-empty, getAuthzRule turns the condition back into an
	 * external call.
	 */
	public UiCondition populateUiCondition(AuthzExternalCallCondition aec){
		UiCondition uic = new UiCondition();
		uic.setFunctionAlias(aec.getExternalCallAlias());
		uic.setFunctionResult(aec.getFunctionURI());
		uic.setVar1(aec.getFunctionURI());
		return uic;
	}

	/**
	 * Populate a UiCondition instance with data from an AuthzSimpleCondition
	 * instance.
	 * 
	 * @param asc The AuthzSimpleCondition instance
	 * @return The populated UiCondition instance
	 */
	public UiCondition populateUiCondition(AuthzSimpleCondition asc){
		UiCondition uic = new UiCondition();
		uic.setId(asc.getId());
		uic.setOperator(asc.getFunctionURI());
	
		// Operand 1 and operand 2 follow the same pattern: an attribute becomes Queried value with
		// its alias as the variable, and a literal becomes Constant value carrying the literal
		// itself.
		boolean attr = asc.isOperand1AnAttribute();
		if (attr){
			uic.setInputType1("Queried value");
			// The stored data type is the XML Schema URI, as the UI shows it. A null or empty
			// type becomes "".
			if(asc.getOperand1_attributeValueDataTypeURI() != null && !(asc.getOperand1_attributeValueDataTypeURI().equals(""))){				
				uic.setDataType1(asc.getOperand1_attributeValueDataTypeURI());
			}else{
				uic.setDataType1("");
			}					
			uic.setVar1(asc.getOperand1_attributeAlias());		
		}else{
			uic.setInputType1("Constant value");
			if(asc.getOperand1_attributeValueDataTypeURI() != null && !(asc.getOperand1_attributeValueDataTypeURI().equals(""))){
				uic.setDataType1(asc.getOperand1_attributeValueDataTypeURI());
			}else{
				uic.setDataType1("");
			}					
			uic.setVar1(asc.getOperand1_attributeValueValue());
		}
		
		attr = asc.isOperand2AnAttribute();
		if (attr){
			uic.setInputType2("Queried value");
			if(asc.getOperand2_attributeValueDataTypeURI() != null && !(asc.getOperand2_attributeValueDataTypeURI().equals(""))){
				uic.setDataType2(asc.getOperand2_attributeValueDataTypeURI());				
			}else{
				uic.setDataType2("");
			}					
			uic.setVar2(asc.getOperand2_attributeAlias());	
		}else{
			uic.setInputType2("Constant value");
			if(asc.getOperand2_attributeValueDataTypeURI() != null && !(asc.getOperand2_attributeValueDataTypeURI().equals(""))){
				uic.setDataType2(asc.getOperand2_attributeValueDataTypeURI());
			}else{
				uic.setDataType2("");
			}	
			uic.setVar2(asc.getOperand2_attributeValueValue());
		}
		
		//Environment-context aliases in operand 1 mark the condition type
		if (uic.getVar1().equals("time") || uic.getVar1().equals("start-date")
			|| uic.getVar1().equals("end-date") || uic.getVar1().equals("repeat") 
			|| uic.getVar1().equals("day") || uic.getVar1().equals("date") || uic.getVar1().equals("month")){
		uic.setConditionType("CONDITION_TYPE_ENV_CONTEXT");
		}
		
		// For any other var1 the condition type keeps what the UiCondition constructor set.
		return uic;
	}
	
	/**
	 * The alias is used as both the external call alias and its URI, and the function result
	 * becomes the function URI, mirroring populateUiCondition for external calls.
	 */
	public AuthzExternalCallCondition getAuthzExternalCallCondition(UiCondition uic){
		AuthzExternalCallCondition ecc = new AuthzExternalCallCondition();
		ecc.setExternalCallAlias(uic.getFunctionAlias());
		ecc.setExternalCallURI(uic.getFunctionAlias());
		ecc.setFunctionURI(uic.getFunctionResult());
		return ecc;
	}

	
	public AuthzSimpleCondition getAuthzSimpleCondition(UiCondition uic){
		AuthzSimpleCondition asc = new AuthzSimpleCondition();
		asc.setId(uic.getId());
		asc.setFunctionURI(uic.getOperator());
		boolean attr = uic.getInputType1().equals("Queried value");
		if (attr){
			// This is the reverse of populateUiCondition. The URI is stored as it is, and an empty
			// or null type is stored as "".
			if(uic.getDataType1() != null && !(uic.getDataType1().equals(""))){
				asc.setOperand1AsAttribute(uic.getVar1(), uic.getDataType1());
			}else{
				asc.setOperand1AsAttribute(uic.getVar1(), "");
			}
			
		} else {
			if(uic.getDataType1() != null && !(uic.getDataType1().equals(""))){
				asc.setOperand1AsValue(uic.getVar1(), uic.getDataType1());
			}else{
				asc.setOperand1AsValue(uic.getVar1(), "");
			}						
		}
		
		// Any input type other than Queried value, Constant value included, is stored as a literal
		// operand; operand 2 follows the same rules as operand 1.
		attr = uic.getInputType2().equals("Queried value");
		if (attr){
			if(uic.getDataType2() != null && !(uic.getDataType2().equals(""))){
				asc.setOperand2AsAttribute(uic.getVar2(), uic.getDataType2());
			}else{
				asc.setOperand2AsAttribute(uic.getVar2(), "");
			}	
		} else {
			if(uic.getDataType2() != null && !(uic.getDataType2().equals(""))){
				asc.setOperand2AsValue(uic.getVar2(), uic.getDataType2());
			}else{
				asc.setOperand2AsValue(uic.getVar2(), "");
			}					
		}
		return asc;
	}

	/**
	 * Returns the first operator found in the token, or "" if none is present. Two-character
	 * operators are checked before their one-character prefixes, so currentValue>='5' yields >=
	 * rather than >.
	 */
	private String getOperator(String string) {
		if(string.contains("!="))
			return "!=";
		if(string.contains(">="))
			return ">=";
		if(string.contains("<="))
			return "<=";
		if(string.contains(">"))
			return ">";
		if(string.contains("<"))
			return "<";
		if(string.contains("="))
			return "=";
		else
		return "";
	}
	
}
