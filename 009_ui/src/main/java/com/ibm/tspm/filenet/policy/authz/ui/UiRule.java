/*
 * Holds one editable rule as a serializable value: an id, an action, a condition-combination key,
 * an ordered list of conditions and a list of resources, plus an ordering position and an editing
 * flag. Both constructors start the rule as a permit with no conditions or resources and the
 * all-conditions combination key. Conditions and resources are reached by index through add, get
 * and remove helpers over the same lists the list getters return, and accept hands the rule to a
 * visitor.
 */
package com.ibm.tspm.filenet.policy.authz.ui;

import com.ibm.tspm.filenet.policy.authz.core.data.IOrderable;
import com.ibm.tspm.osgi.policy.core.visitors.IVisitable;
import com.ibm.tspm.osgi.policy.core.visitors.IVisitor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class UiRule implements Serializable, IVisitable, IOrderable {
    
    private static final long serialVersionUID = 1L;

    public static final String UiRule_java_sourceCodeID =
        "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";
    public static final String UiRule_java_copyright =
        "Licensed Materials - Property of IBM\n"
            + "5724-S24\n"
            + "(C) Copyright IBM Corporation 2008. All Rights Reserved.\n"
            + "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n"
            + "restricted by GSA ADP Schedule Contract with IBM Corp.\n";

    /**
     * Logger
     */
    public final static Logger log = Logger.getLogger( UiRule.class.getName() );

    /**
     * Position exposed through IOrderable; neither constructor sets it, so it is 0 until setOrder
     * is called.
     */
    private int order;
    private String id;
    private String combination;
    private List<UiCondition> conditions;
    private String action;
    private List<UiResource> resources; //list of resources to associate with this rule
    
    private boolean editing = false; //whether the rule is being edited or not
    
    public UiRule() {
        id = "";
        action = "permit";
        conditions = new ArrayList<UiCondition>();
        combination = "COMBINE_ALL_CONDITIONS_KEY";
        resources = new ArrayList<UiResource>();
    }
    
    /**
     * Same defaults as the no-argument constructor except that the id is the one given.
     */
    public UiRule( String id ) {
        this.id = id;
        this.action = "permit";
        this.conditions = new ArrayList<UiCondition>();
        this.combination = "COMBINE_ALL_CONDITIONS_KEY";
        this.resources = new ArrayList<UiResource>();
    }

    public void setId( String id ) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
    
    public void setCombination( String combination ) {
        this.combination = combination;
    }

    public String getCombination() {
        return combination;
    }
    
    public void addCondition( UiCondition condition ) {
        conditions.add( condition );
    }
    
    /**
     * Index is zero-based in insertion order; an index outside 0 to getNumConditions()-1 throws
     * IndexOutOfBoundsException.
     */
    public UiCondition getConditionAt( int index ) {
        return conditions.get( index );
    }
    
    /**
     * Removing shifts every later condition down by one, so indexes held from before the call
     * move; for example removing index 0 of three leaves the old index 2 at index 1.
     */
    public void removeConditionAt( int index ) {
        conditions.remove( index );
    }
    
    public int getNumConditions() {
        return conditions.size();
    }
    
    public void setAction( String action ) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    /**
     * Returns the held list itself, so changes made through it show up in the rule and in the
     * index helpers.
     */
    public List<UiCondition> getConditions() {
        return conditions;
    }
    
    public void setConditions( List<UiCondition> conditions ) {
        this.conditions = conditions;
    }
    
    public void accept( IVisitor visitor, Object data ) throws Exception {
        visitor.visit( this, data );
    }

    public int getOrder() {
        return order;
    }

    public void setOrder( int order ) {
        this.order = order;
    }

    public boolean isEditing() {
        return editing;
    }

    public void setEditing( boolean editing ) {
        this.editing = editing;
    }

    public List<UiResource> getResources() {
        return resources;
    }

    public void setResources( List<UiResource> resources ) {
        this.resources = resources;
    }
    
    public void addResource( UiResource resource ) {
        resources.add( resource );
    }
    
    public void removeResourceAt( int index ) {
        resources.remove( index );
    }
    
    public UiResource getResourceAt( int index ) {
        return resources.get( index );
    }
}
