/*
 * Stand-in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope: writes a SOAP 1.1
 * request from a SoapObject and reads the reply's result element (a SoapPrimitive, or a SoapObject
 * of SoapPrimitives for an array); a SOAP fault makes getResponse throw.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {

	/** Children of the operation in its namespace (true) or in none (false). */
	public boolean dotNet;
	public Object bodyOut;
	private Element responseElement;
	private String fault;

	/**
	 * The version is ignored and SOAP 1.1 is always written; ksoap2 picks the envelope namespaces
	 * by it.
	 */
	public SoapSerializationEnvelope(int version) {
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/**
	 * Writes to a stream in this stub; ksoap2's write and parse take an XmlSerializer and an
	 * XmlPullParser.
	 */
	public void write(OutputStream out) throws IOException {
		SoapObject op = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><v:Envelope xmlns:v=\"")
				.append(ENV).append("\"><v:Body><").append(op.getName()).append(" xmlns=\"")
				.append(escape(op.getNamespace())).append("\">");
		for (int i = 0; i < op.getPropertyCount(); i++) {
			// No xsi:type attributes are written here, whereas ksoap2 adds them to properties
			// unless implicitTypes is set.
			sb.append('<').append(op.getPropertyName(i)).append(dotNet ? "" : " xmlns=\"\"").append('>');
			Object value = op.getProperty(i);
			if (value instanceof KvmSerializable) {
				KvmSerializable kvm = (KvmSerializable) value;
				for (int j = 0; j < kvm.getPropertyCount(); j++) {
					PropertyInfo info = new PropertyInfo();
					kvm.getPropertyInfo(j, new Hashtable<Object, Object>(), info);
					sb.append('<').append(info.name).append(" xmlns=\"").append(escape(info.namespace)).append("\">")
							.append(escape(String.valueOf(kvm.getProperty(j)))).append("</").append(info.name)
							.append('>');
				}
			} else if (value != null) {
				sb.append(escape(value.toString()));
			}
			sb.append("</").append(op.getPropertyName(i)).append('>');
		}
		sb.append("</").append(op.getName()).append("></v:Body></v:Envelope>");
		out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
	}

	public void parse(InputStream in) throws IOException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document doc = factory.newDocumentBuilder().parse(in);
			Element body = (Element) doc.getElementsByTagNameNS(ENV, "Body").item(0);
			Element first = firstElement(body);
			if (first != null && "Fault".equals(first.getLocalName())) {
				fault = first.getTextContent();
			} else {
				responseElement = first;
			}
		} catch (Exception e) {
			throw new IOException("Unreadable SOAP reply", e);
		}
	}

	public Object getResponse() throws IOException {
		if (fault != null) {
			// A plain IOException in this stub; ksoap2 throws its SoapFault, an IOException
			// subclass that holds the faultcode and faultstring.
			throw new IOException("SOAP fault: " + fault.trim());
		}
		Element result = responseElement == null ? null : firstElement(responseElement);
		if (result == null) {
			return null;
		}
		if (firstElement(result) == null) {
			return new SoapPrimitive(result.getNamespaceURI(), result.getLocalName(), result.getTextContent());
		}
		SoapObject array = new SoapObject(result.getNamespaceURI(), result.getLocalName());
		for (Node n = result.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				array.addProperty(n.getLocalName(),
						new SoapPrimitive(n.getNamespaceURI(), n.getLocalName(), n.getTextContent()));
			}
		}
		return array;
	}

	private static Element firstElement(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
