/*
 * Stand-in for the host's dynamic-UI page model (not rebuilt): a plain bean.
 */
package com.ibm.tspm.dynamicui.binding;

/**
 * A layout with a north, center and south component.
 */
public class BorderLayoutType extends ComponentType {
	/**
	 * @param north the north
	 */
	public void setNorth(ComponentType north) {
		set("north", north);
	}

	/**
	 * @param center the center
	 */
	public void setCenter(ComponentType center) {
		set("center", center);
	}

	/**
	 * @param south the south
	 */
	public void setSouth(ComponentType south) {
		set("south", south);
	}
}
