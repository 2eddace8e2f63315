/*
 * Adds no behaviour of its own; it only passes the Handler to HealthPrimitiveServiceThread, so it
 * behaves exactly the same.
 */
package com.galverex.services;

import android.os.Handler;

/**
 * 与 HealthPrimitiveServiceThread 相同的服务线程（HealthService 只声明了这一字段）
 */
public class HealthServiceThread extends HealthPrimitiveServiceThread {

	public HealthServiceThread(Handler handler) {
		super(handler);
	}
}
