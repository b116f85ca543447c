package com.ibm.tspm.common.ws.mex;

import com.ibm.tspm.common.resources.MsgUtil;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

/*
 * Contains the GetMetadata request.
 */
public class GetMetadata {
	private static final String GetMetadata_java_copyright = "Licensed Materials - Property of Example Corp\n" +
			"5724-S24\n" +
			"(C) Copyright Example Corporation 2008. All Rights Reserved.\n" +
			"U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" +
			"restricted by GSA ADP Schedule Contract with Example Corp.\n";
	
	private static final String GetMetadata_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";
	
	private String dialect = null;
	private String identifier = null;
	/**
	 * Extra child elements in document order; duplicates are kept.
	 */
	private List<Node> nodes = new ArrayList<Node>();


	public void addNode(Node node){
		nodes.add(node);
	}

	public String getDialect(){
		return dialect;
	}

	public String getIdentifier(){
		return identifier;
	}

	/**
	 * Retrieves additional WS-Metadata Exchange content in the 
	 * <code>&lt;GetMetadata&gt;</code> request.
	 */
	public List<Node> getNodes(){
		// Returns the backing list itself, so changes made by the caller alter this request.
		return nodes;
	}
	/*
	 * Sets the dialect of the section to be retrieved in 
	 * <code>&lt;GetMetadata&gt;</code> request.
	 */


	public void setDialect(String dialect){
		this.dialect = dialect;
	}
	
	
	/**
	 * Sets the identifier of the section to be retrieved in 
	 * <code>&lt;GetMetadata&gt;</code> request.
	 */
	public void setIdentifier(String identifier){
		// The dialect must be set before the identifier. Calling this first throws
		// IllegalStateException with the MISSING_DIALECT message and leaves the identifier null.
		if(dialect != null){
			this.identifier = identifier;
		} else {
			String error = MsgUtil.getString("com.ibm.tspm.common.i18n.msgs.RuntimeWebServiceMessages", "MISSING_DIALECT");
			throw new IllegalStateException(error);
		}
	}	
	
}
