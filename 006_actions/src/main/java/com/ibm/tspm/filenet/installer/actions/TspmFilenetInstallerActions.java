/*
 * Installs or removes a set of plugin files packaged in one archive, driven by run, which takes a
 * mode, an install location and an archive path. run reads a profile path from a properties file
 * under the install location, derives two plugin directories and the path of an XML configuration
 * file, and lists the archive's entries into jarFiles before choosing a mode. Install extracts the
 * archive into both plugin directories through validate and unzip, then addConfig appends a key
 * entry under each of three named components of the XML file. Uninstall deletes the listed entries
 * from both directories with deleteListOfFiles, and delConfig removes the same key entries. The
 * path fields are set only in run, so every other method depends on run having filled them first.
 */
package com.ibm.tspm.filenet.installer.actions;

import com.ibm.jvm.util.ByteArrayOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.jar.JarInputStream;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * This class contains install and uninstall actions.
 */
public class TspmFilenetInstallerActions {
	public static final Logger log = Logger.getLogger(TspmFilenetInstallerActions.class.getName()); 
	
	/**
	 * Size in bytes of each read from an archive entry in unzip; it only sets the chunk size,
	 * since each entry is gathered whole in memory before it is written.
	 */
	private static final int ARCHIVE_READ_CHUNK_SIZE = 1024; 
	/**
	 * Name of the properties file read from the install location's etc directory; its profilePath
	 * key locates the profile.
	 */
	private static final String QUERIED_APP_SERVER_PROPS = "queried.app.svr.properties";
	private static final String SERVICE_PLUGINS_CONF = "com.ibm.tspm.servicePluginsConf.xmi";
	private static final String PROFILE_PATH = "profilePath";
	private static final String COMPONENTS_TAG = "components";
	private static final String COMPONENT_NAME_ATTR = "componentName";
	private static final String PROPERTIES_TAG = "properties";
	private static final String KEY_MULTI_VALUE_PAIR_TAG = "keyMultiValuePair";
	private static final String KEY_NAME_ATTR = "keyName";
	private static final String KEY_VALUES_TAG = "keyValues";
	private static final String KEY_VALUE_TYPE_ATTR = "keyValueType";
	/**
	 * componentName values of the three components that addConfig and delConfig edit; any other
	 * component in the file is left as it is.
	 */
	private static final String SERVICETYPE_POLICYTYPE_RELATION = "ServiceTypeID-WorksWith-PolicyTypeIDs";	
	private static final String SERVICETYPE_SERVICEDEFREG_RELATION = "ServiceTypeID-WorksWith-ServiceDefRegIDs";
	private static final String PDTTYPE_POLICYTYPE_RELATION = "PDTTypeID-CanStore-PolicyTypeIDs";
	/**
	 * Key names and values written into those components: the first two components get key
	 * SERVICE_TYPE_ID, the third gets PDT_TYPE_ID, each paired with one value as addConfig shows.
	 */
	private static final String SERVICE_TYPE_ID = "com.ibm.tspm.filenet.service.FilenetCollection";
	private static final String SERVICE_DEF_REG_ID = "com.ibm.tspm.filenet.serviceregistry.FilenetAdministration";
	private static final String POLICY_TYPE_ID = "com.ibm.tspm.filenet.policy.authz.xacml";
	private static final String PDT_TYPE_ID = "com.ibm.tspm.filenet.server.pdt";
	/**
	 * keyValueType attribute value set on every entry addConfig adds.
	 */
	private static final String STRING_DATATYPE = "java.lang.String";

	/**
	 * State set by run and read by install, uninstall and the helpers; all of it stays null until
	 * run has executed.
	 */
	private String installLocation = null;
	private String profilePath = null;
	private String zipFilePath = null;
	/**
	 * Entry names from the archive with backslashes turned to forward slashes, built before the
	 * mode is chosen so uninstall knows what to delete.
	 */
	private List<String> jarFiles = null;
	private String installLocPluginsPath = null;
	private String profilePluginsPath = null;
	/**
	 * Full path of the XML file edited in place by addConfig and delConfig, under the profile's
	 * config/tspm/etc directory.
	 */
	private String configFilePath = null;
	
