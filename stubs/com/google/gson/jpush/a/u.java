/*
 * Stand-in for com.google.gson.jpush.a.u, a class of the obfuscated Gson copy shaded inside the JPush SDK
 * (served by no registry): the hook that turns a reader's pending name into a value.
 * Only the member that com.google.gson.jpush.c.NameValueAdapter uses.
 */
package com.google.gson.jpush.a;

public abstract class u {
	public abstract void a(com.google.gson.jpush.c.a reader);
}
