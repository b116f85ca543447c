/*
 * Stores a mutable string key and value that visitors can reach; accept passes this object and the
 * caller's data straight to visitor.visit.
 */
package com.ibm.tspm.filenet.policy.authz.ui;

import com.ibm.tspm.osgi.policy.core.visitors.IVisitable;
import com.ibm.tspm.osgi.policy.core.visitors.IVisitor;

import java.util.logging.Logger;

/**
 * Class to store a key-value pair. 
 */
public class UiKeyValue implements IVisitable
{
  public static final String UiKeyValue_java_sourceCodeID = "$Id: %Z%%M%    %I%  %W%  %G%  %U% $";
  public static final String UiKeyValue_java_copyright = "Licensed Materials - Property of Example\n5724-S24\n(C) Copyright Example Corporation 2008. All Rights Reserved.\nU.S. Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n";

  public static final Logger log = Logger.getLogger(UiKeyValue.class.getName());

  /**
   * These fields have no access modifier, so classes in the same package can read or write them
   * directly. With the no-argument constructor both start as null.
   */
  String key;
  String value;

  public UiKeyValue()
  {
  }

  public UiKeyValue(
    String key,
    String value
    )
  {
    this.key   = key;
    this.value = value;
  }

  public void setKey( String key )
  {
    this.key = key;
  }

  public String getKey()
  {
    return key;
  }

  public void setValue( String value )
  {
    this.value = value;
  }

  public String getValue()
  {
    return value;
  }

  /**
   * Any exception thrown by the visitor propagates to the caller unchanged.
   */
  public void accept( IVisitor visitor, Object data ) throws Exception
  {
    visitor.visit(this, data);
  }
}