	/**
	 * Expects args[0] to be the mode, args[1] the install location and args[2] the archive path;
	 * fewer than three elements raise ArrayIndexOutOfBoundsException. A first argument other than
	 * install or uninstall logs the paths and returns without changing anything.
	 */
	public void run(String[] args, PrintWriter writer) throws Exception {

		writer.write("TspmFilenetInstallerActions.java initiated.\n");
		installLocation = args[1].trim();
		// For example an install location of /opt/app gives /opt/app/config/eclipse/plugins on a
		// system whose separator is a slash.
		installLocPluginsPath = installLocation + File.separator + "config" + File.separator +
								"eclipse" + File.separator + "plugins";
		zipFilePath = args[2].trim();
		
		String qaspPropsFile = args[1].trim() + File.separator + "etc" + File.separator + QUERIED_APP_SERVER_PROPS;
		Properties props = new Properties();
		// A missing properties file makes FileInputStream throw before any path is logged or any
		// file is touched.
		FileInputStream fis = new FileInputStream( new File( qaspPropsFile ) );
		props.load(fis);
		fis.close();
		// If the key is absent, getProperty returns null and the two paths below begin with the
		// text null, so later steps work against that path.
		profilePath = props.getProperty(PROFILE_PATH);
		profilePluginsPath = profilePath + File.separator + "config" + File.separator + "tspm" + 
							 File.separator + "eclipse" + File.separator + "plugins";
		configFilePath = profilePath +  File.separator + "config"+ File.separator + "tspm" + 
						 File.separator + "etc" + File.separator + SERVICE_PLUGINS_CONF;
		
		writer.write("Install location: " + installLocation + "\n");
		writer.write("Install location plugins path: " + installLocPluginsPath + "\n");
		writer.write("Zip file path: " + zipFilePath + "\n");
		writer.write("Profile path: " + profilePath + "\n");
		writer.write("Profile plugins path: " + profilePluginsPath + "\n");
		
		// Runs for both modes, so a missing archive aborts uninstall as well as install.
		jarFiles = listJarFiles(zipFilePath);
			
		if (args[0].equals("install")) {
			install(writer);
		} else if (args[0].equals("uninstall")) {
			uninstall(writer);
		}
	}

	/**
	 * Unzips the archive into both plugin directories and adds the plugin configuration.
	 * 
	 * @param writer
	 *            writer for installation logging output.
	 * @return none.
	 */
	private void install(PrintWriter writer) throws Exception {
		// Extraction into the install location comes first; if it throws, the profile directory
		// and the configuration file are left unchanged.
		writer.write("\nCopying the jar files to directory: " + installLocPluginsPath);
		unzip (zipFilePath, installLocPluginsPath, writer); 
		writer.write("\nCopying the jar files to directory: " + profilePluginsPath);
		unzip (zipFilePath, profilePluginsPath, writer);
		// Reached only after both extractions succeed; addConfig wraps any failure in a
		// RuntimeException.
		addConfig();
		writer.write("\nInstall Completed.");
	}


