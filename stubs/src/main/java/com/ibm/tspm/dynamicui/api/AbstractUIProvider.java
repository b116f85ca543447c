/*
 * Stand-in for the host's wizard base class (not rebuilt): drives a provider's pages on each
 * round trip and gives the page-building helpers that the providers call.
 */
package com.ibm.tspm.dynamicui.api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.ibm.tspm.datamodel.plugins.api.ui.UIProvider;
import com.ibm.tspm.datamodel.plugins.ui.UIContext;
import com.ibm.tspm.dynamicui.binding.BindingFactory;
import com.ibm.tspm.dynamicui.binding.ComponentType;
import com.ibm.tspm.dynamicui.binding.MessageSeverityType;
import com.ibm.tspm.dynamicui.binding.MessageType;
import com.ibm.tspm.dynamicui.binding.MessagesType;
import com.ibm.tspm.dynamicui.binding.PageType;
import com.ibm.tspm.dynamicui.binding.TextFieldType;

/**
 * A wizard made of pages. Each round trip processes the submitted page and shows the page
 * that comes next: the same page while it is not complete, the next id of
 * {@link #getPageIds} once it is, and finishes after the last.
 */
public abstract class AbstractUIProvider implements UIProvider {

	/** The request parameter that names the submitted page; empty on the first round trip. */
	public static final String PAGE_ID = "com.ibm.tspm.dynamicui.pageid";

	private static final Logger log = Logger.getLogger(AbstractUIProvider.class.getName());

	/**
	 * Builds a page.
	 *
	 * @param action the wizard's action
	 * @param pageId the page's id
	 * @param context the wizard's context
	 * @param init true when the page is shown for the first time, false when it is shown again
	 * @return the page
	 */
	public abstract PageType getPage(String action, String pageId, UIContext context, boolean init);

	/**
	 * @param action the wizard's action
	 * @param context the wizard's context
	 * @return the ids of the wizard's pages, in order
	 */
	public abstract String[] getPageIds(String action, UIContext context);

	/**
	 * @param action the wizard's action
	 * @param context the wizard's context
	 * @return the names of the wizard's pages, in order
	 */
	public abstract String[] getPageNames(String action, UIContext context);

	/**
	 * Takes the values submitted on a page.
	 *
	 * @param action the wizard's action
	 * @param pageId the submitted page's id
	 * @param context the wizard's context
	 * @return whether the page is complete
	 */
	public abstract boolean processPage(String action, String pageId, UIContext context);

	@Override
	public UIContext processUI(UIContext context) {
		String action = context.getAction();
		String pageId = getParamValue(context.getParameters(), PAGE_ID);
		String[] ids = getPageIds(action, context);
		context.setPageIds(ids);
		context.setPageNames(getPageNames(action, context));
		context.setFinished(false);
		boolean init = pageId == null || pageId.length() == 0;
		String next = init ? ids[0] : pageId;
		if (!init && processPage(action, pageId, context)) {
			int index = Arrays.asList(ids).indexOf(pageId);
			if (index < 0 || index == ids.length - 1) {
				context.setFinished(true);
				return context;
			}
			next = ids[index + 1];
			init = true;
		}
		PageType page = getPage(action, next, context, init);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (page != null) {
			try {
				DynamicUIFactory.savePage(page, out);
			} catch (IOException e) {
				log.log(Level.WARNING, "page " + next + " not written", e);
			}
		}
		context.setPageXML(new String(out.toByteArray(), StandardCharsets.UTF_8));
		return context;
	}

	/**
	 * @param params the request parameters
	 * @param id a widget id
	 * @return the first value submitted under the id, null when none was submitted
	 */
	public String getParamValue(Map<String, String[]> params, String id) {
		String[] values = params == null ? null : params.get(id);
		return values == null || values.length == 0 ? null : values[0];
	}

	/**
	 * Adds a message to a message box.
	 *
	 * @param box the message box
	 * @param factory the factory
	 * @param severity the message's severity
	 * @param text the message's text
	 */
	@SuppressWarnings("unchecked")
	public void addMessage(MessagesType box, BindingFactory factory, MessageSeverityType severity, String text) {
		MessageType message = factory.createMessageType();
		message.setSeverity(severity);
		message.setLabel(text);
		box.getEntries().add(message);
	}

	/**
	 * @param value a submitted value
	 * @return whether it holds more than blanks
	 */
	public boolean isValid(String value) {
		return value != null && value.trim().length() > 0;
	}

	/**
	 * @param name a submitted name
	 * @return whether it is a valid name: more than blanks
	 */
	protected boolean isValidName(String name) {
		return isValid(name);
	}

