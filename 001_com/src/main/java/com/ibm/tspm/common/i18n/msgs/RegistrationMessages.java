/*
 * Holds the English texts of the registration tool and the application-server helpers as a list
 * resource bundle. Each row pairs a lookup key with a text. A caller that asks for a key with
 * inserts gets {0}, {1}, ... filled by MessageFormat, as MsgUtil.getString does when its inserts
 * array is not empty. ResourceBundle reads the table only through getContents, so a new message is
 * one more row here. By the standard bundle naming rules, a sibling class with a locale suffix on
 * this class name would supply translations for that locale.
 */
package com.ibm.tspm.common.i18n.msgs;

import java.util.ListResourceBundle;

/**
 * The messages of PDT registration and of the application-server helpers. The code names this
 * bundle by its class name; inserts are MessageFormat arguments.
 */
public class RegistrationMessages extends ListResourceBundle {

	/**
	 * Each row is {key, text}. ListResourceBundle builds a map from the rows, so a repeated key
	 * keeps only the later text, and a null key or text makes the first lookup throw. Texts with
	 * inserts go through MessageFormat, so a literal apostrophe in them would have to be written
	 * twice. For instance the inserts y, n and n turn ACCEPT_CERT_KEY into "Accept this
	 * certificate? (y/n) [n]: ". REGISTRATION_USAGE takes the program name and version and carries
	 * its own line breaks.
	 */
	private static final Object[][] CONTENTS = {
		{ "ACCEPT_CERT_KEY", "Accept this certificate? ({0}/{1}) [{2}]: " },
		{ "ADMINCLIENT_CONNECT_PROP_MISSING_KEY", "The admin client needs the SOAP port and the security setting (port: {0}, security: {1})." },
		{ "ADMINCLIENT_CREATE_FAIL", "Could not create an admin client for host {0}." },
		{ "ADMINCLIENT_SECURITY_PROP_MISSING_KEY", "With security enabled the admin client needs user, password, truststore and truststore password (user: {0}, password: {1}, truststore: {2}, truststore password: {3})." },
		{ "ADMINCOMMAND_INIT_FAIL_KEY", "The admin command manager is not initialized." },
		{ "ADMINCOMMAND_PREPARE_FAIL_KEY", "The admin command could not be prepared." },
		{ "ADMINTASKRUNNER_INIT_FAIL_KEY", "The admin task runner needs an admin client." },
		{ "BAD_CERT_INTERVAL_KEY", "The property {0} must be a number of days, not {1}." },
		{ "BAD_KEYSTORE_FILE_KEY", "The keystore location {0} is not a usable file." },
		{ "CERT_EXTRACT_USER_FAILED_KEY", "The user could not be read from the certificate." },
		{ "CMDMGR_CLIENT_CREATE_FAIL", "Could not create a command manager for host {0}." },
		{ "COMMAND_STEPS_NOT_FOUND_KEY", "The task command lists no steps." },
		{ "COMMAND_STEP_NOT_FOUND_KEY", "The command step {0} was not found." },
		{ "COULDNOT_DECODE_CERT", "The certificate could not be decoded." },
		{ "CREATE_USER_FAIL_KEY", "The user {0} could not be created." },
		{ "DELETE_USER_FAIL_KEY", "The user {0} could not be deleted." },
		{ "DEOBFUSCATION_FAILED_KEY", "The value could not be decrypted." },
		{ "DIR_NOT_VERIFIED_KEY", "The directory of {0} could not be checked." },
		{ "DIR_NOT_WRITEABLE_KEY", "The directory {0} is not writable." },
		{ "DOWNLOADING_CERT_KEY", "Downloading the policy server certificate." },
		{ "DOWNLOAD_CERT_FAILED_KEY", "The policy server certificate could not be downloaded." },
		{ "DOWNLOAD_CERT_IMPORT_FAIL_KEY", "The downloaded certificate could not be stored in the keystore." },
		{ "EPR_CREATE_FAIL_KEY", "The endpoint reference could not be created." },
		{ "GENERATE_PDT_CERT_KEY", "Generating the PDT certificate." },
		{ "ILLEGAL_AUTOGEN_REFRESH_KEY", "This operation needs {0}=true." },
		{ "KEYSTORE_COULD_NOT_LOAD_KEY", "The keystore {0} could not be loaded." },
		{ "KEYSTORE_COULD_NOT_OBTAIN_CERT_CHAIN_KEY", "No certificate chain was received from {0}:{1}." },
		{ "KEYSTORE_COULD_NOT_OPEN_KEY", "The keystore {0} could not be opened." },
		{ "KEYSTORE_KEYPAIR_GEN_FAILED_KEY", "The key pair and certificate could not be generated." },
		{ "KEYSTORE_LOADED", "Keystore {0} loaded." },
		{ "KEYSTORE_UNABLE_REMOVE_ALIAS_KEY", "The entry {0} could not be removed from keystore {1}." },
		{ "KEYSTORE_UNABLE_SAVE_ALIAS_KEY", "The entry {0} could not be saved in keystore {1}." },
		{ "LABEL_ISSUER", "Issuer" },
		{ "LABEL_N", "n" },
		{ "LABEL_PUBLICKEY", "Public key" },
		{ "LABEL_SERIALNUMBER", "Serial number" },
		{ "LABEL_SIGNATURE", "Signature" },
		{ "LABEL_SUBJECTDN", "Subject" },
		{ "LABEL_Y", "y" },
		{ "LABEL_YES", "yes" },
		{ "NO_OPERATION_KEY", "No operation was given (-o)." },
		{ "NO_PROPERTIES_FILE_KEY", "No response file was given (-f)." },
		{ "NULL_ADMINCLIENT_PROPS_KEY", "No admin client properties were given." },
		{ "NUMERIC_VALUE_REQUIRED_KEY", "The property {0} must be numeric, not {1}." },
		{ "OBFUSCATION_FAILED_KEY", "The value could not be obfuscated." },
		{ "OBFUSCATION_FILE_REPLACE_FAILED_KEY", "The response file could not be replaced by its obfuscated copy." },
		{ "OBFUSCATION_INITIALIZE_ERROR_KEY", "The obfuscation key could not be read from the keystore." },
		{ "OPERATION_COMPLETED_KEY", "The operation completed." },
		{ "PDT_CERT_ENCODE_FAIL_KEY", "The PDT certificate could not be encoded." },
		{ "PDT_PUBLIC_CERT_NOT_IN_KEYSTORE_KEY", "The PDT certificate is not in the keystore." },
		{ "PROPERTIES_FILE_NOT_FOUND_KEY", "The response file {0} was not found." },
		{ "PROPERTIES_FILE_NOT_LOADED_KEY", "The response file {0} could not be loaded." },
		{ "QUERY_USER_FAIL_KEY", "The user {0} could not be searched for." },
		{ "RECEIVE_CERT_KEY", "The policy server sent this certificate:" },
		{ "REGISTRATION_ABORTED_KEY", "The registration was stopped." },
		{ "REGISTRATION_COMPLETED_KEY", "The registration completed." },
		{ "REGISTRATION_FAILED_KEY", "The registration failed: " },
		{ "REGISTRATION_USAGE", "Usage: {0} (version {1}) -o <publiccert|certexchange|refresh|register|unregister> -f <response file> [-a] [-b] [-p] [-s] [-z] [-h]\n"
				+ "  -o  the operation\n  -f  the response file\n  -a  accept the server certificate without asking\n"
				+ "  -b  no security bindings\n  -p  wait for Enter first\n  -s  no scrape on unregister, detailed logging\n"
				+ "  -z  debug\n  -h  this help" },
		{ "REGISTRATION_WEB_SERVICE_REQUEST_FAIL_KEY", "The request to the registration service failed." },
		{ "REGISTRATION_WS_FAIL_KEY", "The registration web service could not be called." },
		{ "REQUEST_PARM_FAIL_KEY", "The request parameter {0} could not be created." },
		{ "REQUIRED_PROPERTY_MISSING_KEY", "The required property {0} is missing." },
		{ "UNABLE_DETERMINE_LOCALHOSTNAME_KEY", "The local host name could not be determined." },
		{ "UNABLE_LOAD_PDT_CERTIFICATE_KEY", "The certificate of PDT {0} could not be loaded." },
		{ "UNKNOWN_OPERATION_KEY", "Unknown operation: {0}" },
		{ "UPLOAD_CERT_FAILED_KEY", "The PDT certificate could not be sent to the policy server." },
		{ "UPLOAD_PDT_CERT_KEY", "Sending the PDT certificate to the policy server." },
		{ "WAS_ADMIN_COMMAND_FAIL_KEY", "The admin command failed." },
	};

	/** @return the keys and messages */
	protected Object[][] getContents() {
		// The array itself is returned, not a copy. ListResourceBundle turns it into its lookup
		// map when the bundle is first used.
		return CONTENTS;
	}
}
