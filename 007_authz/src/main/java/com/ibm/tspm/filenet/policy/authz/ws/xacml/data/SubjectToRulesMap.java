/*
 * Keeps two HashMaps in step so rules can be found from subject lists and subject lists from
 * rules. addRoleToRuleLink writes each link into both maps and clear empties both, so they only
 * stay consistent if all changes go through these two methods. Only the subject-to-rule direction
 * is read back, through roles2RulesIterator and toString. Subject lists are keys by list equality,
 * so two different lists holding equal subjects in the same order share one entry.
 */
package com.ibm.tspm.filenet.policy.authz.ws.xacml.data;

import com.ibm.tspm.filenet.policy.authz.core.data.AuthzRule;
import com.ibm.tspm.filenet.policy.authz.core.data.AuthzSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * This class maintains bi-directional map of rules to subjects.
 *
 */
public class SubjectToRulesMap
{
   public static final String RoleToRuleMap_java_sourceCodeID =
	   "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";

   public static final String RoleToRuleMap_java_copyright =
       "Licensed Materials - Property of IBM\n" +
       "5724-S24\n" +
       "(C) Copyright IBM Corporation 2008. All Rights Reserved.\n" +
       "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" +
       "restricted by GSA ADP Schedule Contract with IBM Corp.\n";
   public static final Logger log = Logger.getLogger(SubjectToRulesMap.class.getName());
  
   /** Subject list to Rule(s) links*/
   private Map<List<AuthzSubject>, List<AuthzRule>> subjects2rules = null;
   /** Rule to Subject list(s) links*/
   private Map<AuthzRule, List<List<AuthzSubject>>> rules2Subjects = null;

   public SubjectToRulesMap()
   {
      subjects2rules = new HashMap<List<AuthzSubject>, List<AuthzRule>>();
      rules2Subjects = new HashMap<AuthzRule, List<List<AuthzSubject>>>();
   }
   
   public void clear() {
	   subjects2rules.clear();
	   rules2Subjects.clear();
   }

   /**
    * Duplicates are kept: adding the pair ([s1], r) twice gives [s1] -> [r, r] and r -> [[s1],
    * [s1]]. The subjects list itself is stored, not copied, so changing it afterwards changes its
    * hash and may hide its entry.
    */
   public void addRoleToRuleLink(List<AuthzSubject> subjects, AuthzRule rule)
   {
      //add to subject2rules map
      if (subjects2rules.containsKey(subjects))
      {
         List<AuthzRule> rules = subjects2rules.get(subjects);
         rules.add(rule);
      }
      else
      {
         List<AuthzRule> rules = new ArrayList<AuthzRule>();
         rules.add(rule);
         subjects2rules.put(subjects, rules);
      }

      //add to rules2subjects map
      if (rules2Subjects.containsKey(rule))
      {
         List<List<AuthzSubject>> roles = rules2Subjects.get(rule);
         roles.add(subjects);
      }
      else
      {
         List<List<AuthzSubject>> roles = new ArrayList<List<AuthzSubject>>();
         roles.add(subjects);
         rules2Subjects.put(rule, roles);
      }
   }

   /**
    * The iterator runs over the live entry set; removing through it updates subjects2rules only,
    * leaving rules2Subjects stale.
    */
   public Iterator<Map.Entry<List<AuthzSubject>,List<AuthzRule>>> roles2RulesIterator()
   {
      return subjects2rules.entrySet().iterator();
   }

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("\nRoles To Rules: \n\t" + subjects2rules);
		return buf.toString();
	} 
   
}
