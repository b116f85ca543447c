/*
 * Builds dynamic-UI page definitions for two actions, MODIFY and CREATE, and handles submission of
 * the MODIFY page. For MODIFY, getPage assembles a name-and-description form prefilled from an
 * IServiceScopePointVO held in the context data, and processPage validates the submitted
 * parameters and writes them back onto that same object. The two steps share state through the
 * context data map: a failed submission stores an error message key there, which the next
 * getNamePage call shows as an error message, and a successful one removes it. CREATE yields a
 * single-field page whose input is never processed.
 */
package com.ibm.tspm.filenet.service.ui;

import com.ibm.tspm.datamodel.plugins.ui.UIContext;
import com.ibm.tspm.datamodel.vo.IServiceScopePointVO;
import com.ibm.tspm.dynamicui.api.AbstractUIProvider;
import com.ibm.tspm.dynamicui.binding.BindingFactory;
import com.ibm.tspm.dynamicui.binding.LabelType;
import com.ibm.tspm.dynamicui.binding.MessageSeverityType;
import com.ibm.tspm.dynamicui.binding.MessagesType;
import com.ibm.tspm.dynamicui.binding.PageType;
import com.ibm.tspm.dynamicui.binding.SimpleLayoutType;
import com.ibm.tspm.dynamicui.binding.TextAreaType;
import com.ibm.tspm.dynamicui.binding.TextFieldType;
import com.ibm.tspm.common.resources.MsgUtil;

import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

import org.eclipse.emf.common.util.EList;

public class FileNetServiceUIProvider extends AbstractUIProvider {

	/**
	 * These page ids are returned by getPageIds and also set on the pages built below, so each
	 * pair must stay equal.
	 */
	private static final String CREATE_FILENET_PAGE_ID = "CREATE_FILENET_PAGE_ID";
    private static final String MODIFY_FILENET_PAGE_ID = "MODIFY_FILENET_PAGE_ID";
	public static final String MODIFY_ACTION = "MODIFY";
	public static final String CREATE_ACTION = "CREATE";
    /**
     * Used as component ids when building the form and again as parameter names when reading the
     * submission in processNamePage.
     */
    private static final String NAME_ID = "NAME_PARAM";
    private static final String DESCRIPTION_ID = "DESC_PARAM";
    /**
     * Context data key under which processNamePage leaves a message key for the next render of the
     * name page.
     */
    private static final String NAME_PAGE_ERROR_KEY = "NAME_PAGE_ERROR_KEY";
    /**
     * Context data key for the IServiceScopePointVO that the MODIFY page reads and updates.
     */
    private static final String SERVICE_ROOT = "CUSTOM_APP_ROOT";
    private static final String CLASS_NAME = "CLASS_NAME";
    /**
     * Message keys resolved through MsgUtil together with CLASS_NAME and the context locale.
     */
    private static final String NAME_AND_DESCRIPTION_KEY = "Specify the Name & Description";
    private static final String NAME_KEY = "Name";
    private static final String DESCRIPTION_KEY = "Description";
		
	public static final Logger log = Logger.getLogger(FileNetServiceUIProvider.class.getName());

  public PageType getPage(String action, String pageId, UIContext context, boolean debug) {
      log.info("Get the page : action = " + action);
      // Comparison is exact and case-sensitive, so an action such as "modify", or any action other
      // than the two constants, falls through to return null.
      if (action.equals(MODIFY_ACTION)) {
          PageType page = getNamePage(context, debug, false);
          log.info("Page returned successfully.");
          return page;
      }
      else if(action.equals(CREATE_ACTION)){
          PageType page = getServiceCreationPage(context, true);
          log.info("Page returned successfully.");
          return page;
      }
      log.info("Returning the page failed.");
    return null;
  }


  public String[] getPageIds(String action, UIContext context) {
      log.info("Get the page Ids : action = " + action);
      // Always one element; for an unrecognised action that element stays null.
      String[] ids = new String[1];
      if (action.equals(MODIFY_ACTION)) {
          ids[0] = MODIFY_FILENET_PAGE_ID;
      }
      if (action.equals(CREATE_ACTION)) {
          ids[0] = CREATE_FILENET_PAGE_ID;
      }
      log.info("Returning the page Ids....");
      return ids;
    }

  public String[] getPageNames(String action, UIContext context) {
      log.info("Get the page names : action = " + action);
      String[] names = new String[1];
      if (action.equals(MODIFY_ACTION)) {
          // The MODIFY page name is localised through MsgUtil, while the CREATE name is a fixed
          // English string.
          names[0] = MsgUtil.getString(CLASS_NAME, NAME_AND_DESCRIPTION_KEY,
                context.getLocale());
      }
      if (action.equals(CREATE_ACTION)) {
          names[0] = "Define Service";
      }
      log.info("Returning the page names....");
      return names;
  }

  //only the name and description page is processed

  public boolean processPage(String action, String pageId, UIContext context)
  {      
    log.info("Process the page : action = " + action);
    // Only MODIFY submissions are validated; CREATE and any other action return false without
    // reading parameters.
    if (action.equals(MODIFY_ACTION)) {
        boolean result = processNamePage(context, true);
        return result;
    }
    log.info("Page processed successfully.");
    return false;
  }

