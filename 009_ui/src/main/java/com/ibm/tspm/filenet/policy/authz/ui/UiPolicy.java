package com.ibm.tspm.filenet.policy.authz.ui;

import com.ibm.tspm.datamodel.exception.XMLException;
import com.ibm.tspm.filenet.policy.authz.core.data.OrderableComparator;
import com.ibm.tspm.filenet.policy.authz.ui.visitors.xml.UiXMLDeserializer;
import com.ibm.tspm.filenet.policy.authz.ui.visitors.xml.UiXMLSerializer;
import com.ibm.tspm.osgi.policy.core.visitors.IVisitable;
import com.ibm.tspm.osgi.policy.core.visitors.IVisitor;

import java.io.Serializable;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

public class UiPolicy implements Serializable, IVisitable
{
  private static final long serialVersionUID = 1L;
  private static final String UiPolicy_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";
  private static final String UiPolicy_java_copyright = "Licensed Materials - Property of Example\n5724-S24\n(C) Copyright Example Corporation 2008. All Rights Reserved.\nU.S. Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n";

  private static final Logger log = Logger.getLogger(UiPolicy.class.getName());

  /**
   * One comparator instance is shared by all policies.
   */
  private static OrderableComparator orderableComparator = new OrderableComparator();
  private String id;
  private List<UiResource> resources;
  private List<UiRole>     roles;
  private List<UiRule>     rules;
  private List<String>   actions;
  private String combination;
  private String subjectType;

  /**
   * Constructor to create a UiPolicy.
   */
  public UiPolicy()
  {
    // The default id is an empty string, not null.
    this( "" );
  }

  /**
   * Constructor to create a UiPolicy with a specified ID.
   */
  public UiPolicy(
    String id
    )
  {
    this.id = id; 
    resources    = new ArrayList<UiResource>();
    rules        = new ArrayList<UiRule>();
    roles        = new ArrayList<UiRole>();
    actions      = new ArrayList<String>();
    // Default combination and subject type keys used until a setter or the deserializer replaces
    // them.
    combination  = "COMBINE_ALL_RULES_KEY";
    subjectType   = "ROLE_SPECIFY_KEY";

  }

  /**
   * Set the id of the object to a specified value.
   * 
   * @param id
   *          The id value to set.
   */
  public void setId(
    String id
    )
  {
    this.id = id;
  }

  /**
   * Return the id of the object.
   * 
   * @return Returns the id value.
   */
  public String getId()
  {
    return id;
  }

  /**
   * Set the operation combination value of the object to a specified value.
   * 
   * @param combination
   *          The policy operation combination value to set.
   */
  public void setCombination( String combination )
  {
    this.combination = combination;
  }

  /**
   * Return the operation combination value of the object.
   * 
   * @return Returns the operation combination value.
   */
  public String getCombination()
  {
    return combination;
  }

  /**
   * Set the subject type of the object to a specified value.
   * 
   * @param subjectType
   *          The subject type to set.
   */
  public void setSubjectType( String subjectType )
  {
    this.subjectType = subjectType;
  }

  /**
   * Return the subject type of the object.
   * 
   * @return Returns the subject type value.
   */
  public String getSubjectType()
  {
    return subjectType;
  }


  /**
   * Add a specified rule to the list of rules in the policy.
   * 
   * @param rule
   *          The rule to add to the collection of rules.
   */
  public void addRule( UiRule rule )
  {
    // Every add re-sorts and renumbers, so the new rule's order is overwritten with its index.
    // Collections.sort is stable, so rules with equal order keep their list order.
    rules.add(rule);
    sortRules();
  }

  /**
   * Sort the rules belonging to this policy and renumber their order.
   */
  public void sortRules()
  {
    Collections.sort(rules, orderableComparator);
    // Rewrites orders to 0..n-1. moveRule depends on each rule's order equalling its index.
    for( int i=0; i < rules.size(); i++ )
    {
      rules.get(i).setOrder(i);
    }
  }

  /**
   * Add a specified action to the list of actions for this policy.
   * 
   * @param action
   *          The action to add to the policy.
   */
  public void addAction(
    String action
    )
  {
    // Duplicates are allowed. removeAction drops only the first equal entry.
    actions.add(action);
  }

  /**
   * Remove an action from the policy.
   * 
   * @param action
   *          The action to remove from the policy.
   */
  public void removeAction(String action)
  {
    actions.remove(action);
  }

  /**
   * 
   * @return Returns all actions in this policy
   */
  public List<String> getActions()
  {
    return actions;
  }

  /**
   * Sets all the actions for this policy
   * @param actions all the actions to set
   */
  public void setActions(List<String> actions) {
    // Stores the caller's list itself. Later adds and removes change that list.
    this.actions = actions;
  }

  /**
   * Return the rule at the specified index from the collection of rules.
   * 
   * @param rowIndex
   *          The index of the rule to return.
   * @return Returns the rule at the specified index.
   */
  public UiRule getRuleAt(
    int rowIndex
    )
  {
   return rules.get(rowIndex);
  }