	/**
	 * Lets the page's text fields say whether Enter submits the page. The stand-in's page
	 * writer has no page-wide Enter-key setting, so the fields' own settings stand.
	 *
	 * @param page the page
	 */
	protected void setEnterKeyConfigurable(PageType page) {
	}

	/**
	 * A label for a key. Providers override it to read their own labels.
	 *
	 * @param key the label's key
	 * @param locale the user's locale
	 * @return the label: the key itself
	 */
	protected String getLabel(String key, Locale locale) {
		return key;
	}

	/**
	 * A text field holding the value submitted under its id.
	 *
	 * @param factory the factory
	 * @param label the field's label
	 * @param id the field's id
	 * @param params the request parameters; null leaves the field without a value
	 * @return the field
	 */
	public TextFieldType createTextField(BindingFactory factory, String label, String id, Map<String, String[]> params) {
		TextFieldType field = factory.createTextFieldType();
		field.setId(id);
		field.setLabel(label);
		if (params != null) {
			field.setValue(getParamValue(params, id));
		}
		return field;
	}

	/**
	 * A text field holding the value submitted under its id; a required field that is shown
	 * again empty is marked in error with a message.
	 *
	 * @param factory the factory
	 * @param label the field's label
	 * @param id the field's id
	 * @param message the message when a required field is empty
	 * @param box the message box
	 * @param params the request parameters
	 * @param required whether a value is required
	 * @param secret whether the value is secret
	 * @param init true when the page is shown for the first time
	 * @return the field
	 */
	public TextFieldType createTextField(BindingFactory factory, String label, String id, String message,
			MessagesType box, Map<String, String[]> params, boolean required, boolean secret, boolean init) {
		if (required) {
			return createRequiredTextField(factory, label, id, message, box, params, secret, init);
		}
		return createTextField(factory, label, id, params);
	}

	/**
	 * A required text field holding the value submitted under its id. When the page is shown
	 * again and the value is empty, the field is marked in error and the message is added.
	 *
	 * @param factory the factory
	 * @param label the field's label
	 * @param id the field's id
	 * @param message the message when the field is empty
	 * @param box the message box
	 * @param params the request parameters
	 * @param secret whether the value is secret
	 * @param init true when the page is shown for the first time
	 * @return the field
	 */
	public TextFieldType createRequiredTextField(BindingFactory factory, String label, String id, String message,
			MessagesType box, Map<String, String[]> params, boolean secret, boolean init) {
		TextFieldType field = createTextField(factory, label, id, params);
		field.setRequired(true);
		if (!init && !isValid(field.getValue())) {
			field.setError(true);
			addMessage(box, factory, MessageSeverityType.ERROR_LITERAL, message);
		}
		return field;
	}

	/**
	 * Builds text fields whose labels and messages come from a message bundle.
	 */
	public class TextFieldTypeUtils {

		private final BindingFactory factory;
		private final UIContext context;
		private final String bundleName;
		private final Map<String, String[]> params;
		private TextFieldType last;

		/**
		 * @param factory the factory
		 * @param context the wizard's context
		 * @param bundleName the message bundle of the labels and messages
		 * @param params the request parameters
		 */
		public TextFieldTypeUtils(BindingFactory factory, UIContext context, String bundleName,
				Map<String, String[]> params) {
			this.factory = factory;
			this.context = context;
			this.bundleName = bundleName;
			this.params = params;
		}

		/**
		 * A text field with the key as id, holding the value submitted under it.
		 *
		 * @param key the field's id, and its label's key
		 * @param required whether a value is required
		 * @param secret whether the value is secret
		 * @param bundleLabel whether the label comes from the bundle (else it is the key)
		 * @return the field
		 */
		public TextFieldType createTextFieldType(String key, boolean required, boolean secret, boolean bundleLabel) {
			last = createTextField(factory, bundleLabel ? text(key) : key, key, params);
			last.setRequired(required);
			return last;
		}

		/**
		 * A message box for the field made last: it holds the message of the key when that
		 * field is required and was submitted empty, and is empty otherwise.
		 *
		 * @param key the message's key in the bundle
		 * @return the message box
		 */
		public ComponentType setErrorMessage(String key) {
			MessagesType box = factory.createMessagesType();
			if (last != null && Boolean.TRUE.equals(last.getProperties().get("required"))
					&& params != null && params.containsKey(last.getId()) && !isValid(last.getValue())) {
				last.setError(true);
				addMessage(box, factory, MessageSeverityType.ERROR_LITERAL, text(key));
			}
			return box;
		}

		private String text(String key) {
			try {
				return ResourceBundle.getBundle(bundleName, context.getLocale()).getString(key);
			} catch (MissingResourceException | NullPointerException e) {
				return key;
			}
		}
	}
}
