/*
 * Stand-in for the vendor XACML engine (not available): the Target of a policy
 * set, policy or rule.
 */
package com.ibm.sec.authz.xacml.policy;

import java.util.ArrayList;
import java.util.List;

/**
 * The requests a policy element applies to: one of the subjects, one of the
 * resources and one of the actions must match; an empty section matches all.
 */
public class Target {

	private final List<Subject> subjects = new ArrayList<Subject>();

	private final List<Resource> resources = new ArrayList<Resource>();

	private final List<Action> actions = new ArrayList<Action>();

	/** An empty target, matching every request. */
	public Target() {
	}

	/** @param subject a subject; null is ignored */
	public void addSubject(Subject subject) {
		if (subject != null) {
			subjects.add(subject);
		}
	}

	/** @param resource a resource; null is ignored */
	public void addResource(Resource resource) {
		if (resource != null) {
			resources.add(resource);
		}
	}

	/** @param action an action; null is ignored */
	public void addAction(Action action) {
		if (action != null) {
			actions.add(action);
		}
	}

	/** @return the subjects, in order */
	public List<Subject> getSubjects() {
		return subjects;
	}

	/** @return the resources, in order */
	public List<Resource> getResources() {
		return resources;
	}

	/** @return the actions, in order */
	public List<Action> getActions() {
		return actions;
	}
}
