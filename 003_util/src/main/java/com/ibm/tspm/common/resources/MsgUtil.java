package com.ibm.tspm.common.resources;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

/*
 * Message catalogue access: looks a key up in a named resource bundle and fills
 * its inserts.
 *
 */
public class MsgUtil {

	private static final Logger log = Logger.getLogger(MsgUtil.class.getName());

	private MsgUtil() {}

	/**
	 * The text of a key in the default locale.
	 *
	 * @param bundleName base name of the resource bundle
	 * @param key the message key
	 * @return the text, or the key when the bundle or key is missing
	 */
	public static String getString(String bundleName, String key) {
		return getString(bundleName, key, null, null, Locale.getDefault());
	}

	/**
	 * The text of a key in the default locale, with its inserts filled.
	 *
	 * @param bundleName base name of the resource bundle
	 * @param key the message key
	 * @param inserts the values for {0}, {1}, ...
	 * @return the text, or the key when the bundle or key is missing
	 */
	public static String getString(String bundleName, String key, Object[] inserts) {
		return getString(bundleName, key, inserts, null, Locale.getDefault());
	}

	/**
	 * The text of a key in the given locale.
	 *
	 * @param bundleName base name of the resource bundle
	 * @param key the message key
	 * @param locale the locale
	 * @return the text, or the key when the bundle or key is missing
	 */
	public static String getString(String bundleName, String key, Locale locale) {
		return getString(bundleName, key, null, null, locale);
	}

	/**
	 * The text of a key in the default locale, or a default text.
	 *
	 * @param bundleName base name of the resource bundle
	 * @param key the message key
	 * @param defaultText the text given when the bundle or key is missing
	 * @return the text
	 */
	public static String getString(String bundleName, String key, String defaultText) {
		return getString(bundleName, key, null, defaultText, Locale.getDefault());
	}

	/**
	 * The text of a key in the given locale, or a default text.
	 *
	 * @param bundleName base name of the resource bundle
	 * @param key the message key
	 * @param defaultText the text given when the bundle or key is missing
	 * @param locale the locale
	 * @return the text
	 */
	public static String getString(String bundleName, String key, String defaultText, Locale locale) {
		return getString(bundleName, key, null, defaultText, locale);
	}

	/**
	 * The text of a key in the default locale with its inserts, or a default text.
	 *
	 * @param bundleName base name of the resource bundle
	 * @param key the message key
	 * @param inserts the values for {0}, {1}, ...
	 * @param defaultText the text given when the bundle or key is missing
	 * @return the text
	 */
	public static String getString(String bundleName, String key, Object[] inserts, String defaultText) {
		return getString(bundleName, key, inserts, defaultText, Locale.getDefault());
	}

	/**
	 * The text of a key in the given locale with its inserts filled. When the
	 * bundle or the key is missing, the default text is given, else the key.
	 *
	 * @param bundleName base name of the resource bundle
	 * @param key the message key
	 * @param inserts the values for {0}, {1}, ..., or null
	 * @param defaultText the text given when the bundle or key is missing, or null
	 * @param locale the locale, or null for the default locale
	 * @return the text
	 */
	public static String getString(String bundleName, String key, Object[] inserts, String defaultText, Locale locale) {
		Locale loc = (locale == null) ? Locale.getDefault() : locale;
		String text;
		try {
			text = ResourceBundle.getBundle(bundleName, loc).getString(key);
		} catch (MissingResourceException | NullPointerException e) {
			log.log(Level.FINE, "No message " + key + " in " + bundleName, e);
			text = (defaultText != null) ? defaultText : key;
		}
		if (inserts == null || inserts.length == 0 || text == null) {
			return text;
		}
		return new MessageFormat(text, loc).format(inserts);
	}
}
