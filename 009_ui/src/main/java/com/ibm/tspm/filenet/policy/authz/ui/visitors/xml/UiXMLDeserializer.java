/*
 * Routes XML deserialization of UI policy objects to a handler chosen by class. getInstance lazily
 * creates a single instance whose init fills a map with one Deserializer for each of six UI
 * classes and passes this object to each as its controller. visit looks up the visitable's exact
 * runtime class and forwards both arguments. A null visitable or a class with no handler is
 * ignored without error.
 */
package com.ibm.tspm.filenet.policy.authz.ui.visitors.xml;

import com.ibm.tspm.filenet.policy.authz.ui.UiCondition;
import com.ibm.tspm.filenet.policy.authz.ui.UiPolicy;
import com.ibm.tspm.filenet.policy.authz.ui.UiResource;
import com.ibm.tspm.filenet.policy.authz.ui.UiResourceElement;
import com.ibm.tspm.filenet.policy.authz.ui.UiRole;
import com.ibm.tspm.filenet.policy.authz.ui.UiRule;
import com.ibm.tspm.osgi.policy.core.visitors.AbstractDeserializer;
import com.ibm.tspm.osgi.policy.core.visitors.IDeserializationController;
import com.ibm.tspm.osgi.policy.core.visitors.IVisitable;
import com.ibm.tspm.osgi.policy.core.visitors.IVisitor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Dispatches XML deserialization of UI policy objects to the handler registered for each object's class.
 *
 */
public class UiXMLDeserializer implements IVisitor, IDeserializationController { 
	public static final String PolicyAuthzXMLDeserializer_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";
	public static final String PolicyAuthzXMLDeserializer_java_copyright = "Licensed Materials - Property of IBM\n5724-S24\n(C) Copyright IBM Corporation 2008. All Rights Reserved.\nU.S. Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n";
    public static final Logger log = Logger.getLogger(UiXMLDeserializer.class.getName());

    /**
     * Static, but filled only by init from the private constructor, so it stays null until
     * getInstance first runs.
     */
    private static Map<Class<?>,AbstractDeserializer> handlers = null;
	private static UiXMLDeserializer instance_ = null;

	private UiXMLDeserializer() {
		init();
	}
	
	private void init() {
		handlers = Collections.synchronizedMap(new HashMap<Class<?>,AbstractDeserializer>());
		handlers.put(UiPolicy.class, new UiPolicyXML.Deserializer(this));
		handlers.put(UiRule.class, new UiRuleXML.Deserializer(this));
		handlers.put(UiRole.class, new UiRoleXML.Deserializer(this));
		handlers.put(UiCondition.class, new UiConditionXML.Deserializer(this));
		handlers.put(UiResource.class, new UiResourceXML.Deserializer(this));
		handlers.put(UiResourceElement.class, new UiResourceElementXML.Deserializer(this));
	}
	
	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static UiXMLDeserializer getInstance() {
		if(instance_ == null) {
			instance_ = new UiXMLDeserializer();
		}
		
		return instance_;
	}

	@Override
	public void visit(IVisitable visitable, Object data) throws Exception {
		// The lookup uses the exact runtime class, so an instance of a subclass of a registered
		// type finds no handler and is skipped.
		if(visitable != null && handlers.containsKey(visitable.getClass())) {
			IVisitor handler = (IVisitor) handlers.get((visitable.getClass()));
			handler.visit(visitable, data);
		}
	}

	/**
	 * Returns the live map itself, so entries that callers add or remove change what visit
	 * dispatches to.
	 */
	public Map<Class<?>,AbstractDeserializer> getHandlers(){
		return handlers;
	}
}
