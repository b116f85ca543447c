package example;

import java.io.File;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Reads and prints XML for the examples.
 */
public final class XmlIO {

	private XmlIO() {
	}

	/**
	 * @param file an XML file, or null for a new empty document
	 * @return its namespace-aware DOM
	 * @throws Exception when it cannot be read
	 */
	public static Document parse(File file) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		return file == null ? f.newDocumentBuilder().newDocument() : f.newDocumentBuilder().parse(file);
	}

	/**
	 * @param node a DOM node
	 * @return its XML text, without declaration
	 * @throws Exception when it cannot be written
	 */
	public static String toString(Node node) throws Exception {
		StringWriter out = new StringWriter();
		javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		t.transform(new DOMSource(node), new StreamResult(out));
		return out.toString();
	}
}
