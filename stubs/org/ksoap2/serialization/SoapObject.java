/*
 * Stand-in for ksoap2-android's org.ksoap2.serialization.SoapObject (ksoap2 is served by no registry):
 * a named element of a SOAP body with its named properties in order. Only the members this project uses.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;

public class SoapObject {
	String namespace;
	String name;
	ArrayList<String> names = new ArrayList<String>();
	ArrayList<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public int getPropertyCount() {
		return values.size();
	}

	public Object getProperty(int index) {
		return values.get(index);
	}

	/** The text of the first property with this name. */
	public String getPropertyAsString(String name) {
		int index = names.indexOf(name);
		if (index < 0) {
			throw new RuntimeException("illegal property: " + name);
		}
		return values.get(index).toString();
	}

	public SoapObject addProperty(String name, Object value) {
		names.add(name);
		values.add(value);
		return this;
	}
}