	/**
	 * Builds full paths from the entry names kept in jarFiles; nothing on disk is scanned, so only
	 * names present in the archive are considered.
	 */
	private void uninstall(PrintWriter writer) {
        //Delete the jar files from the two locations.
         
        // Delete all jar files in install location plugins dir "jarFiles" from the above paths
        List<String> installLocJarFilesToDelete = new ArrayList<String>();
        List<String> profilePluginsJarFilesToDelete = new ArrayList<String>();
        
        Iterator<String> filesIter = jarFiles.iterator();
        while (filesIter.hasNext()) {
        	String fileStr = filesIter.next();
        	// An entry that would resolve outside a plugin directory is left out of that
        	// directory's list instead of being deleted. Directory entries are listed too;
        	// deleteListOfFiles removes them only when empty.
        	if (isInsideDir(installLocPluginsPath, fileStr)) {
        		installLocJarFilesToDelete.add(installLocPluginsPath + File.separator + fileStr);
        	}
        	if (isInsideDir(profilePluginsPath, fileStr)) {
        		profilePluginsJarFilesToDelete.add(profilePluginsPath + File.separator + fileStr);
        	}
        }
               
		writer.write("\nDeleting the jar files in the directory: " + installLocPluginsPath);			
		// Passing true also removes each deleted file's parent directory once it is left empty.
		deleteListOfFiles(installLocJarFilesToDelete, true);
		
		writer.write("\nDeleting the jar files in the directory: " + profilePluginsPath);			
		deleteListOfFiles(profilePluginsJarFilesToDelete, true);

		//remove config
		delConfig();
		// Written only after delConfig returns; a failure there propagates as a RuntimeException
		// and this line is skipped.
		writer.write("\nUninstall Completed.");
	}

	
	/**
	 * Validate the archive file exists and output directory exists.
	 * 
	 * @param zipFileName
	 *            archive file.
	 * @param outputDir
	 *            output directory where the files are to be unzipped.
	 * @return none.
	 */
	private void validate(String zipFileName, String outputDir, PrintWriter writer) throws Exception {
		// input validation.
		String msg = "INPUT_VALIDATION";
		log.info(msg);

		// Rejects, in this order, a null argument, a missing archive, an output path that is
		// missing or not a directory, and a directory that cannot be written; each failure is
		// logged as severe and thrown as a plain Exception with the same message.
		if (zipFileName == null || outputDir == null) {
			msg = "Input argument is null.";
			log.severe(msg);
			throw new Exception(msg);
		}

		File file = new File(zipFileName);

		if (!file.exists()) {
			msg = "Archive file " + zipFileName + " does not exist.";
			log.severe(msg);		
			throw new Exception(msg);
		}

		File dir = new File(outputDir);

		if (!dir.exists() || !dir.isDirectory()) {
			msg = "Output directory " + outputDir +
					"does not exist or is not a directory.";
			log.severe(msg);			
			throw new Exception(msg);
		}

		if (!dir.canWrite()) {
			msg = "Output directory " + outputDir + " is not writable.";
			log.severe(msg);			
			throw new Exception(msg);
		}
	}

	
	/**
	 * Extracts the files in a compressed (.zip) file to an output directory.
	 * 
	 * @param zipFileName
	 *            archive file.
	 * @param outputDir
	 *            directory to create and store extracted files in.
	 * @param writer
	 *            writer for installation logging output.
	 * @return none.
	 */
	private void unzip(String zipFileName, String outputDir, PrintWriter writer)
			throws Exception {
		// Used as the prefix of every message rethrown from the catch blocks below.
		String methodName = "unZip";
		String msg = null;

		// Make sure the output directory exists.
		File outDir = new File(outputDir);
		// The directory is created before validate runs because validate rejects an output
		// directory that does not yet exist.
		if (!outDir.exists()) {
			if (!outDir.mkdirs()) {
				msg = "Unable to create directory: "
						+ outDir.getAbsolutePath();
				log.severe(msg);			
				throw new Exception(msg);
			}

			msg = "Created directory: " + outDir.getAbsolutePath();
			log.info(msg);
		}

        //Validate the user input.        
        validate(zipFileName, outputDir, writer);
              
        File file = new File(zipFileName);
        // JarInputStream reads a manifest at the start of the archive itself, so that manifest is
        // neither extracted here nor listed by listJarFiles.
        JarInputStream jis = new JarInputStream (new FileInputStream(file));
                    
        String entry = null;
        try {
        	while (true) {
        		ZipEntry currentJarEntry = jis.getNextEntry();
        		
                // check for no more entries
                if ( currentJarEntry == null ) { 
                	break; 
                }
                
                entry = currentJarEntry.getName();
                
                if (entry != null) {
                    // Replace Windows File.separator ('\') with Unix
                    // File.separator ('/') so that files' directory structure
                    // matches Unix directory structure.
                    entry = entry.replace('\\', '/');
                }
                
                // Stops on the first entry whose canonical path would leave outputDir, e.g.
                // ../x.jar under /opt/p resolves to /opt/x.jar; entries already written stay on
                // disk.
                if (!isInsideDir(outputDir, entry)) {
                    msg = "Entry is outside of the target directory: " + entry;
                    log.severe(msg);
                    throw new Exception(msg);
                }
                
                if (currentJarEntry.isDirectory()) {
                    File fileToWrite = new File(outputDir + File.separator
                            + entry);
                    // The canonical form resolves . and .. segments before mkdirs; exists is
                    // checked afterwards because mkdirs also returns false when the directory was
                    // already there.
                    fileToWrite = new File(fileToWrite.getCanonicalPath());
                    fileToWrite.mkdirs();
                    if (!fileToWrite.exists()) {
                        msg = "Unable to create directory: "
                                + fileToWrite.getCanonicalPath();
                        log.severe(msg);                    
                        throw new Exception(msg);
                    }
                }
                else {
                    File file2 = new File (outputDir + File.separator + entry);
                    // Parent of the target file; directory entries need not appear in the archive,
                    // so each file entry creates its own parent chain.
                    file2 = new File (file2.getParent());
                    file2 = new File (file2.getCanonicalPath());

                    if (!file2.exists() && !file2.isDirectory()) {
                        // mkdirs returns false both on failure and when the directory appeared in
                        // the meantime, hence the second exists check.
                        if (!file2.mkdirs()) {
                            // Check for one more time if exists, could be a
                            // timing issue.
                            if (!file2.exists()) {
                                msg = "Failed to create parent for entry: "
                                        + outputDir + File.separator + entry;
                                log.severe(msg);                            
                                throw new Exception(msg);
                            }
                        }
                    }
                    
                    File fileToWrite = new File(outputDir + File.separator
                            + entry);
                    int size = 0;
                    FileOutputStream fos = new FileOutputStream(fileToWrite.getCanonicalFile());
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte buffer[] = new byte[ARCHIVE_READ_CHUNK_SIZE];
                    // read returns -1 at the end of the current entry, not of the archive, so the
                    // loop collects exactly one entry's bytes into memory before they are written
                    // in a single call.
                    do{
                        size = jis.read (buffer);
                        if (size > 0) {
                            baos.write(buffer, 0, size);
                        }
                    } while (size > 0);
                    
                    // An existing file of the same name is replaced, since FileOutputStream opens
                    // it with truncation.
                    fos.write (baos.toByteArray());
                    fos.flush();
                    fos.close();
                }
        	} //while(true)
        } catch(IOException ioe){
        	// IOExceptions from reading the archive or writing files land here and are rethrown
        	// with the unZip - IOException prefix; the original exception is not attached as a
        	// cause.
        	msg = methodName + " - IOException: " + ioe.getMessage();
			log.info(msg);
			throw new Exception(msg);
        
        } catch(Exception e){
        	// Every other failure, including the messages thrown in the loop, is rewrapped, e.g.
        	// unZip - Exception: Entry is outside of the target directory: ../x.jar.
        	msg = methodName + " - Exception: " + e.getMessage();
			log.info(msg);
			throw new Exception(msg);
        } finally {
        	// Runs on both success and failure so the archive stream is closed either way.
        	jis.close();
        }
    }
	
	
	/**
	 * Checks whether an archive entry resolves to a location inside the given directory.
	 */
	private static boolean isInsideDir(String baseDir, String entry) {
		// Both paths are made canonical, resolving .. and symbolic links, and Path.startsWith
		// compares whole name elements, so /opt/plugins2/a.jar is not inside /opt/plugins. An
		// entry of ../x.jar under /opt/p becomes /opt/x.jar and yields false.
		try {
			File base = new File(baseDir).getCanonicalFile();
			File target = new File(baseDir + File.separator + entry).getCanonicalFile();
			return target.toPath().startsWith(base.toPath());
		} catch (IOException e) {
			// A path that cannot be made canonical counts as outside, so unzip rejects it and
			// uninstall skips it.
			return false;
		}
	}

