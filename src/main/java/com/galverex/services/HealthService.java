/*
 * Sends remote requests by handing a fixed endpoint address, a fixed namespace, an operation name
 * and a caller-built parameter map to a HealthPrimitiveServiceThread through doStart. Every public
 * method follows one pattern. It makes sure the shared primitiveThread field holds a worker still
 * in Thread.State.NEW, building a fresh one around the caller's Handler when the field is null or
 * the worker is in any other state. It then passes its own fixed operation name. AppTheard is the
 * same pattern with the operation name supplied by the caller. The only state carried between
 * calls is primitiveThread, so each call replaces the worker an earlier call left behind once that
 * worker has left NEW.
 */
package com.galverex.services;

import android.os.Handler;

import java.util.LinkedHashMap;

/**
 * Each instance keeps its own worker slot, so two HealthService objects never replace each other's
 * worker.
 */
public class HealthService {
	/**
	 * Endpoint is read once, when the object is built, from the system property zdh.service.url,
	 * with the built-in default used when the property is not set; setting the property later does
	 * not change an existing instance.
	 */
	String url = System.getProperty("zdh.service.url", "http://www.shop.example/WebServices/WebService.asmx");
	/**
	 * Passed unchanged to doStart with every operation name; no method here alters it.
	 */
	String namespace = "http://microsoft.com/webservices/";
	/**
	 * One worker slot shared by all methods of this object. No locking guards it, so each
	 * check-and-replace sequence assumes no other caller touches the field meanwhile. A replaced
	 * worker is no longer reachable through this field, and nothing here stops or joins it.
	 */
	HealthPrimitiveServiceThread primitiveThread;
	HealthServiceThread thread;

	
	/**
	 * 调用登陆方法
	 * @param handler 
	 * @param rpc
	 */
	public void loginMobleTheard(Handler handler,LinkedHashMap<String, Object> rpc) {
		// On the first call the slot is empty, so a worker is built around the caller's handler.
		// It begins in Thread.State.NEW, which none of the following checks match, so this is the
		// instance doStart receives.
		if (primitiveThread == null) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		// A Java thread that has finished cannot be started again, so a TERMINATED worker is
		// swapped for a new instance bound to the current handler. Example: a login made after an
		// earlier request has completed lands here.
		if (primitiveThread != null
				&& primitiveThread.getState() == Thread.State.TERMINATED) {
			// Clearing the field has no effect of its own, since the next line overwrites it at
			// once.
			primitiveThread = null;
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		// Covers the four live states; together with the TERMINATED check, this means only a
		// worker still in NEW reaches doStart unchanged. The != null test always passes here
		// because the first block has already filled an empty slot.
		if (primitiveThread != null
				&& (primitiveThread.getState() == Thread.State.WAITING
						|| primitiveThread.getState() == Thread.State.RUNNABLE
						|| primitiveThread.getState() == Thread.State.BLOCKED || primitiveThread
						.getState() == Thread.State.TIMED_WAITING)) {
			// A busy worker is neither interrupted nor waited for; the field simply points to a
			// new instance, and the earlier one keeps the handler it was built with.
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		// Passed through as a plain string; nothing here checks it against the remote side.
		String methodName = "UserLogin";
		// This method returns nothing, so the caller learns the outcome only through whatever the
		// worker does with the Handler it holds.
		primitiveThread.doStart(url, namespace, methodName, rpc);
	}

	/**
	 * 调用意见反馈方法
	 * @param handler
	 * @param rpc
	 */
	public void feedbackTheard(Handler handler, LinkedHashMap<String, Object> rpc){
		// If the slot already holds a NEW worker from before, that worker is kept together with
		// the handler it was built with, and the handler passed to this call is not used.
		if (primitiveThread == null) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		// Example trace: if a login has just finished, the slot reads TERMINATED here, so feedback
		// gets a fresh worker with its own handler instead of the login's.
		if (primitiveThread != null
				&& primitiveThread.getState() == Thread.State.TERMINATED) {
			primitiveThread = null;
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		// If an earlier request is still running, for instance RUNNABLE or TIMED_WAITING, it is
		// left alone and feedback gets its own instance, so two requests can run at once.
		if (primitiveThread != null
				&& (primitiveThread.getState() == Thread.State.WAITING
						|| primitiveThread.getState() == Thread.State.RUNNABLE
						|| primitiveThread.getState() == Thread.State.BLOCKED || primitiveThread
						.getState() == Thread.State.TIMED_WAITING)) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		// The rpc map keeps the caller's insertion order, since LinkedHashMap preserves it, and it
		// is handed on as is.
		String methodName = "Feedback";
		primitiveThread.doStart(url, namespace, methodName, rpc);
	}
	
	/**
	 * 调用用户注册方法
	 * @param handler
	 * @param rpc
	 */
	public void regeditMobleTheard(Handler handler, LinkedHashMap<String, Object> rpc){
		// Registration shares the slot with login and every other call, so registering right after
		// another request replaces that request's worker reference once the worker has left NEW.
		if (primitiveThread == null) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		if (primitiveThread != null
				&& primitiveThread.getState() == Thread.State.TERMINATED) {
			primitiveThread = null;
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		if (primitiveThread != null
				&& (primitiveThread.getState() == Thread.State.WAITING
						|| primitiveThread.getState() == Thread.State.RUNNABLE
						|| primitiveThread.getState() == Thread.State.BLOCKED || primitiveThread
						.getState() == Thread.State.TIMED_WAITING)) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		// Registration fields travel only in rpc, which is not checked here; a null map is passed
		// straight to doStart.
		String methodName = "UserReg";
		primitiveThread.doStart(url, namespace, methodName, rpc);
	}

	/**
	 * 调用获得验证码方法
	 * @param handler
	 * @param rpc
	 */
	public void getVerifyCodeTheard(Handler handler, LinkedHashMap<String, Object> rpc){
		// The verification-code request goes through the same three-step slot check, so changing
		// the reuse rule means changing every copy of it, including AppTheard.
		if (primitiveThread == null) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		if (primitiveThread != null
				&& primitiveThread.getState() == Thread.State.TERMINATED) {
			primitiveThread = null;
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		if (primitiveThread != null
				&& (primitiveThread.getState() == Thread.State.WAITING
						|| primitiveThread.getState() == Thread.State.RUNNABLE
						|| primitiveThread.getState() == Thread.State.BLOCKED || primitiveThread
						.getState() == Thread.State.TIMED_WAITING)) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		// The request differs from the others only in this operation name; the parameters come
		// entirely from the caller's map.
		String methodName = "GetVerifyCode";
		primitiveThread.doStart(url, namespace, methodName, rpc);
	}

	/**
	 * 调用核对验证码方法
	 * @param handler
	 * @param rpc
	 */
	public void checkVerifyCodeTheard(Handler handler, LinkedHashMap<String, Object> rpc){
		// Checking a code usually follows getVerifyCodeTheard. By then that worker has left NEW,
		// so this call always builds a new one instead of reusing it.
		if (primitiveThread == null) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		if (primitiveThread != null
				&& primitiveThread.getState() == Thread.State.TERMINATED) {
			primitiveThread = null;
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		if (primitiveThread != null
				&& (primitiveThread.getState() == Thread.State.WAITING
						|| primitiveThread.getState() == Thread.State.RUNNABLE
						|| primitiveThread.getState() == Thread.State.BLOCKED || primitiveThread
						.getState() == Thread.State.TIMED_WAITING)) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		// Same endpoint and namespace as the code request; only the operation name and the
		// caller's rpc differ.
		String methodName = "CheckVerifyCode";
		primitiveThread.doStart(url, namespace, methodName, rpc);
	}
	
	/**
	 * 获取新闻类别方法
	 * @param handler
	 * @param rpc
	 */
	public void getNewsCategoryListInfoTheard(Handler handler, LinkedHashMap<String, Object> rpc){
		// Each news call replaces the worker reference left by the previous call, so a caller that
		// needs the earlier worker cannot get it back from this object.
		if (primitiveThread == null) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		if (primitiveThread != null
				&& primitiveThread.getState() == Thread.State.TERMINATED) {
			primitiveThread = null;
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		if (primitiveThread != null
				&& (primitiveThread.getState() == Thread.State.WAITING
						|| primitiveThread.getState() == Thread.State.RUNNABLE
						|| primitiveThread.getState() == Thread.State.BLOCKED || primitiveThread
						.getState() == Thread.State.TIMED_WAITING)) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		// No paging or filter values are added here; anything the remote side needs must already
		// be in rpc.
		String methodName = "GetNewsCategoryList";
		primitiveThread.doStart(url, namespace, methodName, rpc);
	}
	
	/**
	 * 获取新闻列表方法
	 * @param handler
	 * @param rpc
	 */
	public void getNewsListInfoTheard(Handler handler, LinkedHashMap<String, Object> rpc){
		// Trace for two quick calls: the first builds worker A and hands it to doStart. The second
		// finds A RUNNABLE, builds B, and both proceed independently.
		if (primitiveThread == null) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		if (primitiveThread != null
				&& primitiveThread.getState() == Thread.State.TERMINATED) {
			primitiveThread = null;
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		if (primitiveThread != null
				&& (primitiveThread.getState() == Thread.State.WAITING
						|| primitiveThread.getState() == Thread.State.RUNNABLE
						|| primitiveThread.getState() == Thread.State.BLOCKED || primitiveThread
						.getState() == Thread.State.TIMED_WAITING)) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		// The operation name is fixed; for a name not covered by a dedicated method, use
		// AppTheard.
		String methodName = "GetNewsList";
		primitiveThread.doStart(url, namespace, methodName, rpc);
	}
	
	/**
	 * 获取新闻内容方法
	 * @param handler
	 * @param rpc
	 */
	public void getNewsContentTheard(Handler handler, LinkedHashMap<String, Object> rpc){
		// Slot handling matches the other methods; only a worker in NEW escapes replacement.
		if (primitiveThread == null) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		if (primitiveThread != null
				&& primitiveThread.getState() == Thread.State.TERMINATED) {
			primitiveThread = null;
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		if (primitiveThread != null
				&& (primitiveThread.getState() == Thread.State.WAITING
						|| primitiveThread.getState() == Thread.State.RUNNABLE
						|| primitiveThread.getState() == Thread.State.BLOCKED || primitiveThread
						.getState() == Thread.State.TIMED_WAITING)) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		// The map is passed by reference, so changes the caller makes to it after this call are
		// visible to whatever still holds the map.
		String methodName = "GetNewsContent";
		primitiveThread.doStart(url, namespace, methodName, rpc);
	}

	/**
	 * 获取商品分类列表方法
	 * @param handler
	 * @param rpc
	 */
	public void getGoodsCategoryListTheard(Handler handler, LinkedHashMap<String, Object> rpc){
		// The goods calls use the same single slot as the news and account calls; there is no
		// separate worker per area.
		if (primitiveThread == null) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		if (primitiveThread != null
				&& primitiveThread.getState() == Thread.State.TERMINATED) {
			primitiveThread = null;
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		if (primitiveThread != null
				&& (primitiveThread.getState() == Thread.State.WAITING
						|| primitiveThread.getState() == Thread.State.RUNNABLE
						|| primitiveThread.getState() == Thread.State.BLOCKED || primitiveThread
						.getState() == Thread.State.TIMED_WAITING)) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		// Category listing sends only what the caller placed in rpc; an empty map is passed
		// through as an empty map.
		String methodName = "GetGoodsCategoryList";
		primitiveThread.doStart(url, namespace, methodName, rpc);
	}
	
	/**
	 * 获取商品列表方法
	 * @param handler
	 * @param rpc
	 */
	public void getGoodsListTheard(Handler handler, LinkedHashMap<String, Object> rpc){
		// A BLOCKED or WAITING worker counts as busy, just as a RUNNABLE one does, and is replaced
		// rather than reused.
		if (primitiveThread == null) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		if (primitiveThread != null
				&& primitiveThread.getState() == Thread.State.TERMINATED) {
			primitiveThread = null;
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		if (primitiveThread != null
				&& (primitiveThread.getState() == Thread.State.WAITING
						|| primitiveThread.getState() == Thread.State.RUNNABLE
						|| primitiveThread.getState() == Thread.State.BLOCKED || primitiveThread
						.getState() == Thread.State.TIMED_WAITING)) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		// The same operation as AppTheard(handler, rpc, "GetGoodsList") would send, since both
		// reach doStart with identical arguments.
		String methodName = "GetGoodsList";
		primitiveThread.doStart(url, namespace, methodName, rpc);
	}
	
	/**
	 * 搜索商品列表方法
	 * @param handler
	 * @param rpc
	 */
	public void getSearchGoodsListTheard(Handler handler, LinkedHashMap<String, Object> rpc){
		// Searches typically fire repeatedly, as the user types. Each call finds the previous
		// worker past NEW and builds another, so earlier searches are not cancelled by later ones.
		if (primitiveThread == null) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		if (primitiveThread != null
				&& primitiveThread.getState() == Thread.State.TERMINATED) {
			primitiveThread = null;
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		if (primitiveThread != null
				&& (primitiveThread.getState() == Thread.State.WAITING
						|| primitiveThread.getState() == Thread.State.RUNNABLE
						|| primitiveThread.getState() == Thread.State.BLOCKED || primitiveThread
						.getState() == Thread.State.TIMED_WAITING)) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		// The search terms must be in rpc; this method adds none.
		String methodName = "SearchGoodsList";
		primitiveThread.doStart(url, namespace, methodName, rpc);
	}
	/**
	 * 获取商家方法
	 * @param handler
	 * @param rpc
	 */
	public void getShopTheard(Handler handler, LinkedHashMap<String, Object> rpc){
		// Builds the worker from the handler given here unless a NEW worker is already waiting in
		// the slot.
		if (primitiveThread == null) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		if (primitiveThread != null
				&& primitiveThread.getState() == Thread.State.TERMINATED) {
			primitiveThread = null;
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		if (primitiveThread != null
				&& (primitiveThread.getState() == Thread.State.WAITING
						|| primitiveThread.getState() == Thread.State.RUNNABLE
						|| primitiveThread.getState() == Thread.State.BLOCKED || primitiveThread
						.getState() == Thread.State.TIMED_WAITING)) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		// Only the operation name identifies the request; the endpoint and namespace are shared
		// with every other method.
		String methodName = "GetShop";
		primitiveThread.doStart(url, namespace, methodName, rpc);
	}
	
	/**
	 * 获取我的商品列表方法
	 * @param handler
	 * @param rpc
	 */
	public void getMyGoodsListTheard(Handler handler, LinkedHashMap<String, Object> rpc){
		// Behaves exactly like the other list methods apart from the operation name.
		if (primitiveThread == null) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		if (primitiveThread != null
				&& primitiveThread.getState() == Thread.State.TERMINATED) {
			primitiveThread = null;
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		if (primitiveThread != null
				&& (primitiveThread.getState() == Thread.State.WAITING
						|| primitiveThread.getState() == Thread.State.RUNNABLE
						|| primitiveThread.getState() == Thread.State.BLOCKED || primitiveThread
						.getState() == Thread.State.TIMED_WAITING)) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		// Any user identification must already be in rpc; this class stores no session data.
		String methodName = "GetMyGoodsList";
		primitiveThread.doStart(url, namespace, methodName, rpc);
	}
	
	
	/**
	 * 删除我的商品方法
	 * @param handler
	 * @param rpc
	 */
	public void deleteGoodsTheard(Handler handler, LinkedHashMap<String, Object> rpc){
		// A delete is sent the same way as a read; nothing here asks for confirmation or repeats
		// the request.
		if (primitiveThread == null) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		if (primitiveThread != null
				&& primitiveThread.getState() == Thread.State.TERMINATED) {
			primitiveThread = null;
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		if (primitiveThread != null
				&& (primitiveThread.getState() == Thread.State.WAITING
						|| primitiveThread.getState() == Thread.State.RUNNABLE
						|| primitiveThread.getState() == Thread.State.BLOCKED || primitiveThread
						.getState() == Thread.State.TIMED_WAITING)) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		// Note that the method name says Goods while the operation name sent is DeleteMyGoods; the
		// string is what reaches doStart.
		String methodName = "DeleteMyGoods";
		primitiveThread.doStart(url, namespace, methodName, rpc);
	}
	
	
	/**
	 * 获取商品内容方法
	 * @param handler
	 * @param rpc
	 */
	public void getGoodsContentTheard(Handler handler, LinkedHashMap<String, Object> rpc){
		// Slot check identical to the others; the worker ends up bound to this call's handler in
		// every case except a leftover NEW worker.
		if (primitiveThread == null) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		if (primitiveThread != null
				&& primitiveThread.getState() == Thread.State.TERMINATED) {
			primitiveThread = null;
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		if (primitiveThread != null
				&& (primitiveThread.getState() == Thread.State.WAITING
						|| primitiveThread.getState() == Thread.State.RUNNABLE
						|| primitiveThread.getState() == Thread.State.BLOCKED || primitiveThread
						.getState() == Thread.State.TIMED_WAITING)) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		// Which item is fetched is decided entirely by the contents of rpc.
		String methodName = "GetGoodsContent";
		primitiveThread.doStart(url, namespace, methodName, rpc);
	}
	/**
	 * 添加商品方法
	 * @param handler
	 * @param rpc
	 */
	public void addGoodsTheard(Handler handler, LinkedHashMap<String, Object> rpc){
		// Two adds in quick succession each get their own worker, because the first has left NEW
		// by the time the second call checks it.
		if (primitiveThread == null) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		if (primitiveThread != null
				&& primitiveThread.getState() == Thread.State.TERMINATED) {
			primitiveThread = null;
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		if (primitiveThread != null
				&& (primitiveThread.getState() == Thread.State.WAITING
						|| primitiveThread.getState() == Thread.State.RUNNABLE
						|| primitiveThread.getState() == Thread.State.BLOCKED || primitiveThread
						.getState() == Thread.State.TIMED_WAITING)) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		// The item's fields go in rpc, in the order the caller inserted them.
		String methodName = "AddGoods";
		primitiveThread.doStart(url, namespace, methodName, rpc);
	}
	

	/**
	 * 添加求购方法
	 * @param handler
	 * @param rpc
	 */
	public void addMyBuyTheard(Handler handler, LinkedHashMap<String, Object> rpc){
		// Same reuse rule: a TERMINATED or live worker is replaced, and a NEW one is kept.
		if (primitiveThread == null) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		if (primitiveThread != null
				&& primitiveThread.getState() == Thread.State.TERMINATED) {
			primitiveThread = null;
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		if (primitiveThread != null
				&& (primitiveThread.getState() == Thread.State.WAITING
						|| primitiveThread.getState() == Thread.State.RUNNABLE
						|| primitiveThread.getState() == Thread.State.BLOCKED || primitiveThread
						.getState() == Thread.State.TIMED_WAITING)) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		// The method is named addMyBuy while the operation sent is AddBuy; only the string matters
		// to doStart.
		String methodName = "AddBuy";
		primitiveThread.doStart(url, namespace, methodName, rpc);
	}
	

	/**
	 * 获取我的求购列表
	 * @param handler
	 * @param rpc
	 */
	public void getMyBuyListTheard(Handler handler, LinkedHashMap<String, Object> rpc){
		// Shares the worker slot with addMyBuyTheard, so listing right after an add replaces the
		// add's worker reference.
		if (primitiveThread == null) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		if (primitiveThread != null
				&& primitiveThread.getState() == Thread.State.TERMINATED) {
			primitiveThread = null;
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		if (primitiveThread != null
				&& (primitiveThread.getState() == Thread.State.WAITING
						|| primitiveThread.getState() == Thread.State.RUNNABLE
						|| primitiveThread.getState() == Thread.State.BLOCKED || primitiveThread
						.getState() == Thread.State.TIMED_WAITING)) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		// Any paging or owner values come from rpc only.
		String methodName = "GetMyBuyList";
		primitiveThread.doStart(url, namespace, methodName, rpc);
	}
	

	
	/**
	 * 获取我的车源列表方法
	 * @param handler
	 * @param rpc
	 */
	public void getMyCarsListTheard(Handler handler, LinkedHashMap<String, Object> rpc){
		// The vehicle-listing calls use the same slot and the same endpoint as the shop calls.
		if (primitiveThread == null) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		if (primitiveThread != null
				&& primitiveThread.getState() == Thread.State.TERMINATED) {
			primitiveThread = null;
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		if (primitiveThread != null
				&& (primitiveThread.getState() == Thread.State.WAITING
						|| primitiveThread.getState() == Thread.State.RUNNABLE
						|| primitiveThread.getState() == Thread.State.BLOCKED || primitiveThread
						.getState() == Thread.State.TIMED_WAITING)) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		// The operation name is fixed here; the caller supplies the rest through rpc.
		String methodName = "GetMyCarsList";
		primitiveThread.doStart(url, namespace, methodName, rpc);
	}



	/**
	 * 添加车源方法
	 * @param handler
	 * @param rpc
	 */
	public void AddCarsTheard(Handler handler, LinkedHashMap<String, Object> rpc){
		// A worker left from any earlier call, of any kind, is replaced here unless it is still in
		// NEW.
		if (primitiveThread == null) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		if (primitiveThread != null
				&& primitiveThread.getState() == Thread.State.TERMINATED) {
			primitiveThread = null;
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		if (primitiveThread != null
				&& (primitiveThread.getState() == Thread.State.WAITING
						|| primitiveThread.getState() == Thread.State.RUNNABLE
						|| primitiveThread.getState() == Thread.State.BLOCKED || primitiveThread
						.getState() == Thread.State.TIMED_WAITING)) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		// The vehicle's fields are taken from rpc without being checked in this method.
		String methodName = "AddCars";
		primitiveThread.doStart(url, namespace, methodName, rpc);
	}
	
	/**
	 * 编辑车源方法
	 * @param handler
	 * @param rpc
	 */
	public void EditCarsTheard(Handler handler, LinkedHashMap<String, Object> rpc){
		// Editing uses the same slot sequence, so an edit issued while an AddCars worker is still
		// running gets a separate worker.
		if (primitiveThread == null) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		if (primitiveThread != null
				&& primitiveThread.getState() == Thread.State.TERMINATED) {
			primitiveThread = null;
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		if (primitiveThread != null
				&& (primitiveThread.getState() == Thread.State.WAITING
						|| primitiveThread.getState() == Thread.State.RUNNABLE
						|| primitiveThread.getState() == Thread.State.BLOCKED || primitiveThread
						.getState() == Thread.State.TIMED_WAITING)) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		// Which record is edited is determined by the keys the caller puts in rpc.
		String methodName = "EditCars";
		primitiveThread.doStart(url, namespace, methodName, rpc);
	}
	
	/**
	 * 获取车源列表方法
	 * @param handler
	 * @param rpc
	 */
	public void GetCarSourceListTheard(Handler handler, LinkedHashMap<String, Object> rpc){
		// Same three-step slot check as every other method in this class.
		if (primitiveThread == null) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		if (primitiveThread != null
				&& primitiveThread.getState() == Thread.State.TERMINATED) {
			primitiveThread = null;
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		if (primitiveThread != null
				&& (primitiveThread.getState() == Thread.State.WAITING
						|| primitiveThread.getState() == Thread.State.RUNNABLE
						|| primitiveThread.getState() == Thread.State.BLOCKED || primitiveThread
						.getState() == Thread.State.TIMED_WAITING)) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		// Listing is read-only on this side; the operation name is the only thing this method
		// adds.
		String methodName = "GetCarSourceList";
		primitiveThread.doStart(url, namespace, methodName, rpc);
	}
	
	/**
	 * 删除车源方法
	 * @param handler
	 * @param rpc
	 */
	public void DeleteMyCarsTheard(Handler handler, LinkedHashMap<String, Object> rpc){
		// Replaces any non-NEW worker, so a delete never waits for an earlier request to end.
		if (primitiveThread == null) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		if (primitiveThread != null
				&& primitiveThread.getState() == Thread.State.TERMINATED) {
			primitiveThread = null;
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		if (primitiveThread != null
				&& (primitiveThread.getState() == Thread.State.WAITING
						|| primitiveThread.getState() == Thread.State.RUNNABLE
						|| primitiveThread.getState() == Thread.State.BLOCKED || primitiveThread
						.getState() == Thread.State.TIMED_WAITING)) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		// The record to delete must be identified inside rpc.
		String methodName = "DeleteMyCars";
		primitiveThread.doStart(url, namespace, methodName, rpc);
	}
	
	
	
	/**
	 * 保存订单方法
	 * @param handler
	 * @param rpc
	 */
	public void orderSaveTheard(Handler handler, LinkedHashMap<String, Object> rpc){
		// Saving an order follows the same dispatch path as every other request; this method adds
		// nothing specific to orders.
		if (primitiveThread == null) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		if (primitiveThread != null
				&& primitiveThread.getState() == Thread.State.TERMINATED) {
			primitiveThread = null;
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		if (primitiveThread != null
				&& (primitiveThread.getState() == Thread.State.WAITING
						|| primitiveThread.getState() == Thread.State.RUNNABLE
						|| primitiveThread.getState() == Thread.State.BLOCKED || primitiveThread
						.getState() == Thread.State.TIMED_WAITING)) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		// Order fields come only from rpc and are passed on as given.
		String methodName = "OrderSave";
		primitiveThread.doStart(url, namespace, methodName, rpc);
	}
	
	
	/**
	 * 编辑订单方法
	 * @param handler
	 * @param rpc
	 */
	public void orderEditTheard(Handler handler, LinkedHashMap<String, Object> rpc){
		// If an OrderSave worker is still live, the edit gets its own worker and both run at once.
		if (primitiveThread == null) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		if (primitiveThread != null
				&& primitiveThread.getState() == Thread.State.TERMINATED) {
			primitiveThread = null;
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		if (primitiveThread != null
				&& (primitiveThread.getState() == Thread.State.WAITING
						|| primitiveThread.getState() == Thread.State.RUNNABLE
						|| primitiveThread.getState() == Thread.State.BLOCKED || primitiveThread
						.getState() == Thread.State.TIMED_WAITING)) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		// The edit request differs from the save request only in this string.
		String methodName = "OrderEdit";
		primitiveThread.doStart(url, namespace, methodName, rpc);
	}
	
	/**
	 * 获取订单列表
	 * @param handler
	 * @param rpc
	 */
	public void getOrderListTheard(Handler handler, LinkedHashMap<String, Object> rpc){
		// Slot handling is unchanged: a NEW worker is reused, and any other state triggers a
		// rebuild.
		if (primitiveThread == null) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		if (primitiveThread != null
				&& primitiveThread.getState() == Thread.State.TERMINATED) {
			primitiveThread = null;
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		if (primitiveThread != null
				&& (primitiveThread.getState() == Thread.State.WAITING
						|| primitiveThread.getState() == Thread.State.RUNNABLE
						|| primitiveThread.getState() == Thread.State.BLOCKED || primitiveThread
						.getState() == Thread.State.TIMED_WAITING)) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		// Filters for the list, if any, must be in rpc.
		String methodName = "GetOrderList";
		primitiveThread.doStart(url, namespace, methodName, rpc);
	}
	
	/**
	 * 添加到购物车
	 * @param handler
	 * @param rpc
	 */
	public void AddCartTheard(Handler handler, LinkedHashMap<String, Object> rpc){
		// Adding to the cart replaces the previous worker reference just as every other request
		// does.
		if (primitiveThread == null) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		if (primitiveThread != null
				&& primitiveThread.getState() == Thread.State.TERMINATED) {
			primitiveThread = null;
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		if (primitiveThread != null
				&& (primitiveThread.getState() == Thread.State.WAITING
						|| primitiveThread.getState() == Thread.State.RUNNABLE
						|| primitiveThread.getState() == Thread.State.BLOCKED || primitiveThread
						.getState() == Thread.State.TIMED_WAITING)) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		// The item and quantity, if needed, must be placed in rpc by the caller.
		String methodName = "AddCart";
		primitiveThread.doStart(url, namespace, methodName, rpc);
	}

	/**
	 *  升级方法
	 * @param handler
	 * @param rpc
	 */
	public void UpgradeTheard(Handler handler, LinkedHashMap<String, Object> rpc){
		// The upgrade request shares the slot too, so it can replace the worker of a request still
		// in progress.
		if (primitiveThread == null) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		if (primitiveThread != null
				&& primitiveThread.getState() == Thread.State.TERMINATED) {
			primitiveThread = null;
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		if (primitiveThread != null
				&& (primitiveThread.getState() == Thread.State.WAITING
						|| primitiveThread.getState() == Thread.State.RUNNABLE
						|| primitiveThread.getState() == Thread.State.BLOCKED || primitiveThread
						.getState() == Thread.State.TIMED_WAITING)) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		// Any version information has to be sent in rpc; this method adds none.
		String methodName = "Upgrade";
		primitiveThread.doStart(url, namespace, methodName, rpc);
	}
	
	/****************************以下是网站客户端公共线程**************************************************************************************************************/
	/**
	 * 按给定的方法名调用服务
	 * @param handler
	 * @param rpc
	 * @param methodName 服务方法名
	 */
	public void AppTheard(Handler handler, LinkedHashMap<String, Object> rpc,String methodName){
		// The general entry point: the same slot logic as the fixed methods, so calling AppTheard
		// with, for example, "Upgrade" sends what UpgradeTheard sends.
		if (primitiveThread == null) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		if (primitiveThread != null
				&& primitiveThread.getState() == Thread.State.TERMINATED) {
			primitiveThread = null;
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		// Identical state handling to every dedicated method, so a change to the reuse rule must
		// be made here as well.
		if (primitiveThread != null
				&& (primitiveThread.getState() == Thread.State.WAITING
						|| primitiveThread.getState() == Thread.State.RUNNABLE
						|| primitiveThread.getState() == Thread.State.BLOCKED || primitiveThread
						.getState() == Thread.State.TIMED_WAITING)) {
			primitiveThread = new HealthPrimitiveServiceThread(handler);
		}
		// methodName goes through unchecked; a null or misspelled name reaches doStart as given.
		primitiveThread.doStart(url, namespace, methodName, rpc);
	}
}
