package com.ibm.tspm.common.ws.mex;

import java.util.ArrayList;
import java.util.List;

/*
 * Contains the metadata response.
 */
public class Metadata {
	private static final String Metadata_java_copyright = "Licensed Materials - Property of Example Corp\n" +
			"5724-S24\n" +
			"(C) Copyright Example Corporation 2008. All Rights Reserved.\n" +
			"U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" +
			"restricted by GSA ADP Schedule Contract with Example Corp.\n";
	
	private static final String Metadata_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";
	
	private List<MetadataSection> sections = new ArrayList<MetadataSection>();
	
	/**
	 *  Adds a new <code>MetadataSection</code> object to 
	 *  the <code>&lt;Metadata&gt;</code> response.
	 *  @param section the new <code>MetadataSection</code> object
	 */
	public void addMetadataSection(MetadataSection section){
		// Appends in call order; null and duplicate entries are accepted and kept.
		sections.add(section);
	}
	
	/**
	 *  Retrieves the <code>MetadataSection</code> objects from 
	 *  the <code>&lt;Metadata&gt;</code> response.
	 *  Each <code>MetadataSection</code> object contains a single metadata section.
	 */
	public List<MetadataSection> getMetadataSections(){
		// Returns the backing list, not a copy; serializeMetadata writes the sections in this
		// order.
		return sections;
	}
}