	/**
	 * Lists the entry names contained in the archive file.
	 * 
	 * @param zipFileName
	 *            archive file.
	 * @return jarFilesList
	 */
	private List<String> listJarFiles (String zipFileName) throws Exception {
		// Returns every entry name in archive order, directory entries included; an empty archive
		// gives an empty list.
		List<String> jarFilesList = new ArrayList<String>();
        String msg = null;
        
        File file = new File(zipFileName);

		// Checked here as well as in validate because run calls this before either mode runs.
		if (!file.exists()) {
			msg = "Archive file " + zipFileName + " does not exist.";
			log.severe(msg);	
			throw new Exception(msg);
		}
        
        JarInputStream jis = new JarInputStream (new FileInputStream(file));
        String entry = null;
        
        while (true) {
        	ZipEntry currentJarEntry = jis.getNextEntry();
        		
        	// check for no more entries
            if ( currentJarEntry == null ) { 
            	break; 
                }
                
            entry = currentJarEntry.getName();
                
            if (entry != null) {
            	// Replace Windows File.separator ('\') with Unix
                // File.separator ('/') so that files' directory structure
                // matches Unix directory structure.
                entry = entry.replace('\\', '/');
            }
            jarFilesList.add(entry);
        }
        jis.close();
    
		return jarFilesList;	
	}	
	

