/*
 * Builds MX error documents on an XmlDoc. A characteristic-error goes under the root, then
 * parm-errors are added to the last characteristic-error of the same type, so that element must be
 * created first. createParmErrorString returns the whole document on one line.
 */
package com.zalvidor.emdk.xmlparser;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Builds the error documents of the MX framework. */
public class XmlHelper {

	/** Appends a characteristic-error of this type under doc's root; doc is new where null. */
	public static XmlDoc createCharErrorDoc(XmlDoc doc, String type, String err) {
		if (doc == null) {
			// A fresh document has only the wap-provisioningdoc root to append to.
			doc = new XmlDoc();
		}
		Element error = doc.document.createElement("characteristic-error");
		error.setAttribute("type", type);
		error.setAttribute("desc", err);
		// Repeated calls with the same type make several characteristic-errors, and later
		// parm-errors go to the last one.
		doc.document.getDocumentElement().appendChild(error);
		return doc;
	}

	/** Adds a parm-error to doc's last characteristic-error of this type, and returns the whole doc. */
	public static String createParmErrorString(XmlDoc doc, String type, String name, String value, String desc) {
		// doc must already hold a characteristic-error of this type.
		addParmError(doc, type, name, value, desc);
		return doc.toXmlWholeDoc(false);
	}

	/** A characteristic-error with a parm-error for each index of names, values and descs. */
	public static XmlDoc genReturnXMLDoc(XmlDoc doc, String type, String err, String[] names, String[] values, String[] descs) {
		doc = createCharErrorDoc(doc, type, err);
		// names drives the loop, so values and descs need at least as many entries or the index
		// throws.
		for (int i = 0; i < names.length; i++) {
			addParmError(doc, type, names[i], values[i], descs[i]);
		}
		return doc;
	}

	private static void addParmError(XmlDoc doc, String type, String name, String value, String desc) {
		Element error = null;
		NodeList errors = doc.document.getElementsByTagName("characteristic-error");
		// The loop doesn't stop at a match, so the last characteristic-error of the type in
		// document order wins.
		for (int i = 0; i < errors.getLength(); i++) {
			if (((Element) errors.item(i)).getAttribute("type").equals(type)) {
				error = (Element) errors.item(i);
			}
		}
		Element parmError = doc.document.createElement("parm-error");
		parmError.setAttribute("name", name);
		// A null value leaves the attribute out entirely.
		if (value != null) {
			parmError.setAttribute("value", value);
		}
		parmError.setAttribute("desc", desc);
		// error is still null when no characteristic-error has this type, and this line then
		// throws NullPointerException.
		error.appendChild(parmError);
	}
}
