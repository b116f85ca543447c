/*
 * Stand-in for the host's dynamic-UI page model (not rebuilt): a plain bean.
 */
package com.ibm.tspm.dynamicui.binding;

/**
 * A wizard page: the root of the page tree.
 */
public class PageType extends ContainerType {
	/**
	 * @param locale the locale
	 */
	public void setLocale(String locale) {
		set("locale", locale);
	}

	/**
	 * @param title the title
	 */
	public void setTitle(String title) {
		set("title", title);
	}

	/**
	 * @param lastPage the lastPage
	 */
	public void setLastPage(boolean lastPage) {
		set("lastPage", lastPage);
	}

	/**
	 * @param mustContinue the mustContinue
	 */
	public void setMustContinue(boolean mustContinue) {
		set("mustContinue", mustContinue);
	}

	/**
	 * @param scope the scope
	 */
	public void setScope(PageScope scope) {
		set("scope", scope);
	}
}
