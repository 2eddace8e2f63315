/*
 * News list screen for category 3. The id is set before super.onCreate, so it is already in place
 * when the base class's onCreate runs.
 */
package com.galverex.zdh;

import android.os.Bundle;
import android.view.KeyEvent;

public class NewsList1Activity extends NewsListBase {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.setCategoryId(3);
		super.onCreate(savedInstanceState);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}
}
