/*
 * Stand-in for the JPush SDK's cn.jpush.android.api.JPushInterface (served by no registry).
 * There is no push service here, so the device never has a registration id.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	/** The push registration id of this device: always "" (not registered). */
	public static String getRegistrationID(Context context) {
		return "";
	}
}
