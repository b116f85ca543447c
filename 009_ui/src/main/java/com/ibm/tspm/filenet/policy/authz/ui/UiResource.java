package com.ibm.tspm.filenet.policy.authz.ui;

import com.ibm.tspm.osgi.policy.core.visitors.IVisitable;
import com.ibm.tspm.osgi.policy.core.visitors.IVisitor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UiResource implements Serializable, IVisitable {
  private static final long serialVersionUID = 1L;

  private int order;
  private String namespace;
  private String rootService;
  private List<UiResourceElement> resourceElements;



  /**
   * There is no no-argument constructor, so the order must be known at creation. Namespace and
   * root service start empty, not null.
   */
  public UiResource(int order) {
    this.order = order;
    this.namespace = "";
    this.rootService = "";
    this.resourceElements = new ArrayList<UiResourceElement>();
  }

  public void accept(IVisitor visitor, Object data) throws Exception {
    visitor.visit(this, data);
  }

  /**
   * the namespace for the resource
   * @return namespace for the resource
   */
  public String getNamespace() {
    return namespace;
  }

  public void setNamespace(String namespace) {
    this.namespace = namespace;
  }

  public int getOrder() {
    return order;
  }

  public void setOrder(int order) {
    this.order = order;
  }

  public String getRootService() {
    return rootService;
  }

  public void setRootService(String rootService) {
    this.rootService = rootService;
  }

  /**
   * A list of resource elements that is a subset of this resource
   * @return A list of resource elements
   */
  public List<UiResourceElement> getResourceElements() {
    return resourceElements;
  }

  /**
   * A list of resource elements that is a subset of this resource
   * @param resourceElements
   */
  public void setResourceElements(List<UiResourceElement> resourceElements) {
    this.resourceElements = resourceElements;
  }

  /**
   * Adds a resource element
   * @param resourceElement the resource element to add
   */
  public void addResourceElement(UiResourceElement resourceElement) {
    this.resourceElements.add(resourceElement);
  }

  /**
   * Remaining elements are not renumbered after a removal. An index outside the list throws.
   */
  public void removeResourceElementAt(int rowIndex) {
    this.resourceElements.remove(rowIndex);

  }

  /**
   * @param rowIndex The index of the resourceElement to return
   * @return a resourceElement at rowIndex
   */
  public UiResourceElement getResourceElementAt(int rowIndex) {
    return this.resourceElements.get(rowIndex);
  }

}
