/*
 * A main-looper Handler collects every Message that HealthService.AppTheard posts. One test asks
 * GetMain for page 2 and compares the ids in its goodsList with the hot goods in the seed file.
 * The other sends an unknown method name and expects a reply whose what is 111.
 */
package com.galverex.services;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galverex.zdh.AppTestBase;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HealthServiceTest extends AppTestBase {

	private final List<Message> replies = new ArrayList<Message>();

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message m) {
			// Message.obtain copies the message, because the Looper recycles the handled one after
			// handleMessage returns.
			replies.add(Message.obtain(m));
		}
	};

	@Test
	public void getMainGivesTheSeededHotGoodsOfTheAskedPage() throws Exception {
		LinkedHashMap<String, Object> rpc = new LinkedHashMap<String, Object>();
		rpc.put("param", "{\"page\":2}");
		new HealthService().AppTheard(handler, rpc, "GetMain");
		// The reply arrives on the looper later, so the test waits for exactly one message.
		waitFor(() -> replies.size() == 1);

		List<Integer> seeded = new ArrayList<Integer>();
		JsonArray goods = JsonParser.parseReader(new FileReader("stubs/standin/seed.json"))
				.getAsJsonObject().getAsJsonArray("goods");
		for (JsonElement g : goods) {
			// Hot goods are those with isHot 1, kept in seed-file order.
			if (g.getAsJsonObject().get("isHot").getAsInt() == 1) {
				seeded.add(g.getAsJsonObject().get("id").getAsInt());
			}
		}
		JSONArray list = new JSONObject((String) replies.get(0).obj).getJSONArray("goodsList");
		List<Integer> served = new ArrayList<Integer>();
		for (int i = 0; i < list.length(); i++) {
			served.add(list.getJSONObject(i).getInt("id"));
		}
		// Page 2 must equal the hot list from index 10 on. For example, 14 seeded hot goods leave
		// the last 4 for this page.
		assertEquals(seeded.subList(10, seeded.size()), served);
	}

	@Test
	public void aCallThatFailsSendsTheNetworkErrorCode() throws Exception {
		LinkedHashMap<String, Object> rpc = new LinkedHashMap<String, Object>();
		rpc.put("param", "{}");
		new HealthService().AppTheard(handler, rpc, "NoSuchMethod");
		waitFor(() -> replies.size() == 1);
		assertEquals(111, replies.get(0).what);
	}
}
