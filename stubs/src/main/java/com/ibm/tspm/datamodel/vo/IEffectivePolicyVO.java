/*
 * Stand-in for the host's data-model value object IEffectivePolicyVO (not rebuilt).
 */
package com.ibm.tspm.datamodel.vo;

/**
 * An effective (distributable) policy.
 */
public interface IEffectivePolicyVO {
}