  private PageType getServiceCreationPage(UIContext context, boolean create){
      // With create false the method returns null; the only caller here passes true.
      if(create){
          log.info("Getting the service creation page");
          BindingFactory bFac = BindingFactory.eINSTANCE;
          PageType page = bFac.createPageType();
          page.setLocale(context.getLocale().toString());
          page.setId(CREATE_FILENET_PAGE_ID);
          page.setLabel("Create Page");
          page.setTitle("Create Page");
          EList page_components = page.getComponent();

          SimpleLayoutType layout = bFac.createSimpleLayoutType();
          page_components.add(layout);
          LabelType label = bFac.createLabelType();
          // set the label to the instruction text
          label.setLabel("Provide the required information for creating the new application..");
          EList layout_components = layout.getComponent();
          layout_components.add(label);
          
          //generate a text field for the application name
          
          String id = "test";
          Locale locale = context.getLocale();
          page.setLocale(locale.toString());
          String name = "Application Name";
          TextFieldType tf = createTextField(bFac, name,
                  id, null);
          layout_components.add(tf);
          // Marked as the last page and not forcing continuation, unlike the name page, which sets
          // mustContinue to true.
          page.setLastPage(true);
          page.setMustContinue(false);
          return page;
      }
      
      return null;
      
  }


  // Retrieve the "Name & Description" page
  public PageType getNamePage(UIContext context, boolean Debug, boolean create) {
      log.info("Get the \"Name & Description\" Page");
      // Precondition: the context data must hold the value object under CUSTOM_APP_ROOT; otherwise
      // isspvo is null and the getName call below throws a NullPointerException.
      IServiceScopePointVO isspvo = (IServiceScopePointVO) context.getData()
              .get(SERVICE_ROOT);
      // create the UI page
      BindingFactory bindingFactory = BindingFactory.eINSTANCE;
      PageType page = bindingFactory.createPageType();
      Locale locale = context.getLocale();
    page.setLocale(locale.toString());
      page.setId(MODIFY_FILENET_PAGE_ID);
      String name = "Name and Description";
      page.setTitle(name);
      page.setMustContinue(true);
      EList page_components = page.getComponent();

      SimpleLayoutType layout = bindingFactory.createSimpleLayoutType();
      page_components.add(layout);
      EList components = layout.getComponent();

      // add a messagebox
      MessagesType messageBox = bindingFactory.createMessagesType();
      // The message box is always added, even when empty, so an error from a rejected submission
      // has a place to appear.
      messageBox.setRequired(false);
      components.add(messageBox);

    // if there is an error message key set, inject an error message
      String errorKey = (String) context.getData().get(NAME_PAGE_ERROR_KEY);
    // For example, after an empty name was submitted, the key "MUST_ENTER_SERVICE_NAME_MODIFY_ERR"
    // is found here, resolved for the locale, and added as an ERROR message; a null or empty key
    // adds nothing.
    if (errorKey != null && errorKey.length() > 0) {
        String errorMessage = MsgUtil.getString(CLASS_NAME, errorKey, locale);
        addMessage(messageBox, bindingFactory, MessageSeverityType.ERROR_LITERAL,
                errorMessage);
    }

      LabelType labelType  = bindingFactory.createLabelType();
    String instLabel = MsgUtil.getString(CLASS_NAME,
    		NAME_AND_DESCRIPTION_KEY, locale);
    labelType.setLabel(instLabel);
      components.add(labelType);

      // add the text field for the name
      String name1 = isspvo.getName();
    // A null name becomes an empty string so the field value is never null; the description below
    // gets the same treatment.
    if (name1 == null)
    	name1 = new String("");
    TextFieldType nameTextField = bindingFactory.createTextFieldType();
    String nameLabel = MsgUtil.getString(CLASS_NAME, NAME_KEY, locale);
    nameTextField.setLabel(nameLabel);
    nameTextField.setId(NAME_ID);
    nameTextField.setValue(name1);
    // Name is required and description optional, which matches processNamePage rejecting only an
    // empty name.
    nameTextField.setRequired(true);
    components.add(nameTextField);

      // add the text area for description
      String description = isspvo.getDescription();
    if (description == null)
        description = new String("");
    TextAreaType descriptionTextArea = bindingFactory.createTextAreaType();
    String descLabel = MsgUtil.getString(CLASS_NAME, DESCRIPTION_KEY, locale);
    descriptionTextArea.setLabel(descLabel);
    descriptionTextArea.setId(DESCRIPTION_ID);
    descriptionTextArea.setValue(description);
    descriptionTextArea.setRequired(false);
    components.add(descriptionTextArea);
    
    return page;
  }

    private boolean processNamePage(UIContext context, boolean create) {
        log
                .info("Processing the \"Name & Description\" Page");
        Map<String, String[]> params = context.getParameters();

        // Values are read under the same ids the form assigned to its components.
        String name = getParamValue(params, NAME_ID);
        String desc = getParamValue(params, DESCRIPTION_ID);
        // An empty or absent name stores the error key and returns false, so the next getPage for
        // MODIFY redisplays the form with the error message and leaves the value object untouched.
        if (name == null || name.length() == 0) {
            context.getData().put(NAME_PAGE_ERROR_KEY,
                    "MUST_ENTER_SERVICE_NAME_MODIFY_ERR");
            return false;
        }
        // The error key is cleared first so the next render shows no stale message; the value
        // object is updated only after validation has passed.
        context.getData().remove(NAME_PAGE_ERROR_KEY);
        IServiceScopePointVO isspvo = (IServiceScopePointVO) context.getData()
                .get(SERVICE_ROOT);
        isspvo.setName(name);
        isspvo.setDescription(desc);
        return true;
    }

}
