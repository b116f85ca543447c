/*
 * Stand-in for the host's dynamic-UI page model (not rebuilt): a plain bean.
 */
package com.ibm.tspm.dynamicui.binding;

/**
 * A layout that shows its components side by side.
 */
public class HorizontalLayoutType extends ContainerType {
}
