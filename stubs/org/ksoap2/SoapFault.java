/*
 * Stand-in for ksoap2-android's org.ksoap2.SoapFault (ksoap2 is served by no registry):
 * a soap:Fault reply, thrown as an IOException. Only the members this project uses.
 */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
	public String faultcode;
	public String faultstring;

	public SoapFault(String faultcode, String faultstring) {
		super(faultstring);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
	}
}
