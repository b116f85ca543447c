/*
 * Builds or reads registration messages. request fills a RegRequest through its setters,
 * serializes it into a new empty document, and prints both that element and its convert2mex form.
 * parse picks a parser by the root element's local name and prints the result.
 */
package example;

import java.io.File;
import java.lang.reflect.Method;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.ibm.tspm.common.ws.mex.GetMetadata;
import com.ibm.tspm.common.ws.mex.MetadataExchangeFactory;
import com.ibm.tspm.common.ws.registration.RegRequest;
import com.ibm.tspm.common.ws.registration.RegRequestFactory;
import com.ibm.tspm.common.ws.registration.RegResponseFactory;

/**
 * Example of 005:
 * <pre>
 * request &lt;Field&gt;=&lt;value&gt;...   (fields as RegRequest's setters name them, e.g. Host=h PDTName=n RegistrationID=7)
 * parse &lt;file.xml&gt;              (a RegistrationRequest, a registration response Metadata, or a GetMetadata)
 * </pre>
 */
public class WsExample {

	/**
	 * @param args the subcommand and its arguments
	 * @throws Exception when a step fails
	 */
	public static void main(String[] args) throws Exception {
		if (args.length > 0 && args[0].equals("request")) {
			RegRequest req = new RegRequest();
			for (int i = 1; i < args.length; i++) {
				int eq = args[i].indexOf('=');
				// Each Field=value calls setField(String); for example, Host=h calls setHost with
				// h. The value keeps any later =, and an argument without = makes substring(0, -1)
				// throw.
				RegRequest.class.getMethod("set" + args[i].substring(0, eq), String.class)
						.invoke(req, args[i].substring(eq + 1));
			}
			Document doc = XmlIO.parse(null);
			Element xml = RegRequestFactory.serializeRegRequest(doc, req);
			System.out.println(XmlIO.toString(xml));
			System.out.println(XmlIO.toString(RegRequestFactory.convert2mex(xml, doc)));
		} else if (args.length == 2 && args[0].equals("parse")) {
			Element root = XmlIO.parse(new File(args[1])).getDocumentElement();
			if (root.getLocalName().equals("GetMetadata")) {
				GetMetadata g = MetadataExchangeFactory.parseGetMetadata(root);
				System.out.println("Dialect: " + g.getDialect() + "\nIdentifier: " + g.getIdentifier());
			} else {
				// A Metadata root is read as a response; any root other than GetMetadata or
				// Metadata is read as a request.
				print(root.getLocalName().equals("Metadata") ? RegResponseFactory.parseRegResponse(root)
						: RegRequestFactory.parseRegRequest(root));
			}
		} else {
			System.out.println("usage: request <Field>=<value>... | parse <file.xml>");
		}
	}

	private static void print(Object bean) throws Exception {
		for (Method m : bean.getClass().getMethods()) {
			// Only public getters declared by the bean's own class are printed, in no fixed order,
			// so inherited ones such as getClass are skipped.
			if (m.getName().startsWith("get") && m.getParameterCount() == 0 && m.getDeclaringClass() == bean.getClass()) {
				System.out.println(m.getName().substring(3) + ": " + m.invoke(bean));
			}
		}
	}
}
