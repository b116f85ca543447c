/*
 * Runs one of three utility calls chosen by the first argument. xss prints whether the joined text
 * contains script or markup, using containsBadness. sign signs an XML file's root with a key from
 * a PKCS12 store and writes the result out. signed reports isSigned for a file. Argument counts
 * are checked before dispatch, so too few words print the usage line.
 */
package example;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import org.w3c.dom.Document;

import com.ibm.tspm.common.util.SignatureUtils;
import com.ibm.tspm.common.util.XSSUtil;

/**
 * Example of the 003 utilities:
 * <pre>
 * xss &lt;text...&gt;
 * sign &lt;in.xml&gt; &lt;out.xml&gt; &lt;keystore.p12&gt; &lt;password&gt; &lt;alias&gt; &lt;id&gt;...
 * signed &lt;file.xml&gt;
 * </pre>
 */
public class UtilExample {

	/**
	 * @param args the subcommand and its arguments
	 * @throws Exception when a step fails
	 */
	public static void main(String[] args) throws Exception {
		if (args.length > 0 && args[0].equals("xss")) {
			String text = String.join(" ", Arrays.copyOfRange(args, 1, args.length));
			System.out.println("contains script or markup: " + XSSUtil.containsBadness(text));
		} else if (args.length > 6 && args[0].equals("sign")) {
			KeyStore ks = KeyStore.getInstance("PKCS12");
			try (FileInputStream in = new FileInputStream(args[3])) {
				ks.load(in, args[4].toCharArray());
			}
			PrivateKey key = (PrivateKey) ks.getKey(args[5], args[4].toCharArray());
			X509Certificate cert = (X509Certificate) ks.getCertificate(args[5]);
			Document doc = XmlIO.parse(new File(args[1]));
			SignatureUtils.sign(Arrays.asList(Arrays.copyOfRange(args, 6, args.length)), key,
					doc.getDocumentElement(), cert, doc.getDocumentElement());
			Files.writeString(new File(args[2]).toPath(), XmlIO.toString(doc));
			// isSigned is checked on the document in memory, not on the file just written.
			System.out.println("signed: " + SignatureUtils.isSigned(doc.getDocumentElement()));
		} else if (args.length == 2 && args[0].equals("signed")) {
			System.out.println("signed: " + SignatureUtils.isSigned(XmlIO.parse(new File(args[1])).getDocumentElement()));
		} else {
			System.out.println("usage: xss <text> | sign <in.xml> <out.xml> <keystore.p12> <password> <alias> <id>... | signed <file.xml>");
		}
	}
}
