package com.ibm.tspm.filenet.policy.authz.ui;

import com.ibm.tspm.datamodel.plugins.ui.UIContext;
import com.ibm.tspm.dynamicui.mediator.IPluginPage;
import com.ibm.tspm.dynamicui.mediator.IPluginPageFactory;
import com.ibm.tspm.dynamicui.mediator.IPluginPageNavigator;
import com.ibm.tspm.dynamicui.mediator.IPluginUiMediator;
import com.ibm.tspm.common.resources.MsgUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Mediator to manage the page components and user interactive elements of a page.
 */
public abstract class PluginUiMediator implements IPluginUiMediator
{
  public static final String PluginUiMediator_java_sourceCodeID = "$Id: @(#)64    1.9  policymgmt/src/plugins/com.ibm.tspm.filenet.policy.authz.ui/src/com/ibm/tspm/osgi/policy/authz/ui/PluginUiMediator.java, tspm.policy.authz, tspm710.policy  5/14/09  18:39:02 $";
  public static final String PluginUiMediator_java_copyright = "Licensed Materials - Property of Example\n5724-S24\n(C) Copyright Example Corporation 2008. All Rights Reserved.\nU.S. Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n";

  public static final Logger log = Logger.getLogger(PluginUiMediator.class.getName());

  /**
   * Direction codes that a page's processInput returns. processUI treats any value other than
   * REPEAT_PAGE and GO_NEXT as the end of the flow.
   */
  public static final String PAGE_ID = "com.ibm.tspm.dynamicui.pageid";
  public static final int REPEAT_PAGE = 0;
  public static final int GO_NEXT     = 1;
  public static final int GO_PREVIOUS = 2;
  public static final int FINISHED   = 3;

  private IPluginPageFactory  pageFactory;
  private IPluginPageNavigator pageNavigator;
  private UIContext context;
  protected Map<String, Object> uiData;
  private Map<String, String[]> uiParameters;
  private Map<String, String> navigationParameters;
  private Map<String, String> specialActionParameters;
  private Map<String, String[]> customAttributesMap;

  private Locale locale;
  private String bundleName = "com.ibm.tspm.i18n.msgs.AuthzPluginUILabels";

  public abstract void initData();
  public abstract void storeData();
  public abstract void doFinal();

  /**
   * Construct a mediator with the specified context.
   * 
   * @param context
   *          The context passed to the plug-in from the dynamic UI framework.
   */
  public PluginUiMediator(
    UIContext context
    )
  {
    // init must run first. It dereferences the context, so a null context fails here. It also
    // captures the context's data and parameter maps that every later call reads.
    init(context);
    loadCustomAttributesMap();

    // With this constructor, processUI throws until setPageFactory and setPageNavigator have both
    // been called.
    pageFactory  = null;
    pageNavigator = null;
  }

  /**
   * Construct a mediator with the specified context and dynamic UI page factory.
   * 
   * @param context
   *          The context passed to the plug-in from the dynamic UI framework.
   * @param pageFactory
   *          The factory to return the component representation of a page to display.
   * @param pageNavigator
   *          The factory to return the page id of the next page to display.
   */
  public PluginUiMediator(
    UIContext            context,
    IPluginPageFactory pageFactory,
    IPluginPageNavigator pageNavigator
    )
  {
    init(context);
    loadCustomAttributesMap();

    this.pageFactory   = pageFactory;
    this.pageNavigator = pageNavigator;
  }

  /**
   * Initialize the members of this object.
   * 
   * @param aContext
   *          The context passed to this class from the plug-in.
   */
  private void init(
    UIContext aContext
    )
  {
    context    = aContext;
    uiData     = context.getData();
    uiParameters = context.getParameters();
  }

