/*
 * Stand-in for the vendor XACML engine (not available): the common part of
 * Subject, Resource and Action.
 */
package com.ibm.sec.authz.xacml.policy;

import java.util.ArrayList;
import java.util.List;

/**
 * One alternative of a target section: all its matches must hold.
 *
 * @param <M> the match type
 */
public abstract class TargetElement<M extends TargetMatch> {

	private final List<M> matches = new ArrayList<M>();

	/** @param match a match; null is ignored */
	public void addMatch(M match) {
		if (match != null) {
			matches.add(match);
		}
	}

	/** @return the matches, in order */
	public List<M> getMatches() {
		return matches;
	}
}
