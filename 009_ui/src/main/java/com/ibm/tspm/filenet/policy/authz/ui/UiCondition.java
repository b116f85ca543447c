/*
 * Holds one rule condition as edited in the UI: a first variable with its data type, an operator,
 * and a second operand that is either a queried value or a constant with its own data type, plus a
 * condition category and an open or closed twisty state. The category and the external rule alias
 * stay in step: setting a non-empty alias switches the category to external rule, and choosing the
 * parameter or environment-context category blanks the alias and result. updateVar1 and updateVar2
 * apply a user's edits and keep the operand fields consistent. Visitors reach the object through
 * accept.
 */
package com.ibm.tspm.filenet.policy.authz.ui;

import com.ibm.tspm.osgi.policy.core.visitors.IVisitable;
import com.ibm.tspm.osgi.policy.core.visitors.IVisitor;

import java.io.Serializable;
import java.util.logging.Logger;

public class UiCondition  implements Serializable, IVisitable 
{
  private static final long serialVersionUID = 1L;

  private static final String UiCondition_java_sourceCodeID = "$Id: @(#)65    1.8  policymgmt/src/plugins/com.ibm.tspm.filenet.policy.authz.ui/src/com/ibm/tspm/osgi/policy/authz/ui/UiCondition.java, tspm.policy.authz, tspm710.policy  6/2/09  22:24:13 $";
  public static final String UiCondition_java_copyright = "Licensed Materials - Property of Example\n5724-S24\n(C) Copyright Example Corporation 2008. All Rights Reserved.\nU.S. Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n";

  public static final Logger log = Logger.getLogger(UiCondition.class.getName());

  /**
   * The twisty field only ever holds one of these two values; isTwistyOpen and flipTwisty treat
   * anything other than TWISTY_OPEN as closed.
   */
  public static final String TWISTY_OPEN="TWISTY_OPEN";
  public static final String TWISTY_CLOSED="TWISTY_CLOSED";
  /**
   * These are the values of inputType1 and inputType2; updateVar2 picks between them depending on
   * whether a constant entry was supplied.
   */
  public static final String INPUT_ATTRIBUTE="Queried value";
  public static final String INPUT_ANY="Constant value";

  /**
   * These are the values of conditionType, which the is...Type methods compare with equals.
   */
  public final static String CONDITION_TYPE_PARAMETER = "CONDITION_TYPE_PARAMETER";
  public final static String CONDITION_TYPE_EXTERNAL_RULE = "CONDITION_TYPE_EXTERNAL_RULE";
  public final static String CONDITION_TYPE_ENV_CONTEXT = "CONDITION_TYPE_ENV_CONTEXT";

  private String ruleId="";
  private String id="";

  private String var1="";
  private String inputType1=INPUT_ATTRIBUTE;
  private String dataType1="";
  private String operator="";

  private String var2="";
  private String inputType2=INPUT_ATTRIBUTE;
  private String dataType2="";

  // Condition category is initialized to parameter type
  private String conditionType = CONDITION_TYPE_PARAMETER;

  // The alias of an external rule function and the variable holding its result.
  // Used when a condition is evaluated by an external rule instead of a parameter.
  private String functionAlias;
  private String functionResult;

  private String twisty=TWISTY_OPEN;

  /**
   * The category keeps its initializer value, so a new condition is of parameter type with no
   * alias or result.
   */
  public UiCondition()
  {
    functionAlias="";
    functionResult="";
  }

  public void setId(String id)
  {
    this.id=id;
  }

  public String getId()
  {
    return id;
  }

  public void setRuleId(String ruleId)
  {
    this.ruleId=ruleId;
  }

  public String getRuleId()
  {
    return ruleId;
  }

  public void setVar1(String var1)
  {
    this.var1=var1;
  }

  public String getVar1()
  {
    return var1;
  }

  public void setInputType1(String inputType1)
  {
    this.inputType1=inputType1;
  }

  public String getInputType1()
  {
    return inputType1;
  }

  public void setDataType1(String dataType1)
  {
    this.dataType1=dataType1;
  }

  public String getDataType1()
  {
    return dataType1;
  }

  public void setOperator(String operator)
  {
    this.operator=operator;
  }

  public String getOperator()
  {
    return operator;
  }

  public void setVar2(String var2)
  {
    this.var2=var2;
  }

  public String getVar2()
  {
    return var2;
  }

  public void setInputType2(String inputType2)
  {
    this.inputType2=inputType2;
  }

