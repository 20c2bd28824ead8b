/*
 * Wraps a DOM document that is either built empty with a wap-provisioningdoc root, for results, or
 * parsed from a request file with its blank text nodes stripped. getParms runs XPath over it
 * through select, and toXmlWholeDoc serializes it. XmlHelper, in the same package, reaches the
 * document field directly to add elements.
 */
package com.zalvidor.emdk.xmlparser;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

/** The MX document, a wap-provisioningdoc, as read from a request or made for a result. */
public class XmlDoc {
	public static final String ERR_UNKNOWN = "ERR_UNKNOWN";
	public static final String ERR_INVALID = "ERR_INVALID";
	public static final String ERR_UNSUPPORTED = "ERR_UNSUPPORTED";

	final Document document;

	public XmlDoc() {
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (Exception e) {
			// Parser setup failures are turned unchecked, so this constructor declares no
			// exception.
			throw new IllegalStateException(e);
		}
		document.appendChild(document.createElement("wap-provisioningdoc"));
	}

	/** The document in a file, less the white space between its elements. */
	public XmlDoc(File file) throws Exception {
		document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
		// Matches text nodes that are empty or all white space, such as the indentation between
		// elements; a text node holding any other character stays.
		NodeList blanks = select("//text()[normalize-space()='']");
		for (int i = 0; i < blanks.getLength(); i++) {
			blanks.item(i).getParentNode().removeChild(blanks.item(i));
		}
	}

	/** The parm and parm-query elements of the characteristics of this type, in document order. */
	public NodeList getParms(String type) throws Exception {
		// type goes into the expression as it stands; for TouchMgr this selects only the direct
		// parm and parm-query children of every characteristic with type TouchMgr, at any depth.
		return select("//characteristic[@type='" + type + "']/*[self::parm or self::parm-query]");
	}

	private NodeList select(String xpath) throws Exception {
		return (NodeList) XPathFactory.newInstance().newXPath().evaluate(xpath, document, XPathConstants.NODESET);
	}

	/** The whole document, without an XML declaration; on one line unless indent. */
	public String toXmlWholeDoc(boolean indent) {
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			// With indent off no line breaks are added, so the result fits on one line of the
			// service's result file.
			transformer.setOutputProperty(OutputKeys.INDENT, indent ? "yes" : "no");
			StringWriter writer = new StringWriter();
			transformer.transform(new DOMSource(document), new StreamResult(writer));
			return writer.toString();
		} catch (Exception e) {
			// Serialization failures become unchecked, so callers declare nothing.
			throw new IllegalStateException(e);
		}
	}
}
