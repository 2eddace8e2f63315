/*
 * Stand-in for ksoap2-android's org.ksoap2.SoapEnvelope (ksoap2 is served by no registry):
 * a SOAP 1.1 envelope that writes bodyOut as a request and reads a reply into bodyIn.
 * Only the members this project uses.
 */
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;

public abstract class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/** The parsed reply body: the method response, or a SoapFault. */
	public Object bodyIn;
	/** The request body. */
	public Object bodyOut;

	/** Only SOAP 1.1 (VER11) is spoken. */
	public SoapEnvelope(int version) {
	}

	/** The request document for bodyOut. */
	public abstract String write();

	/** Reads a reply document into bodyIn. */
	public abstract void parse(InputStream in) throws IOException;
}
