/*
 * Stand-in for com.google.gson.jpush.a.a.h, the tree reader of the obfuscated Gson copy shaded inside the JPush SDK
 * (served by no registry). Its tokens come from an already parsed tree, so it keeps no peeked-token slot.
 * Only the member that com.google.gson.jpush.c.NameValueAdapter uses.
 */
package com.google.gson.jpush.a.a;

public class h extends com.google.gson.jpush.c.a {

	/** Promotes the pending name to a value: nothing to change without a token slot. */
	public void o() {
	}
}
