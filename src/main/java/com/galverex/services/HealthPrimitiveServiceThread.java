/*
 * Runs one SOAP 1.1 call away from the main thread and hands the result back through a Handler.
 * doStart stores the endpoint, namespace, method name and ordered parameters, then starts the
 * thread. run builds the request, posts it with a 20 second timeout, and sends back either the
 * response text or a JSON error text. Each instance can run only once, because a second start()
 * throws IllegalThreadStateException.
 */
package com.galverex.services;

import android.os.Handler;

import com.galverex.zdh.BuyThreeApp;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 调用一次服务方法的线程：rpc 的各项作为参数，应答文本（String）以 what 0 交给 handler；
 * 任何失败以 what 111 交给 handler。
 */
public class HealthPrimitiveServiceThread extends Thread {
	Handler handler;
	String url;
	String namespace;
	String methodName;
	/**
	 * A LinkedHashMap keeps insertion order, and that order becomes the order of the SOAP
	 * parameters.
	 */
	LinkedHashMap<String, Object> rpc;

	public HealthPrimitiveServiceThread(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 记下调用参数并启动线程
	 * @param url 服务地址
	 * @param namespace 命名空间
	 * @param methodName 服务方法名
	 * @param rpc 参数，按顺序发送
	 */
	public void doStart(String url, String namespace, String methodName, LinkedHashMap<String, Object> rpc) {
		this.url = url;
		this.namespace = namespace;
		this.methodName = methodName;
		this.rpc = rpc;
		// The fields are assigned before start(), and Thread.start guarantees that the new thread
		// sees those writes.
		start();
	}

	@Override
	public void run() {
		try {
			SoapObject request = new SoapObject(namespace, methodName);
			for (Map.Entry<String, Object> entry : rpc.entrySet()) {
				request.addProperty(entry.getKey(), entry.getValue());
			}
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// Makes ksoap2 format the request in the style .NET web services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			// The SOAPAction is namespace and method name joined with no separator, so the
			// namespace must end with one; for example, a namespace ending in "/" plus "Login"
			// gives ".../Login". 20000 is the timeout in milliseconds.
			new HttpTransportSE(url, 20000).call(namespace + methodName, envelope);
			// getResponse throws on a SOAP fault, so a fault goes to the catch block instead of
			// reaching this message.
			handler.obtainMessage(0, envelope.getResponse().toString()).sendToTarget();
		} catch (Exception e) {
			// Every exception ends here, including a fault, a timeout or a null rpc map. The
			// message carries JSON with result "false", so the receiver can parse success and
			// failure replies the same way.
			handler.obtainMessage(BuyThreeApp.net_error, "{\"result\":\"false\",\"msg\":\"服务网络错误\"}").sendToTarget();
		}
	}
}
