/*
 * Stand-in for the host's dynamic-UI page model (not rebuilt): a plain bean.
 */
package com.ibm.tspm.dynamicui.binding;

/**
 * A part of a page that a reply may replace by its id.
 */
public class FragmentType extends ContainerType {
}
