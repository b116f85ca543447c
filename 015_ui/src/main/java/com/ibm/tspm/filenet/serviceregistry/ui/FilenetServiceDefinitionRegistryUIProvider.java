package com.ibm.tspm.filenet.serviceregistry.ui;

import com.ibm.misc.BASE64Encoder;
import com.ibm.tspm.api.IObfuscateManager;
import com.ibm.tspm.components.ManagerFactory;
import com.ibm.tspm.datamodel.exception.TSPMException;
import com.ibm.tspm.datamodel.plugins.ui.UIContext;
import com.ibm.tspm.datamodel.vo.IServiceDefinitionRegistryVO;
import com.ibm.tspm.dynamicui.api.AbstractUIProvider;
import com.ibm.tspm.dynamicui.binding.BindingFactory;
import com.ibm.tspm.dynamicui.binding.ButtonType;
import com.ibm.tspm.dynamicui.binding.ComboBoxType;
import com.ibm.tspm.dynamicui.binding.EntriesType;
import com.ibm.tspm.dynamicui.binding.EntryType;
import com.ibm.tspm.dynamicui.binding.LabelType;
import com.ibm.tspm.dynamicui.binding.MessageSeverityType;
import com.ibm.tspm.dynamicui.binding.MessagesType;
import com.ibm.tspm.dynamicui.binding.PageType;
import com.ibm.tspm.dynamicui.binding.SimpleLayoutType;
import com.ibm.tspm.dynamicui.binding.TextAreaType;
import com.ibm.tspm.dynamicui.binding.TextFieldType;
import com.ibm.tspm.common.resources.MsgUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.common.util.EList;

