package com.ibm.tspm.common.ws.mex;

import org.w3c.dom.Element;

/**
 * Describes a single metadata section.
 */
public class MetadataSection {
	private static final String MetadataSection_java_copyright = "Licensed Materials - Property of Example Corp\n" +
			"5724-S24\n" +
			"(C) Copyright Example Corporation 2008. All Rights Reserved.\n" +
			"U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" +
			"restricted by GSA ADP Schedule Contract with Example Corp.\n";
	
	private static final String MetadataSection_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";
	
	/**
	 * Null until setMetadataContent is called; serializeMetadataSection adopts this element into
	 * its target document.
	 */
	private Element content;
	
	/**
	 * Dialect and identifier are fixed at construction. The one-argument constructor leaves the
	 * identifier null, which drops the Identifier attribute on serialization.
	 */
	private final String dialect;
	private final String identifier;
	
	public MetadataSection(String dialect){
		this.dialect = dialect;
		identifier = null;
	}
	
	public MetadataSection(String dialect, String identifier) {
		this.dialect = dialect;
		this.identifier = identifier;
	}



	/**
	 * Retrieves the namespace for the section.
	 */
	public String getDialect(){
		return dialect;
	}
	
	/**
	 * Retrieves the identifier for the section.
	 */
	public String getIdentifier(){
		return identifier;
	}
	
	/**
	 * Retrieves the metadata section content.
	 */
	public Element getMetadataContent(){
		return content;
	}
	
	/**
	 * Sets the metadata section content.
	 */
	public void setMetadataContent(Element e){
		content = e;
	}
}
