/*
 * Stand-in for com.google.gson.jpush.c.a, the streaming JSON reader of the obfuscated Gson copy shaded inside the
 * JPush SDK (served by no registry). It holds only the peeked-token slot and the position report, the members that
 * NameValueAdapter (same package) uses; it reads no input.
 */
package com.google.gson.jpush.c;

public class a {
	/** The peeked token, 0 when none is peeked yet. */
	int i;

	/** Peeks the next token; without input the slot is all there is. */
	static int access$4800(a reader) {
		return reader.i;
	}

	/** The line of the reader's position. */
	static int access$5600(a reader) {
		return 1;
	}

	/** The peeked token, as text. */
	public String f() {
		return String.valueOf(i);
	}

	/** The column of the reader's position. */
	public int u() {
		return 1;
	}

	/** The JSON path of the reader's position. */
	public String q() {
		return "$";
	}
}
