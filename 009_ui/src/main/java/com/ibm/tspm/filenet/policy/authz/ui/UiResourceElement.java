package com.ibm.tspm.filenet.policy.authz.ui;

import com.ibm.tspm.osgi.policy.core.visitors.IVisitable;
import com.ibm.tspm.osgi.policy.core.visitors.IVisitor;

import java.io.Serializable;

/**
 * One row of a resource selection: an entity (a point below the root service), one of its
 * properties, a relation and a value. A row whose entity is not a direct child of the row
 * above (or of the root service) has no selected parent, and its XPath step is "//".
 */
public class UiResourceElement implements Serializable, IVisitable {
  private static final long serialVersionUID = 1L;

  private final int index;
  private String name = "";
  private String property = "";
  private String operator = "=";
  private String propertyValue = "*";
  private boolean parentSelected = true;

  /**
   * @param index the row of this element within its resource
   */
  public UiResourceElement(int index) {
    this.index = index;
  }

  public void accept(IVisitor visitor, Object data) throws Exception {
    visitor.visit(this, data);
  }

  /** @return the row of this element within its resource */
  public int getIndex() {
    return index;
  }

  /** @return the entity name, "" when none is chosen */
  public String getName() {
    return name;
  }

  /** @param name the entity name */
  public void setName(String name) {
    this.name = name;
  }

  /** @return the property name, "" when none is chosen */
  public String getProperty() {
    return property;
  }

  /** @param property the property name */
  public void setProperty(String property) {
    this.property = property;
  }

  /** @return the relation text, e.g. "=" */
  public String getOperator() {
    return operator;
  }

  /** @param operator the relation text */
  public void setOperator(String operator) {
    this.operator = operator;
  }

  /** @return the property value, "*" for any value */
  public String getPropertyValue() {
    return propertyValue;
  }

  /** @param propertyValue the property value */
  public void setPropertyValue(String propertyValue) {
    this.propertyValue = propertyValue;
  }

  /** @return whether the entity is a direct child of the entity in the row above */
  public boolean getParentSelected() {
    return parentSelected;
  }

  /** @param parentSelected whether the entity is a direct child of the entity in the row above */
  public void setParentSelected(boolean parentSelected) {
    this.parentSelected = parentSelected;
  }
}
