/*
 * Stand-in for ksoap2-android's org.ksoap2.serialization.SoapPrimitive (ksoap2 is served by no registry):
 * a text-only element of a SOAP reply; toString() is its text. Only the members this project uses.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {
	String namespace;
	String name;
	String value;

	public SoapPrimitive(String namespace, String name, String value) {
		this.namespace = namespace;
		this.name = name;
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
