package com.ibm.tspm.installer.invoke.tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Loads, writes and updates the properties files that the installer tasks keep.
 */
public class PropertiesManager {

	private static final Logger log = Logger.getLogger(PropertiesManager.class.getName());

	private final PrintWriter writer;

	/**
	 * @param log the installer's progress and log writer
	 */
	public PropertiesManager(PrintWriter log) {
		this.writer = log;
	}

	/**
	 * Loads a properties file.
	 *
	 * @param fileName the file's path
	 * @return its properties
	 * @throws IOException when the file cannot be read
	 */
	public Properties loadPropertiesFromFile(String fileName) throws IOException {
		log.fine("Loading " + fileName);
		Properties props = new Properties();
		try (InputStream in = new FileInputStream(fileName)) {
			props.load(in);
		}
		return props;
	}

	/**
	 * Writes properties to a file, replacing what it held.
	 *
	 * @param fileName the file's path
	 * @param props the properties to write
	 * @param comment a comment for the file's head, or null
	 * @param createDirs whether missing parent folders are created
	 * @throws IOException when the file cannot be written
	 */
	public void writePropertiesToFile(String fileName, Properties props, String comment, boolean createDirs)
			throws IOException {
		File file = new File(fileName);
		if (createDirs && file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try (OutputStream out = new FileOutputStream(file)) {
			props.store(out, comment);
		}
		writer.println("Wrote " + fileName);
	}

	/**
	 * Merges properties into an existing properties file; its other keys stay.
	 *
	 * @param props the properties to set
	 * @param fileName the existing file's path
	 * @param addMissing whether keys the file does not hold yet are added too
	 * @throws IOException when the file cannot be read or written
	 */
	public void updateExistingProperties(Properties props, String fileName, boolean addMissing) throws IOException {
		Properties existing = loadPropertiesFromFile(fileName);
		for (String key : props.stringPropertyNames()) {
			if (addMissing || existing.containsKey(key)) {
				existing.setProperty(key, props.getProperty(key));
			}
		}
		writePropertiesToFile(fileName, existing, null, false);
	}
}