public class FilenetServiceDefinitionRegistryUIProvider extends
        AbstractUIProvider {

	private static final Logger log = Logger
			.getLogger(FilenetServiceDefinitionRegistryUIProvider.class
					.getName());

	/**
	 * Passed as the source class to entering and logp.
	 */
	private final static String sourceClass = FilenetServiceDefinitionRegistryUIProvider.class
			.getName();

	/**
	 * A null action throws NullPointerException because equals is called on it; any action other
	 * than the three known ones yields null.
	 */
	public PageType getPage(String action, String pageId, UIContext context,
			boolean init) {
		log.info("Get the page : action = " + action);

		if (action.equals(FilenetUIConstants.CREATE_ACTION)) {
			return getRegistryDefinitionPage(context, init, true);
		}

		if (action.equals(FilenetUIConstants.MODIFY_ACTION)) {
			return getRegistryDefinitionPage(context, init, false);
		}

		if (action.equals(FilenetUIConstants.LIST_ACTION)) {

			return getDiscoverServicesPage(context);
		}

		return null;
	}

	/**
	 * Always returns a one-element array; for an unknown action its single slot stays null.
	 */
	public String[] getPageIds(String action, UIContext context) {
		log.info("Get the page Ids : action = " + action);

		String[] ids = new String[1];

		if (action.equals(FilenetUIConstants.CREATE_ACTION)) {
			ids[0] = FilenetUIConstants.CREATE_FILENET_PAGE_ID;
		} else if (action.equals(FilenetUIConstants.MODIFY_ACTION)) {
			ids[0] = FilenetUIConstants.MODIFY_FILENET_PAGE_ID;
		} else if (action.equals(FilenetUIConstants.LIST_ACTION)) {
			ids[0] = FilenetUIConstants.FILENET_LIST_SITES_PAGE_ID;

		}

		return ids;
	}

	/**
	 * Same one-slot shape as getPageIds, holding fixed English titles that do not depend on the
	 * context locale.
	 */
	public String[] getPageNames(String action, UIContext context) {
		log.info("Get the page Names : action = " + action);

		String[] names = new String[1];

		if (action.equals(FilenetUIConstants.CREATE_ACTION)) {
			names[0] = "Create title";

		} else if (action.equals(FilenetUIConstants.MODIFY_ACTION)) {
			names[0] = "Modify title";
		}
		else if (action.equals(FilenetUIConstants.LIST_ACTION)) {

			names[0] = "Select Application";
		}
		return names;
	}

	/**
	 * Unknown actions return false, so such a page never reports itself complete.
	 */
	public boolean processPage(String action, String pageId, UIContext context) {
		log.info("Processing the page : action = " + action);

		if (action.equals(FilenetUIConstants.CREATE_ACTION)) {
			return processRegistryDefinitionPage(context, true);
		}

		if (action.equals(FilenetUIConstants.MODIFY_ACTION)) {
			return processRegistryDefinitionPage(context, false);
		}

		if (action.equals(FilenetUIConstants.LIST_ACTION)) {

			return processDiscoverServicesPage(context);
		}

		return false;
	}

	/**
	 * Discover services page listener
	 *
	 * @param context
	 * @return
	 */
	public boolean processDiscoverServicesPage(UIContext context)
	{
		log.info("Processing the discover services page.");
		String sourceMethod = "processDiscoverServicesPage";

		Map<String, Object> data = context.getData();
		Map<String, String[]> params = context.getParameters();

		boolean pageComplete = true;

		if (log.isLoggable(Level.FINEST))
			log.finest("Input parameters from discover services page: " + params);

		// checking whether an application was selected in the combo box.
		Collection col = context.getParameters().values();
		// Scans parameter values, not keys, for one whose first element is the literal
		// COMBO_BOX_ID; an empty value array here would throw ArrayIndexOutOfBoundsException.
		Iterator iter = col.iterator();

		int counter1 = 0;
		while (iter.hasNext()) {
			Object values = iter.next();
			String[] st = (String[]) values;

			if ((st[0]).equals("COMBO_BOX_ID")) {
				counter1 = 1;

			}

		}

		// A button press or a combo box event keeps the page incomplete so the wizard stays on it;
		// only a submit carrying neither can return true, and even then a missing registry returns
		// false below.
		if ((counter1 == 1)
				|| context.getParameters().containsKey("OK_BUTTON_ID")) {
			pageComplete = false;
		} else
			pageComplete = true;

		// the search query entered in the text box
		String text = null;
		// If TEXTID is absent from the parameters, get returns null and indexing throws
		// NullPointerException.
		text = (String) ((context.getParameters().get("TEXTID"))[0]);

		// creating the comma separated list of all application names.
		String applicationNamesString = "";

		// registry_object and dataURL are put into data by getDiscoverServicesPage on the first
		// visit; without a registry the method returns false before any network call.
		IServiceDefinitionRegistryVO registry = (IServiceDefinitionRegistryVO) data
				.get("registry_object");
		if (registry == null)
			return false;
		// A missing attribute concatenates as the text null, so the credential pair is still
		// built.
		String userNamePassword = (String) registry.getAttrs().get(
				FilenetUIConstants.FILENET_REGISTRY_USERID_KEY)
				+ ":"
				+ (String) registry.getAttrs().get(
						FilenetUIConstants.FILENET_REGISTRY_USERPWD_KEY);
		try {
			String Encrypted = new BASE64Encoder()
					.encode(userNamePassword.getBytes());
			// for sending the information to the servlet
			URL finalStream = new URL(data
					.get("dataURL") + "*");
			// dataURL is a URL object joined through its string form; the literal * is always
			// appended whatever the search text is, and filtering by the text happens locally
			// below.
			URLConnection urlConn = finalStream.openConnection();
			urlConn.setRequestProperty("Authorization", "Basic " + Encrypted);
			urlConn.setDoInput(true);
			urlConn.setUseCaches(false);

			// for reading from the servlet
			DataInputStream input = new DataInputStream(
					urlConn.getInputStream());
			try {
			String theLine;
			// Non-empty lines are trimmed and joined with no separator, so names are split apart
			// later only where the response itself has commas; lines "a,b" and ",c" join to
			// "a,b,c".
			while (null != ((theLine = input.readLine()))) {
				if (theLine.length() > 0) {
					theLine = theLine.trim();
					applicationNamesString = applicationNamesString + theLine;

				}
			}
			} finally {
				// Closed in finally so the connection stream is released even when a read fails.
				input.close();
			}
		} catch (java.net.MalformedURLException e) {
			// URL and I/O errors are logged at FINE and swallowed, leaving the names string empty
			// for the filtering below.
			log.log(Level.FINE, "Exception occured while forming the URL.", e);
		} catch (IOException e) {
			log.log(Level.FINE, "Failure/interruption of I/O operations", e);
		}

		// Running the button with the specified textbox query
		if (context.getParameters().containsKey("OK_BUTTON_ID")) {
			try {
				// putting the filtered array values in the combo box
				if (text.equals("*")) {
					// A lone * keeps the whole fetched string; an empty query leaves values
					// unchanged, so whatever list was stored earlier is shown again.
					data.put("values", applicationNamesString);

					log.info("All application names added to combo box");

				} else if (text.equals("")) {
					// no application names added to the combo box
					log.info("No application name added to combo box");
				} else {
					// Case-insensitive substring filter; for names "Payroll,Billing,Pay Stubs" and
					// text "pay" it stores "Payroll,Pay Stubs".
					String[] values = applicationNamesString.split(",");
					String valString = "";

					for (int i = 0; i < values.length; i++) {
						if (values[i].toLowerCase().contains(text.toLowerCase())) {
							// The comma is added only after a first match has replaced the initial
							// literal, so the result never starts with a separator.
							String symbol = (valString != "") ? "," : "";
							valString = valString + symbol + values[i];
						}
					}
					data
							.put("values",
									valString);

					log.info("All application names containing \"" + text
							+ "\"added to combo box");
				}

			} catch (Exception e) {
				log.throwing(this.getClass().getName(), sourceMethod, e);
				log.log(Level.FINE, "UnexpectedException " + e, e);
			}

			// Running the program with selection changed
		} else if (context.getParameters().get("COMBO_BOX_ID") != null) 
		{
			// The chosen name is stored as selectedValue, so the rebuilt combo box marks it
			// selected, and also under the query parameter key.
			String comboVal = ((context.getParameters()
					.get("COMBO_BOX_ID"))[0]);

			data
					.put(
							"selectedValue",
							comboVal);
			data
					.put(FilenetUIConstants.SERVICE_REGISTRY_API_QUERY_PARAMETER,
							comboVal);

		}
		// The search text is written back on every call, including the early return path's
		// absence, since that path returns before reaching this line.
		data.put("TEXTID", text);

		boolean done = pageComplete;
		return done;
	}

	/**
	 * This method processes the creation/modification of remote service
	 * definition registry.
	 *
	 * @param context
	 * @return
	 */
	private boolean processRegistryDefinitionPage(UIContext context,
			boolean isCreate) {
		// Copies the form fields into data, then requires a valid name, a valid URL starting with
		// http, credentials that are both filled or both empty, and a successful authenticated
		// connection.
		log.info("Processing the registry definition page.");

		Map<String, String[]> params = context.getParameters();

		String name = getParamValue(params, FilenetUIConstants.NAME_PARAM);
		String desc = getParamValue(params, FilenetUIConstants.DESC_PARAM);
		String id = getParamValue(params,
				FilenetUIConstants.FILENET_REGISTRY_USERID_KEY);
		String pwd = getParamValue(params,
				FilenetUIConstants.FILENET_REGISTRY_USERPWD_KEY);
		String siteURL = getParamValue(params,
				FilenetUIConstants.FILENET_QUERY_SPSITE_URL_KEY);

		Map<String, Object> data = context.getData();

		data.put(FilenetUIConstants.NAME_PARAM, name);
		data.put(FilenetUIConstants.DESC_PARAM, desc);
		data.put(FilenetUIConstants.FILENET_REGISTRY_USERID_KEY, id);
		data.put(FilenetUIConstants.FILENET_REGISTRY_USERPWD_KEY, pwd);
		data.put(FilenetUIConstants.FILENET_QUERY_SPSITE_URL_KEY, siteURL);

		// The connection is tried before any field check, so every submit makes a network request
		// even when other fields are invalid.
		boolean connectionSuccessfull = authenticateURL(siteURL, id, pwd);

		boolean isComplete = isValidName(name) && isValid(siteURL);

		// The credential clause is true exactly when both values are empty or both are filled; id
		// "admin" with an empty pwd makes the second half false.
		isComplete = isComplete
				&& ((!id.equals("") || pwd.equals("")) && (!pwd.equals("") || id
						.equals("")))
				&& (siteURL.startsWith("http")) && (connectionSuccessfull);
		return isComplete;
	}

	/**
	 * New page for applications discovery
	 *
	 * @param context
	 * @return
	 */
	private PageType getDiscoverServicesPage(UIContext context) {
		log.info("Get the page to discover the services.");

		Map<String, Object> data = context.getData();

		String url = null;
		Integer counter = 0;

		// checking if it is a subsequent call or first call to this page.
		Collection col = context.getParameters().values();
		// If any parameter value's first element equals the list page id, the page has been shown
		// before, so the registry lookup is skipped and the dataURL already in data is reused.
		Iterator iter = col.iterator();
		while (iter.hasNext()) {
			Object values = iter.next();
			String[] st = (String[]) (String[]) values;

			if ((st[0])
					.equals(FilenetUIConstants.FILENET_LIST_SITES_PAGE_ID)) {
				counter = 1;

			}

		}

		// Each parameter value's first element is compared with every registry id; the inner break
		// stops only that inner loop, so when several parameters match, the last match sets url
		// and registry_object.
		if (counter == 0) {
			try {

				Collection col1 = context.getParameters().values();

				List<IServiceDefinitionRegistryVO> registries = ManagerFactory
						.getRegistryManager().listServiceDefinitionRegistries();
				Iterator i = col1.iterator();

				while (i.hasNext()) {
					Object values = i.next();
					String[] st = (String[]) (String[]) values;

					for (int reg = 0; reg < registries.size(); reg++) {
						if (registries.get(reg).getId().equals(st[0])) {
							url = (String) registries
									.get(reg)
									.getAttrs()
									.get(
											FilenetUIConstants.FILENET_QUERY_SPSITE_URL_KEY);
							data
									.put(
											"registry_object",
											registries.get(reg));
							break;

						}
					}

				}

				// If no registry matched, url is null and the text becomes
				// "null/TSPMAdapterMetadataServlet?application=", which has no protocol, so
				// MalformedURLException is logged and dataURL is not set.
				URL dataURL = new URL(url
						+ "/TSPMAdapterMetadataServlet?application=");

				// Stored as a URL object; processDiscoverServicesPage appends * to its string
				// form.
				data.put("dataURL", dataURL);
			} catch (java.net.MalformedURLException e) {
				log.log(Level.FINE, "Exception occured while forming the URL.",
						e);
			} catch (TSPMException e) {
				log.log(Level.FINE, "Unknown Exception. ", e);
			}
		}

		BindingFactory bf = BindingFactory.eINSTANCE;

		PageType page = bf.createPageType();
		Locale locale = context.getLocale();

		page.setLocale(locale.toString());

		page.setId(FilenetUIConstants.FILENET_LIST_SITES_PAGE_ID);

		page.setLastPage(true);
		page.setMustContinue(false);

		EList page_components = page.getComponent();

		SimpleLayoutType layout = bf.createSimpleLayoutType();
		page_components.add(layout);

		LabelType label = bf.createLabelType();

		label.setLabel("Enter the application name.");

		EList layout_components = layout.getComponent();

		MessagesType messageBox = bf.createMessagesType();
		messageBox.setRequired(false);
		layout_components.add(messageBox);

		layout_components.add(label);

		// The text field is built in init mode unless the button was pressed.
		boolean init = false;
		if (!(context.getParameters().containsKey("OK_BUTTON_ID"))) {
			init = true;
		}

		TextFieldType tbox = createRequiredTextField(bf,
				"Note:- Enter * to select from all available applications.",
				"TEXTID",
				"Please enter the search query in TextBox ", messageBox,
				context.getParameters(), false, init);

		tbox.setId("TEXTID");
		tbox.setEnterKeyEnabled(false);
		layout_components.add(tbox);

		ButtonType button = bf.createButtonType();

		button.setAddActionListener(true);
		button.setEnabled(true);
		button.setId("OK_BUTTON_ID");

		button.setLabel("Get Services");

		layout_components.add(button);

		ComboBoxType comboBox = bf.createComboBoxType();
		comboBox.setLabel("Select the Application");
		comboBox.setId("COMBO_BOX_ID");
		EntriesType entriesType = bf.createEntriesType();
		comboBox.setEntries(entriesType);
		comboBox.setAddActionListener(true);
		EList entryType = entriesType.getEntries();

		// values holds the comma-separated names stored by processDiscoverServicesPage; empty
		// segments are dropped, an empty result shows a single placeholder entry, and otherwise a
		// blank first entry is added, so "a,,b" gives the entries blank, a and b.
		if (data.get("values") != null) {
			Object values1 = data
					.get("values");

			ArrayList valuesList = new ArrayList();
			String[] values = values1.toString().split(",");
			for (int i = 0; i < values.length; i++) {
				if (values[i].length() > 0)
					valuesList.add(values[i]);
			}

			if (valuesList.size() == 0)
				valuesList.add("No Services found");
			else
				valuesList.add(0, "");

			for (int i = 0; i < valuesList.size(); i++) {
				EntryType entry = bf.createEntryType();
				entry = bf.createEntryType();
				entry.setId(valuesList.get(i).toString());
				entry.setValue(valuesList.get(i).toString());
				entry.setLabel(valuesList.get(i).toString());
				// Marking the entry equal to selectedValue keeps the user's choice selected when
				// the page is rebuilt after a selection event.
				if ((valuesList.get(i).toString()).equals(data
						.get("selectedValue")))
					entry.setSelected(true);
				entryType.add(entry);
			}
		}
		layout_components.add(comboBox);

		return page;
	}

	/**
	 * This method creates the page for registry definition creation/modification
	 * 
	 * @param context
	 * @return
	 */
	private PageType getRegistryDefinitionPage(UIContext context, boolean init,
			boolean isCreate) {

		log.info("Get the registry definition page.");
		String sourceMethod = "getRegistryDefinitionPage";

		log.entering(sourceClass, "getRegistryDefinitionPage");
		log.logp(Level.FINE, sourceClass, "getRegistryDefinitionPage", "init = "
				+ init + ",  create = " + isCreate);

		BindingFactory bindingFactory = BindingFactory.eINSTANCE;
		// Createe the page
		PageType page = bindingFactory.createPageType();
		Locale locale = context.getLocale();

		page.setLocale(locale.toString());

		// The page id and title follow isCreate, matching the ids that getPageIds returns for the
		// create and modify actions.
		if (isCreate) {
			page.setId(FilenetUIConstants.CREATE_FILENET_PAGE_ID);
			page.setTitle("Create filenet registry title");
		} else {
			page.setId(FilenetUIConstants.MODIFY_FILENET_PAGE_ID);
			page.setTitle("Modify filenet registry title");
		}

		page.setLastPage(true);
		page.setMustContinue(false);
		setEnterKeyConfigurable(page);

		// Get the components list
		EList page_components = page.getComponent();

		// Construct the layout
		SimpleLayoutType layout = bindingFactory.createSimpleLayoutType();
		page_components.add(layout);

		EList components = layout.getComponent();

		MessagesType messageBox = bindingFactory.createMessagesType();
		messageBox.setRequired(false);
		components.add(messageBox);

		// Label type
		LabelType labelType = bindingFactory.createLabelType();
		if (isCreate) {
			labelType
					.setLabel("Fill in the required fields and click \"Finish\" to create a new service registry.");
		} else {

			labelType
					.setLabel("Fill in the required fields and click \"Finish\" to modify a service registry.");
		}
		components.add(labelType);

		String label = "Name";
		String nameMessage = null;
		if (isCreate) {
			nameMessage = "PLEASE SPECIFY THE NAME OF THE SERVICE REGISTRY TO CREATE";
		} else {
			nameMessage = "PLEASE SPECIFY THE NAME OF THE SERVICE REGISTRY TO MODIFY";
		}

		TextFieldType name = createRequiredTextField(bindingFactory, label,
				FilenetUIConstants.NAME_PARAM, nameMessage, messageBox, context
						.getParameters(), false, init);
		name.setEnterKeyEnabled(false);
		components.add(name);

		// The description is not validated; its value is copied straight from the request
		// parameters.
		TextAreaType ta = bindingFactory.createTextAreaType();
		ta.setValue(getParamValue(context.getParameters(),
				FilenetUIConstants.DESC_PARAM));
		ta.setLabel("Description");
		ta.setId(FilenetUIConstants.DESC_PARAM);

		components.add(ta);

		label = "FileNet P8 http URL";
		TextFieldType httpURL = createTextField(bindingFactory, label,
				FilenetUIConstants.FILENET_QUERY_SPSITE_URL_KEY, context
						.getParameters());
		httpURL.setEnterKeyEnabled(false);
		components.add(httpURL);

		label = "FileNet P8 Administrator username";
		TextFieldType username = createTextField(bindingFactory, label,
				FilenetUIConstants.FILENET_REGISTRY_USERID_KEY, context
						.getParameters());
		username.setEnterKeyEnabled(false);
		components.add(username);

		label = "FileNet P8 Administrator Password";
		TextFieldType pw = createTextField(bindingFactory, label,
				FilenetUIConstants.FILENET_REGISTRY_USERPWD_KEY, null,
				messageBox, context.getParameters(), false, true, init);
		pw.setEnterKeyEnabled(false);
		components.add(pw);

		IObfuscateManager oMgr = ManagerFactory.getObfuscateManager();

		if (init) {
			try {
				if (pw.getValue() != null && !pw.getValue().equals("")
						&& oMgr.isEncrypted(pw.getValue())) {
					String plaintext = oMgr.decrypt(pw.getValue());
					pw.setValue(plaintext);
				}
			} catch (TSPMException e) {
				log.log(Level.WARNING, e.getMessage(), e);
			}
		}

		String password = pw.getValue();
		// A non-empty password that is not already encrypted is encrypted and put into data under
		// the password key; if encryption fails, this is logged at FINE only and data is left
		// unchanged.
		if (password != null && !password.equals("") && !oMgr.isEncrypted(password)) {
			try {
				context
						.getData()
						.put(
								FilenetUIConstants.FILENET_REGISTRY_USERPWD_KEY,
								ManagerFactory.getObfuscateManager().encrypt(
										password));
			} catch (TSPMException e) {
				if (log.isLoggable(Level.FINE)) {
					log
							.log(Level.FINE,
									"Exception caught while trying to obfuscate password.",
									e);
				}
			}
		}

		// After a submit the connection is tested again and each failed check marks its field and
		// adds an error message, mirroring the completion rules in processRegistryDefinitionPage.
		if (!init) {

			// Test the connection to the specified URL
			boolean connectionSuccessfull = authenticateURL(httpURL.getValue(),
					username.getValue(), pw.getValue());
			// Stored as a boxed Boolean for the result of this test.
			context.getData().put("connectionState", connectionSuccessfull);
			log.logp(Level.FINEST, sourceClass, "getRegistryDefinitionPage",
					"Validating fields...");

			// Validate URL and set state to error
			if (!httpURL.getValue().startsWith("http")) {
				httpURL.setError(true);
				String msg = "PLEASE SPECIFY A VALID HTTP URL";
				addMessage(messageBox, bindingFactory,
						MessageSeverityType.ERROR_LITERAL, msg);
			}

			// validating the name field
			if (!isValidName(name.getValue())) {
				if (log.isLoggable(Level.FINE)) {
					log.log(Level.FINE, "The Name field is invalid.");
				}
				// The name check adds its message only when the field is not already marked in
				// error, and it clears the rejected value.
				if (!name.isError()) {
					name.setError(true);
					name.setValue("");
					String msg = "USER NAME ERROR";
					
					addMessage(messageBox, bindingFactory,
							MessageSeverityType.ERROR_LITERAL, msg);
				}

			}

			// validating filenet connection
			if (!connectionSuccessfull) {
				pw.setError(true);
				String msg = "Authentication to the specified URL failed";
				addMessage(messageBox, bindingFactory,
						MessageSeverityType.ERROR_LITERAL, msg);
			}

			// When only one credential is filled, the empty one is flagged; the two checks cannot
			// both fire on the same submit.
			if (!username.getValue().equals("") && pw.getValue().equals("")) {
				pw.setError(true);
				String msg = "USERNAME WITHOUT PASSWORD";
				
				addMessage(messageBox, bindingFactory,
						MessageSeverityType.ERROR_LITERAL, msg);
			}

			if (!pw.getValue().equals("") && username.getValue().equals("")) {
				username.setError(true);
				String msg = "PASSWORD WITHOUT USERNAME"; 
				addMessage(messageBox, bindingFactory,
						MessageSeverityType.ERROR_LITERAL, msg);
			}

		}
		return page;
	}

	/**
	 * This function authenticates the URL entered.
	 *
	 * @param urlString
	 * @param user
	 * @param pwd
	 * @return
	 */
	private boolean authenticateURL(String urlString, String user, String pwd) {
		// Success means only that opening the input stream threw nothing, and the stream is closed
		// at once; a null or malformed URL, an I/O failure (for HTTP this includes error statuses,
		// which getInputStream reports as IOException) or any other exception yields false.
		try {
			URL url = new URL(urlString);
			String userPassword = user + ":" + pwd;

			String encoding = new BASE64Encoder().encode(userPassword
					.getBytes());
			URLConnection uc = url.openConnection();
			uc.setRequestProperty("Authorization", "Basic " + encoding);

			uc.getInputStream().close();
		} catch (MalformedURLException e) {
			return false;
		} catch (IOException e) {// If cannot reach the Filenet server/connection
			// failed for other reasons
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Retrieves the key for the label to fetch.
	 *
	 * @param key
	 *            The key
	 * @param locale
	 *            The locale used to retrieve the label
	 * @return The value to return.
	 */
	protected String getLabel(String key, Locale locale) {
		// Returns the same fixed text for every key and locale.
		return "Filenet Label";
	}

	/**
	 * Gets a message from a properties file using the MsgsUtil utility.
	 *
	 * @param key
	 *            The key to retrieve from the properties file
	 * @param locale
	 *            The locale of the language file
	 * @return The retreived key
	 */
	private String getMsg(String key, Locale locale) {
		// Looks up the key in the ConsoleGeneralMessages bundle for the given locale.
		return MsgUtil.getString("com.ibm.tspm.i18n.msgs.ConsoleGeneralMessages", key,
				locale);
	}

}
