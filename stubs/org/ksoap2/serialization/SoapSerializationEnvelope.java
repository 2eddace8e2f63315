/*
 * Stand-in for ksoap2-android's org.ksoap2.serialization.SoapSerializationEnvelope (ksoap2 is served by no registry):
 * writes a SoapObject request as a SOAP 1.1 envelope and reads the reply body back into SoapObjects
 * (elements with children) and SoapPrimitives (text elements). Only the members this project uses.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/** .NET style: the method element takes its namespace as the default one, so its parameters are unqualified. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The first child of the reply's method response: a SoapPrimitive or a SoapObject. */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		SoapObject response = (SoapObject) bodyIn;
		return response.getPropertyCount() == 0 ? null : response.getProperty(0);
	}

	@Override
	public String write() {
		SoapObject request = (SoapObject) bodyOut;
		String tag = dotNet ? request.name : "n0:" + request.name;
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>");
		sb.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(request.namespace).append("\">");
		for (int i = 0; i < request.names.size(); i++) {
			String name = request.names.get(i);
			sb.append('<').append(name).append('>').append(escape(String.valueOf(request.values.get(i)))).append("</").append(name).append('>');
		}
		return sb.append("</").append(tag).append("></soap:Body></soap:Envelope>").toString();
	}

	@Override
	public void parse(InputStream in) throws IOException {
		Node node;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			node = factory.newDocumentBuilder().parse(in).getElementsByTagNameNS(ENV, "Body").item(0).getFirstChild();
		} catch (Exception e) {
			throw new IOException("bad SOAP reply: " + e, e);
		}
		while (!(node instanceof Element)) {
			node = node.getNextSibling();
		}
		SoapObject content = read((Element) node);
		if (ENV.equals(node.getNamespaceURI()) && "Fault".equals(node.getLocalName())) {
			bodyIn = new SoapFault(content.getPropertyAsString("faultcode"), content.getPropertyAsString("faultstring"));
		} else {
			bodyIn = content;
		}
	}

	/** An element as a SoapObject whose properties are its child elements, text-only ones as SoapPrimitives. */
	private static SoapObject read(Element element) {
		SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				SoapObject child = read((Element) n);
				object.addProperty(n.getLocalName(), child.getPropertyCount() > 0 ? child
						: new SoapPrimitive(n.getNamespaceURI(), n.getLocalName(), n.getTextContent()));
			}
		}
		return object;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\r", "&#13;");
	}
}
