/*
 * Routes XML serialization of UI policy objects to a handler chosen by class. getInstance lazily
 * creates one instance whose init fills a map with a Serializer for each of six UI classes and
 * passes this object to each as its controller. visit looks up the visitable's exact runtime class
 * in that map and forwards the visitable and data unchanged. A null visitable or a class with no
 * handler is ignored.
 */
package com.ibm.tspm.filenet.policy.authz.ui.visitors.xml;

import com.ibm.tspm.filenet.policy.authz.ui.UiCondition;
import com.ibm.tspm.filenet.policy.authz.ui.UiPolicy;
import com.ibm.tspm.filenet.policy.authz.ui.UiResource;
import com.ibm.tspm.filenet.policy.authz.ui.UiResourceElement;
import com.ibm.tspm.filenet.policy.authz.ui.UiRole;
import com.ibm.tspm.filenet.policy.authz.ui.UiRule;
import com.ibm.tspm.osgi.policy.core.visitors.AbstractSerializer;
import com.ibm.tspm.osgi.policy.core.visitors.ISerializationController;
import com.ibm.tspm.osgi.policy.core.visitors.IVisitable;
import com.ibm.tspm.osgi.policy.core.visitors.IVisitor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Dispatches XML serialization of UI policy objects to the handler registered for each object's class.
 *
 */
public class UiXMLSerializer implements IVisitor, ISerializationController {
	public static final String PolicyAuthzXMLSerializer_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";
	public static final String PolicyAuthzXMLSerializer_java_copyright = "Licensed Materials - Property of IBM\n5724-S24\n(C) Copyright IBM Corporation 2008. All Rights Reserved.\nU.S. Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n";
	
	public static final Logger log = Logger.getLogger(UiXMLSerializer.class.getName());

	/**
	 * Unlike the map in the deserializer, this one belongs to the instance and is built once by
	 * init when the constructor runs.
	 */
	private Map<Class<?>,AbstractSerializer> handlers = null;
	private static UiXMLSerializer instance_ = null;

	private UiXMLSerializer() {
		init();
	}
	
	/**
	 * Builds the instance, and with it the handler map, on the first call, so the handlers are in
	 * place before any visit.
	 */
	public static UiXMLSerializer getInstance() {
		if(instance_ == null) {
			instance_ = new UiXMLSerializer();
		}
		
		return instance_;
	}
	
	private void init() {
		handlers = Collections.synchronizedMap(new HashMap<Class<?>,AbstractSerializer>());
		handlers.put(UiRole.class, new UiRoleXML.Serializer(this));
		handlers.put(UiPolicy.class, new UiPolicyXML.Serializer(this));
		handlers.put(UiRule.class, new UiRuleXML.Serializer(this));
		handlers.put(UiCondition.class, new UiConditionXML.Serializer(this));
		handlers.put(UiResource.class, new UiResourceXML.Serializer(this));
		handlers.put(UiResourceElement.class, new UiResourceElementXML.Serializer(this));
	}
	
	
	public void visit(IVisitable visitable, Object data) throws Exception {
		// Dispatch needs an exact class match; for a UiRule the data passed on must be the parent
		// Element that the Rule element is appended to.
		if(visitable != null && handlers.containsKey(visitable.getClass())) {
			IVisitor handler = (IVisitor) handlers.get((visitable.getClass()));
			handler.visit(visitable, data);
		}
	}

	/**
	 * Returns the live map, so changes made by callers affect later dispatch.
	 */
	public Map<Class<?>,AbstractSerializer> getHandlers() {
		return handlers;
	}
}