  /**
   * Load the map of attributes and values used when defining the custom dialogue time properties.
   */
  private void loadCustomAttributesMap()
  {

    // Choices for each recurrence kind of a custom time property. monthly-by-day has 35 entries:
    // five ordinals (1st to 4th, Last) times seven weekdays.
    customAttributesMap  = new HashMap<String, String[]>();
    // weekly
    String weeklyValues[] = new String[]{ "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };
    customAttributesMap.put("weekly", weeklyValues);
    // monthly-by-date
    String monthlyByDateValues[] = new String[]{ "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31" };
    customAttributesMap.put("monthly-by-date", monthlyByDateValues);
    // monthly-by-day
    String monthlyByDayValues[] = new String[]{ "1st Sunday", "1st Monday", "1st Tuesday", "1st Wednesday", "1st Thursday", "1st Friday", "1st Saturday", "2nd Sunday", "2nd Monday", "2nd Tuesday", "2nd Wednesday", "2nd Thursday", "2nd Friday", "2nd Saturday", "3rd Sunday", "3rd Monday", "3rd Tuesday", "3rd Wednesday", "3rd Thursday", "3rd Friday", "3rd Saturday", "4th Sunday", "4th Monday", "4th Tuesday", "4th Wednesday", "4th Thursday", "4th Friday", "4th Saturday", "Last Sunday", "Last Monday", "Last Tuesday", "Last Wednesday", "Last Thursday", "Last Friday", "Last Saturday" };
    customAttributesMap.put("monthly-by-day", monthlyByDayValues);
    // yearly
    String yearlyValues[] = new String[]{ "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December" };
    customAttributesMap.put("yearly", yearlyValues);
  }

  /**
   * @return Returns the context value that represents the state of the page.
   */
  public UIContext getContext()
  {
    return context;
  }

  /**
   * The parameter shadows the field. Locale, command action, the finished flag and the page XML
   * all use the argument, but the page id and request parameters come from the maps captured at
   * construction. The order is locale, initData, input, navigation, render, storeData. initData
   * and storeData run on every call, whatever the direction.
   */
  public UIContext processUI(
    UIContext context
    )
  {
    // Setup Locale.
    setLocale(context);

    // Get any default data required for processing.
    initData();

    // Get id of requested page to display based on the request parameters
    String pageId = getParamValue(uiParameters, PAGE_ID);
    // pageId is null when the request has no PAGE_ID parameter, and it is passed to the factory as
    // is.
    IPluginPage page = pageFactory.getPage(pageId);

    // set the parameters from request
    Map<String, String[]> parameters = getUiParameters();
    // process input for requested page and determine next page to display
    String onPageAction = context.getCommandAction();
    log.fine("Context command action : " + onPageAction);
    int direction = page.processInput( parameters, onPageAction );
    String nextPageId = null;
    // Reset on every call, so a context finished earlier is reopened unless this request finishes
    // it again.
    context.setFinished(false);
    switch (direction)
    {
      case REPEAT_PAGE: // Repeat the current page.
        nextPageId = pageId;
        break;
      case GO_NEXT:
        nextPageId = pageNavigator.getNextPageId(pageId);
        break;
      // GO_PREVIOUS and unknown codes follow the same path as FINISHED. They still ask the
      // navigator for a next page, and doFinal runs before that page is rendered.
      case FINISHED:
      case GO_PREVIOUS:
      default:
        nextPageId = pageNavigator.getNextPageId(pageId);
        context.setFinished(true);
        doFinal();
        break;
    }

    // Render the next page.
    if (!context.isFinished() || nextPageId != null)
    {
      IPluginPage nextPage = pageFactory.getPage(nextPageId);
      // This local uiData shadows the field but holds the same map, through getUiData.
      Map<String, Object> uiData = getUiData();
      String pageXML = nextPage.getWidgets(uiData);
      context.setPageXML(pageXML);

      log.finest("XML representation of page to display : " + pageXML);
    }

    // Store any of the data required for future page refresh operations.
    storeData();

    log.info("Page refresh complete");

    return context;
  }

  /*
   * Add parameter variable value to the map. This value will propagate through to the next page
   * refresh request.
   */
  public void setPageData(
    Map<String, Object> pageData
    )
  {
    // Copies every entry into uiData, overwriting existing keys. A null map throws.
    Set<String> keys = pageData.keySet();
    Iterator<String> keyIter = keys.iterator();
    while (keyIter.hasNext()) {
      String key = keyIter.next();
      uiData.put(key, pageData.get(key));
    }
  }

  /*
   * Add parameter variable value to the map. This value will propagate through to the next page
   * refresh request.
   */
  public void setPageData(
    String key,
    Object value
    )
  {
    uiData.put(key, value);
  }

  /*
   * Get the parameter variable values. These value persist from the time that they are added
   * through setPageData() until the next page refresh operation.
   */
  public Map<String, Object> getUiData()
  {
    return uiData;
  }

  /*
   * Get the parameters passed with the request.
   */
  public Map<String, String[]> getUiParameters()
  {
    return uiParameters;
  }

  /*
   * Get the value of the specified parameter.
   */
  public String getParamValue(
    Map<String, String[]> params,
    String paramName
    )
  {
    // Only the first value is used, trimmed. For example, {" abc ", "x"} gives "abc". The result
    // is null if the map is null, the key is absent, the array is empty or its first element is
    // null.
    String value = null;
    if( params != null )
    {
      String values[] = params.get(paramName);
      if( values != null && values.length > 0 )
      {
        value = values[0];
        if( value != null )
          value = value.trim();
      }
    }
    return value;
  }

  public void dumpParameters(
    StringBuilder str
    )
  {
    // Reads the context's parameters live, not the uiParameters captured at construction. For
    // example, key "a" with ["1","2"] appends "a = [1, 2]\n".
    Map<String, String[]> parms = context.getParameters();

    for( Map.Entry<String, String[]> entry : parms.entrySet() )
    {
      str.append(entry.getKey());

      String[] values = entry.getValue();
      if( values != null )
      {
        str.append(" = [");
        for( int i = 0; i < values.length; i++ )
        {
          str.append(values[i]);
          if( i < values.length - 1 )
            str.append(", ");
        }
        str.append("]\n");
      }
      else
        str.append("null");
    }
  }

  public Map<String, String> getNavigationParameters() {
    return navigationParameters;
  }

  public void setNavigationParameters(
    Map<String, String> navigationParameters
    ) {
    this.navigationParameters = navigationParameters;
  }

  public Map<String, String> getSpecialActionParameters() {
    return specialActionParameters;
  }

  public void setSpecialActionParameters(
    Map<String, String> specialActionParameters
    ) {
    this.specialActionParameters = specialActionParameters;
  }

  public void setPageFactory(
    IPluginPageFactory pageFactory
    ) {
    this.pageFactory = pageFactory;
  }

  public void setPageNavigator (
    IPluginPageNavigator pageNavigator
    ) {
    this.pageNavigator = pageNavigator;
  }

  /**
   * Set the Locale used for the session.
   * 
   * @param locale
   *          The current Locale.
   */
  public void setLocale(
    Locale locale
    )
  {
    this.locale = locale;
  }

  /**
   * @return Returns the locale value.
   */
  public Locale getLocale()
  {
    return locale;
  }

  /**
   * Set the Locale used for the session.
   * 
   * @param context
   *          The current UIContext.
   */
  public void setLocale(
    UIContext context
    )
  {
    // processUI calls this overload, so labels follow the locale of each request.
    locale = context.getLocale();
  }

  public String getLabel( String key )
  {
    // The key doubles as the fallback text when the bundle has no entry.
    String label = MsgUtil.getString(bundleName, key, key, locale);
    return label;
  }

  public String getLabel( String key, Object[] inserts )
  {
    String label = MsgUtil.getString(bundleName, key, inserts, key, locale);
    return label;
  }

  public String getLabel( String key, String defaultValue )
  {
    String label = MsgUtil.getString(bundleName, key, defaultValue, locale);
    return label;
  }

  public String getMsg( String bundle, String key, Locale locale, Object[] inserts )
  {
    // Ignores bundleName and the mediator's locale: the caller supplies both, and no fallback text
    // is given.
    return MsgUtil.getString(bundle, key, inserts, null, locale);
  }

  public void setBundleName(String bundleName)
  {
    // Changes the bundle for every later getLabel call.
    this.bundleName = bundleName;
  }

  public String getBundleName()
  {
    return bundleName;
  }

  public Map<String, String[]> getCustomAttributesMap()
  {
    return customAttributesMap;
  }

  public void setCustomAttributesMap(Map<String, String[]> customAttributesMap)
  {
    // Replaces the recurrence choices built in the constructor for all later
    // getCustomAttributesMap callers.
    this.customAttributesMap = customAttributesMap;
  }
}