	 /**
     * deletes the directory and all its children.
     * @param dir directory to delete
     * @return true if the directory was deleted
     */
    private boolean deleteDir(File dir, PrintWriter writer) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i=0; i<children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]),writer);
                if (!success) {
                    log.info("\nDeleting child directories of ["
                            + dir + "] failed.");
                    return false;
                }
            }            
        }
        return dir.delete();
    }
	
        
    /**
     * deletes the files listed in the File List.
     * @param files paths of the files to delete
     * @param deleteEmptyDirs whether empty directories are deleted too
     * @return true
     */    
    private boolean deleteListOfFiles (List<String> files, boolean deleteEmptyDirs) {
    	
        // Entries are handled in list order; a directory is removed only if it is empty when its
        // turn comes, though a later file deletion can still remove it as that file's parent.
        Iterator<String> filesIter = files.iterator();
        while (filesIter.hasNext()) {
        	String fileStr = filesIter.next();
        	
        	File file = new File(fileStr);
        	
        	if (file.isDirectory()) {
        		// When deleteEmptyDirs is set to true, we only want to delete
        		// directories that are empty. We should not delete directories
        		// that may not be empty when deleteEmptyDirs is set to true.
        		if (deleteEmptyDirs) {
        			String[] dirContents = file.list();
        			// list returns null on an I/O error, so such a directory is kept.
        			if (dirContents != null && (dirContents.length <= 0)) {
        				file.delete();
        			}
        		}
        		continue;
        	}
        	
        	// Paths that no longer exist are skipped without any message.
        	if (file.isFile() && file.exists()) {
        		file.delete();
        		
        		if (deleteEmptyDirs) {
        			// Only the immediate parent is checked; for a/b/c.jar, removing c.jar can
        			// delete b but never a.
        			File parent = new File (file.getParent());
        			String[] dirContents = parent.list();
        			if (dirContents != null && (dirContents.length <= 0)) {
        				parent.delete();
        			}
        		}
        	}
        }
        
        // The result is true in every case; failed deletions are not reported.
        return true;
    }
    
	/**
	 * Parses configFilePath, appends under the first properties element of each matching component
	 * a keyMultiValuePair with a keyValues child, and writes the whole document back over the same
	 * file. For SERVICETYPE_POLICYTYPE_RELATION the entry is keyName SERVICE_TYPE_ID with value
	 * POLICY_TYPE_ID; no check is made for an existing entry, so each call adds one more.
	 */
	private void addConfig() {
		try {

			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			// Do not resolve external entities or DTDs.
			builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			Document document = builder.parse(configFilePath);

			Element root = document.getDocumentElement();
			// getElementsByTagName matches components elements at any depth; a component whose
			// name matches none of the three is skipped.
			NodeList components = root.getElementsByTagName(COMPONENTS_TAG);
			for (int i = 0; i < components.getLength(); i++) {
				Node component = components.item(i);
				String componentName = ((Element)component).getAttribute(COMPONENT_NAME_ATTR);	
				if(componentName.equals(SERVICETYPE_POLICYTYPE_RELATION)) {
					// Only the first properties descendant is used; if there is none, item(0) is
					// null and appendChild throws, which ends up as a RuntimeException.
					Node properties = ((Element)component).getElementsByTagName(PROPERTIES_TAG).item(0);
					Element keyMultiValuePairEle = document.createElement(KEY_MULTI_VALUE_PAIR_TAG);
					keyMultiValuePairEle.setAttribute (KEY_NAME_ATTR, SERVICE_TYPE_ID);
					keyMultiValuePairEle.setAttribute (KEY_VALUE_TYPE_ATTR, STRING_DATATYPE);
					properties.appendChild(keyMultiValuePairEle);
					Element keyValuesEle = document.createElement(KEY_VALUES_TAG);
					keyValuesEle.setTextContent(POLICY_TYPE_ID);
					keyMultiValuePairEle.appendChild(keyValuesEle);
				} else if(componentName.equals(SERVICETYPE_SERVICEDEFREG_RELATION)) {
					Node properties = ((Element)component).getElementsByTagName(PROPERTIES_TAG).item(0);
					Element keyMultiValuePairEle = document.createElement(KEY_MULTI_VALUE_PAIR_TAG);
					keyMultiValuePairEle.setAttribute (KEY_NAME_ATTR, SERVICE_TYPE_ID);
					keyMultiValuePairEle.setAttribute (KEY_VALUE_TYPE_ATTR, STRING_DATATYPE);
					properties.appendChild(keyMultiValuePairEle);
					Element keyValuesEle = document.createElement(KEY_VALUES_TAG);
					keyValuesEle.setTextContent(SERVICE_DEF_REG_ID);
					keyMultiValuePairEle.appendChild(keyValuesEle);
				} else if(componentName.equals(PDTTYPE_POLICYTYPE_RELATION)) {
					Node properties = ((Element)component).getElementsByTagName(PROPERTIES_TAG).item(0);
					Element keyMultiValuePairEle = document.createElement(KEY_MULTI_VALUE_PAIR_TAG);
					keyMultiValuePairEle.setAttribute (KEY_NAME_ATTR, PDT_TYPE_ID);
					keyMultiValuePairEle.setAttribute (KEY_VALUE_TYPE_ATTR, STRING_DATATYPE);
					properties.appendChild(keyMultiValuePairEle);
					Element keyValuesEle = document.createElement(KEY_VALUES_TAG);
					keyValuesEle.setTextContent(POLICY_TYPE_ID);
					keyMultiValuePairEle.appendChild(keyValuesEle);
				}
			}

			// Serialises the edited DOM with indentation back to configFilePath, replacing the
			// file's previous content.
			TransformerFactory tranFactory = TransformerFactory.newInstance(); 
			Transformer aTransformer = tranFactory.newTransformer(); 
			aTransformer.setOutputProperty(OutputKeys.INDENT, "yes");
			Source src = new DOMSource(document); 

			Result dest = new StreamResult(configFilePath); 
			aTransformer.transform(src, dest);
		} catch (Exception e) {
			// Any parser, I/O or transform failure is printed and rethrown unchecked, which ends
			// install before its completion message.
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Reverses addConfig: for each of the three components it removes the first keyMultiValuePair
	 * whose keyName matches the key addConfig used, then rewrites the file. A component without
	 * such an entry is unchanged, and after two installs one uninstall removes just one of the two
	 * copies.
	 */
	private void delConfig() {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			// Do not resolve external entities or DTDs.
			builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			Document document = builder.parse(configFilePath);

			Element root = document.getDocumentElement();
			NodeList components = root.getElementsByTagName(COMPONENTS_TAG);
			for (int i = 0; i < components.getLength(); i++) {
				Node component = components.item(i);
				String componentName = ((Element)component).getAttribute(COMPONENT_NAME_ATTR);
				if(componentName.equals(SERVICETYPE_POLICYTYPE_RELATION)) {
					Node properties = ((Element)component).getElementsByTagName(PROPERTIES_TAG).item(0);
					
					//remove keyMultiValuePair
					NodeList keyMultiValuePairList = ((Element)properties).getElementsByTagName(KEY_MULTI_VALUE_PAIR_TAG);
					// Stopping after the first match limits the removal to one entry; the NodeList
					// is live, so later items shift down once a node is removed.
					for (int j = 0; j < keyMultiValuePairList.getLength(); j++) {
						Node keyMultiValuePair = keyMultiValuePairList.item(j);
						String keyName = ((Element)keyMultiValuePair).getAttribute(KEY_NAME_ATTR);
						if(keyName.equals(SERVICE_TYPE_ID)) {
							properties.removeChild(keyMultiValuePair);
							break;
						}
					}
				} else if(componentName.equals(SERVICETYPE_SERVICEDEFREG_RELATION)) {
					Node properties = ((Element)component).getElementsByTagName(PROPERTIES_TAG).item(0);
					
					//remove keyMultiValuePair
					NodeList keyMultiValuePairList = ((Element)properties).getElementsByTagName(KEY_MULTI_VALUE_PAIR_TAG);
					for (int j = 0; j < keyMultiValuePairList.getLength(); j++) {
						Node keyMultiValuePair = keyMultiValuePairList.item(j);
						String keyName = ((Element)keyMultiValuePair).getAttribute(KEY_NAME_ATTR);
						if(keyName.equals(SERVICE_TYPE_ID)) {
							properties.removeChild(keyMultiValuePair);
							break;
						}
					}
				} else if(componentName.equals(PDTTYPE_POLICYTYPE_RELATION)) {
					Node properties = ((Element)component).getElementsByTagName(PROPERTIES_TAG).item(0);
					
					//remove keyMultiValuePair
					NodeList keyMultiValuePairList = ((Element)properties).getElementsByTagName(KEY_MULTI_VALUE_PAIR_TAG);
					for (int j = 0; j < keyMultiValuePairList.getLength(); j++) {
						Node keyMultiValuePair = keyMultiValuePairList.item(j);
						String keyName = ((Element)keyMultiValuePair).getAttribute(KEY_NAME_ATTR);
						if(keyName.equals(PDT_TYPE_ID)) {
							properties.removeChild(keyMultiValuePair);
							break;
						}
					}
				}
			}

			TransformerFactory tranFactory = TransformerFactory.newInstance(); 
			Transformer aTransformer = tranFactory.newTransformer(); 
			aTransformer.setOutputProperty(OutputKeys.INDENT, "yes");
			Source src = new DOMSource(document); 
			// The file is rewritten even when nothing was removed.
			Result dest = new StreamResult(configFilePath); 
			aTransformer.transform(src, dest);
		} catch (Exception e) {
			// Failures surface as a RuntimeException, so uninstall's completion message is not
			// written.
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
}