  public String getInputType2()
  {
    return inputType2;
  }

  public void setDataType2(String dataType2)
  {
    this.dataType2=dataType2;
  }

  public String getDataType2()
  {
    return dataType2;
  }

  public void setTwistyOpened()
  {
    twisty=TWISTY_OPEN;
  }

  public void setTwistyClosed()
  {
    twisty=TWISTY_CLOSED;
  }

  public boolean isTwistyOpen()
  {
    if( twisty.equals(TWISTY_OPEN) )
      return true;
    return false;
  }

  public void flipTwisty()
  {
    if( twisty.equals(TWISTY_OPEN) )
      twisty=TWISTY_CLOSED;
    else
      twisty=TWISTY_OPEN;
  }

  public void updateVar1(String inputAttr1, String dataType1)
  {
    // var1 is always replaced, but a null data type leaves both dataType1 and the operator
    // untouched. For example, with dataType1 "string", passing "integer" blanks the operator and
    // stores "integer", while passing "string" again keeps the operator.
    var1=inputAttr1;
    // Consider the operator to be invalid if the type of the first variable changes.
    // After this operation, the operator will either be an empty string (invalid) or
    // the same value it has already been.
    if( dataType1 != null )
    {
      if( !dataType1.equals(this.dataType1) )
        operator="";
      this.dataType1=dataType1; 
    }
  }

  public void updateVar2(String inputAttr2, String inputEntry2, String dataType2)
  {
    // The user has chosen either a queried value or a constant value for variable 2.
    // Assume that the user could change their minds, and update all related variables.
    if( inputEntry2 == null ) // User chose queried value
    {
      inputType2=UiCondition.INPUT_ATTRIBUTE;
      var2=inputAttr2;
    }
    else // User chose constant value
    {
      inputType2=UiCondition.INPUT_ANY;
      var2=inputEntry2;
    }
    if( dataType2 != null )
      this.dataType2=dataType2; 
  }

  public String getFunctionAlias() {
    return functionAlias;
  }

  public void setFunctionAlias(String functionAlias) {
    this.functionAlias = functionAlias;
    // A null or empty alias leaves conditionType unchanged, so clearing the alias alone does not
    // return the condition to parameter type.
    if (null != functionAlias && functionAlias.length() > 0) {
      this.setConditionType(CONDITION_TYPE_EXTERNAL_RULE);
    }
  }

  public String getFunctionResult() {
    return functionResult;
  }

  public void setFunctionResult(String functionResult) {
    this.functionResult = functionResult;
  }

  public void accept( IVisitor visitor, Object data ) throws Exception
  {
    visitor.visit(this, data);
  }

  public String getConditionType() {
    return this.conditionType;
  }

  public void setConditionType(String conditionType) {
    this.conditionType = conditionType;
    // Only the parameter and environment-context categories clear the alias and result. The call
    // to setFunctionAlias("") does not call back into setConditionType because the alias is empty,
    // and an external rule alias calls this method with a category that skips this branch, so the
    // two setters never loop.
    if (conditionType.equals(CONDITION_TYPE_PARAMETER) || conditionType.equals(CONDITION_TYPE_ENV_CONTEXT)) {
      this.setFunctionAlias("");
      this.setFunctionResult("");
    }
  }

  public boolean isParameterType() {
    return this.conditionType.equals(CONDITION_TYPE_PARAMETER);
  }

  public boolean isExternalRuleType() {
    return this.conditionType.equals(CONDITION_TYPE_EXTERNAL_RULE);
  }

  public boolean isEnvironmentalContextType() {
    return this.conditionType.equals(CONDITION_TYPE_ENV_CONTEXT);
  }

  /**
   * Every field is listed, including twisty and the category, so the text gives the full edit
   * state in one line.
   */
  public String toString()
  {
    StringBuffer out = new StringBuffer();
    out.append("[ruleId=").append(ruleId);
    out.append(", id=").append(id);
    out.append(", var1=").append(var1);
    out.append(", inputType1=").append(inputType1);
    out.append(", dataType1=").append(dataType1);
    out.append(", operator=").append(operator);
    out.append(", var2=").append(var2);
    out.append(", inputType2=").append(inputType2);
    out.append(", dataType2=").append(dataType2);
    out.append(", twisty=").append(twisty);
    out.append(", conditionType=").append(conditionType);
    out.append(", functionAlias=").append(functionAlias);
    out.append(", functionResult=").append(functionResult).append("]");
    return out.toString();
  }
}
