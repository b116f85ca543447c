/*
 * Stand-in for the host's dynamic-UI page model (not rebuilt): a plain bean.
 */
package com.ibm.tspm.dynamicui.binding;

import org.eclipse.emf.common.util.EList;

/**
 * A component that holds other components in order.
 */
public class ContainerType extends ComponentType {
	/**
	 * @return the component, in order
	 */
	@SuppressWarnings("rawtypes")
	public EList getComponent() {
		return list("component");
	}
}