  /**
   * Remove the rule at the specified index from the policy.
   * 
   * @param rowIndex
   *          The index of the rule to remove.
   */
  public void removeRuleAt(
    int rowIndex
    )
  {
    // Renumbers the remaining rules so orders stay contiguous after a removal.
    rules.remove(rowIndex);
    sortRules();
  }
  /**
   * Return the number of rules belonging to this policy.
   * 
   * @return Returns the size of the rules collection.
   */
  public int getNumRules()
  {
    return rules.size();
  }

  /**
   * Add a specified role to the collection of roles.
   * 
   * @param role
   *          The role to add to the policy.
   */
  public void addRole( UiRole role )
  {
    roles.add(role);
  }

  /**
   * Return the role belonging to the collection of roles at the specified index.
   * 
   * @param rowIndex
   *          The index of the role to return.
   * @return  Returns the role at the specified index.
   */
  public UiRole getRoleAt(
    int rowIndex
    )
  {
   return roles.get(rowIndex);
  }

  /**
   * Remove the specified role from the policy.
   * 
   * @param rowIndex
   *          The index of the role to remove.
   */
  public void removeRoleAt(
    int rowIndex
    )
  {
    roles.remove(rowIndex);
  }

  /**
   * Return the number of roles defined in the policy.
   * 
   * @return Returns the number of roles.
   */
  public int getNumRoles()
  {
    return roles.size();
  }

  /**
   * Get the collection of rules associated with the policy.
   * 
   * @return  Returns a list of all created rules in the policy.
   */
  public List<UiRule> getRules()
  {
    return rules;
  }

  /**
   * Stores the list without sorting or renumbering. Call sortRules before moveRule if the orders
   * may not match the indices.
   */
  public void setRules( List<UiRule> rules )
  {
    this.rules = rules;
  }

  /**
   * Move a previously existing rule to a new location in the collection of rules.
   * 
   * @param fromIdx
   *          The index where the rule being moved previously exists.
   * @param toIdx
   *          The index to where the rule will be moved to.
   */
  public void moveRule(
    int fromIdx,
    int toIdx
    )
  {
    // Only the orders are rewritten here; sortRules then reorders the list. With rules r0..r4,
    // moving 1 to 3 gives r1 order 3, r2 order 1 and r3 order 2, so the sorted list is r0, r2, r3,
    // r1, r4.
    if( fromIdx == toIdx ) return;

    if( fromIdx < toIdx )
    {
      for( int i=fromIdx; i<rules.size(); i++ )
      {
        if( i == fromIdx )
          rules.get(i).setOrder(toIdx);
        else
        if( i < toIdx+1 )
          rules.get(i).setOrder(i-1);
      }
    }
    else
    if( fromIdx > toIdx )
    {
      // Moving 3 to 1 gives r3 order 1, r1 order 2 and r2 order 3, so the sorted list is r0, r3,
      // r1, r2, r4. An index outside the list throws.
      for( int i=toIdx; i<fromIdx+1; i++ )
      {
        if( i == fromIdx )
          rules.get(i).setOrder(toIdx);
        else
        if( i < fromIdx )
          rules.get(i).setOrder(i+1);
      }
    }
    sortRules();
  }

  public void accept(
    IVisitor visitor,
    Object data
    ) throws Exception
  {
    visitor.visit(this, data);
  }

  public List<UiRole> getRoles() {
    return roles;
  }

  public void setRoles( List<UiRole> roles ) {
    this.roles = roles;
  }

  public String toXML() throws XMLException
  {
    try
    {
      // Any failure during serialization surfaces as XMLException.
      UiXMLSerializer serializer = UiXMLSerializer.getInstance();
      StringWriter out = new StringWriter( );

      serializer.visit(this, out);
      out.flush();
      return out.toString();
    }
    catch ( Exception e )
    {
      throw new XMLException( e );
    }
  }

  public static UiPolicy fromXML(String xml) throws XMLException{
    try
    {
      UiXMLDeserializer deserializer = UiXMLDeserializer.getInstance();
      // The deserializer fills a fresh policy, so fields absent from the XML keep the constructor
      // defaults.
      UiPolicy policy = new UiPolicy();

      deserializer.visit(policy, xml);
      return policy;
    }
    catch ( Exception e )
    {
      throw new XMLException( e );
    }
  }

  /**
   * List of resources this authorization policy governs
   * @return all the resources in the policy
   */
  public List<UiResource> getResources() {
    return resources;
  }

  /**
   * Set the list of resources this authorization policy governs
   * @param resources all the resources in the policy
   */
  public void setResources(List<UiResource> resources) {
    this.resources = resources;
  }

  /**
   * Adds a single resource
   * @param resource a resource that this policy governs
   */
  public void addResource(UiResource resource) {
    // Resources are neither sorted nor renumbered, unlike rules.
    this.resources.add(resource);
  }

  /**
   * Removes a resource from all the resources this policy governs
   * @param rowIndex The index of the resource to remove.
   */
  public void removeResourceAt(int rowIndex) {
    this.resources.remove(rowIndex);
  }

  /**
   *
   * @param rowIndex The index of the resource to return
   * @return a resource at the given index
   */
  public UiResource getResourceAt(int rowIndex) {
    return this.resources.get(rowIndex);
  }
}
